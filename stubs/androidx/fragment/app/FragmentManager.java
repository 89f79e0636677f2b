// Stand-in for AndroidX FragmentManager (R8 member names kept): adds fragment views to their
// containers, hides them, keeps the named back stack and pops it.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FragmentManager {
    /** The back stack (mBackStack). */
    public final ArrayList d = new ArrayList();
    public final ArrayList<Fragment> added = new ArrayList<>();
    public final FragmentActivity host;

    public FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : added) if (tag.equals(f.tag)) return f;
        return null;
    }

    final int execute(BackStackRecord record) {
        for (FragmentTransaction.Op op : record.ops) {
            Fragment f = op.fragment;
            if (op.cmd == 1) {
                f.P = this;
                f.Q = host;
                f.tag = op.tag;
                f.y = 0;
                for (Object listener : f.p0) ((p_2) listener).a();
                f.p0.clear();
                ViewGroup container = host.findViewById(op.containerId);
                f.view = f.u(host.getLayoutInflater(), container);
                f.y = 2;
                f.I = true;
                added.add(f);
                if (f.view != null) container.addView(f.view);
                f.z();
                f.y = 7;
            } else if (op.cmd == 4 && f.view != null) {
                f.view.setVisibility(View.GONE);
            }
        }
        if (!record.g) return -1;
        d.add(record);
        return d.size() - 1;
    }

    /** popBackStack: the top record's ops are undone in reverse. */
    public void J() {
        if (d.isEmpty()) return;
        BackStackRecord record = (BackStackRecord) d.remove(d.size() - 1);
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            Fragment f = record.ops.get(i).fragment;
            if (record.ops.get(i).cmd == 1) {
                f.x();
                f.v();
                if (f.view != null && f.view.getParent() != null) ((ViewGroup) f.view.getParent()).removeView(f.view);
                added.remove(f);
                f.I = false;
                f.Q = null;
                f.P = null;
                f.y = -1;
            } else if (f.view != null) {
                f.view.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Activity resumed (true) or paused (false): shown fragments follow. */
    public void dispatch(boolean resumed) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.view == null || f.view.getVisibility() != View.VISIBLE) continue;
            if (resumed) f.z();
            else f.x();
        }
    }

    /** Activity destroyed: every added fragment's view goes. */
    public void destroyViews() {
        for (Fragment f : new ArrayList<>(added)) f.v();
    }
}
