// Stand-in for AndroidX FragmentActivity under its R8 name, the type Fragment.G() returns.
package androidx.fragment.app;

public class w_2 extends FragmentActivity {
}
