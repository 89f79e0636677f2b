// Stand-in for AndroidX StartActivityForResult: the input Intent is started, the result is an ActivityResult.
package contract;

public final class VpnPermissionContract {
}
