// Stand-in for AndroidX FragmentActivity: the activity type that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Empty, unlike AndroidX, whose FragmentActivity holds the fragment controller.
 */
public class FragmentActivity extends Activity {
}
