// Stand-in for AndroidX StartActivityForResult: the input Intent is started, the result is an ActivityResult (b_2).
package contract;

public final class VpnPermissionContract {
}
