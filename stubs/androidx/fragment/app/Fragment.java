// Stand-in for AndroidX Fragment (R8 member names kept): its FragmentManager drives this lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Fragment {
    /** The host activity while attached (mHost). */
    public Object Q;
    /** Added to its manager (mAdded). */
    public boolean I;
    /** -1 initializing, 0 attached, 2 view created, 7 resumed (mState). */
    public int y = -1;
    /** Listeners run when the fragment attaches (mOnPreAttachedListeners). */
    public final ArrayList p0 = new ArrayList();
    public boolean a0;
    public FragmentManager P;
    public String tag;
    public View view;

    /** onCreateView. */
    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onDestroyView. */
    public void v() {
        a0 = true;
    }

    /** onPause. */
    public void x() {
        a0 = true;
    }

    /** onResume. */
    public void z() {
        a0 = true;
    }

    /** requireActivity. */
    public final w_2 G() {
        if (Q == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return (w_2) Q;
    }

    /** requireContext. */
    public final Context H() {
        return G();
    }

    public final Resources n() {
        return H().getResources();
    }

    /** startActivity. */
    public final void L(Intent intent) {
        G().startActivity(intent);
    }
}
