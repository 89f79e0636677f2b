// Stand-in for AndroidX BackStackRecord: a transaction its manager runs on commit.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {
    public final FragmentManager mManager;
    public boolean mAllowAddToBackStack = true;
    public boolean mAddToBackStack;
    public String mName;

    public BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    public final void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        Op op = new Op(opcmd, fragment);
        op.containerId = containerViewId;
        op.tag = tag;
        addOp(op);
    }

    /** The manager runs the ops at once. */
    public final int commitInternal(boolean allowStateLoss) {
        // AndroidX queues commits to run later; allowStateLoss is ignored here.
        return mManager.execute(this);
    }
}
