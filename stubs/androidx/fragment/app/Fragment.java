// Stand-in for AndroidX Fragment: its FragmentManager drives this lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Fragment {
    /** The host activity while attached. */
    public Object mHost;
    /** Added to its manager. */
    public boolean mAdded;
    /** -1 initializing, 0 attached, 2 view created, 7 resumed. */
    public int mState = -1;
    /** Listeners run when the fragment attaches. */
    public final ArrayList mOnPreAttachedListeners = new ArrayList();
    public boolean mCalled;
    public FragmentManager mFragmentManager;
    public String tag;
    public View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return (FragmentActivity) mHost;
    }

    public final Context requireContext() {
        // Throws the activity message, where AndroidX's requireContext says the fragment is not
        // attached to a context.
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }
}
