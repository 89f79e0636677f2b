// Stand-in for the launcher AndroidX Fragment.registerForActivityResult returns (code 2).
package androidx.activity.result;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class FragmentResultLauncher {
    public final Fragment fragment;
    public final AtomicReference ref;
    public final Object contract;
    public final int code;

    public FragmentResultLauncher(Fragment fragment, AtomicReference ref, Object contract, int code) {
        this.fragment = fragment;
        this.ref = ref;
        this.contract = contract;
        this.code = code;
    }

    /** The registry launcher exists once the fragment has attached. */
    public void launch(Object input) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) ref.get();
        if (launcher == null) throw new IllegalStateException("Operation cannot be started before fragment " + fragment + " is attached.");
        // Input must be an Intent here, since no contract turns it into one.
        launcher.launch((android.content.Intent) input);
    }
}
