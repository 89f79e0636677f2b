// Stand-in for AndroidX FragmentManager: adds fragment views to their containers, hides them, keeps the named back stack and pops it.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FragmentManager {
    public final ArrayList mBackStack = new ArrayList();
    public final ArrayList<Fragment> added = new ArrayList<>();
    public final FragmentActivity host;

    public FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public Fragment findFragmentByTag(String tag) {
        // Gives the earliest added match, where AndroidX searches added fragments newest first.
        for (Fragment f : added) if (tag.equals(f.tag)) return f;
        return null;
    }

    final int execute(BackStackRecord record) {
        for (FragmentTransaction.Op op : record.ops) {
            Fragment f = op.fragment;
            if (op.cmd == 1) {
                f.mFragmentManager = this;
                f.mHost = host;
                f.tag = op.tag;
                f.mState = 0;
                for (Object listener : f.mOnPreAttachedListeners) ((OnPreAttachedListener) listener).onPreAttached();
                f.mOnPreAttachedListeners.clear();
                ViewGroup container = host.findViewById(op.containerId);
                f.view = f.onCreateView(host.getLayoutInflater(), container);
                f.mState = 2;
                f.mAdded = true;
                added.add(f);
                if (f.view != null) container.addView(f.view);
                // onAttach, onCreate and onStart are never called, and onResume runs whatever
                // state the activity is in, where AndroidX moves a fragment only as far as its
                // host.
                f.onResume();
                f.mState = 7;
            } else if (op.cmd == 4 && f.view != null) {
                f.view.setVisibility(View.GONE);
            }
        }
        if (!record.mAddToBackStack) return -1;
        mBackStack.add(record);
        return mBackStack.size() - 1;
    }

    /** The top record's ops are undone in reverse. */
    public void popBackStack() {
        if (mBackStack.isEmpty()) return;
        BackStackRecord record = (BackStackRecord) mBackStack.remove(mBackStack.size() - 1);
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            Fragment f = record.ops.get(i).fragment;
            if (record.ops.get(i).cmd == 1) {
                f.onPause();
                f.onDestroyView();
                if (f.view != null && f.view.getParent() != null) ((ViewGroup) f.view.getParent()).removeView(f.view);
                added.remove(f);
                f.mAdded = false;
                f.mHost = null;
                f.mFragmentManager = null;
                f.mState = -1;
            } else if (f.view != null) {
                f.view.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Activity resumed (true) or paused (false): shown fragments follow. */
    public void dispatch(boolean resumed) {
        for (Fragment f : new ArrayList<>(added)) {
            // Hidden fragments are skipped, where AndroidX moves them with the activity too.
            if (f.view == null || f.view.getVisibility() != View.VISIBLE) continue;
            if (resumed) f.onResume();
            else f.onPause();
        }
    }

    /** Activity destroyed: every added fragment's view goes. */
    public void destroyViews() {
        for (Fragment f : new ArrayList<>(added)) f.onDestroyView();
    }
}
