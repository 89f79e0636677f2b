// Stand-in for AndroidX BackStackRecord (R8 member names kept): a transaction its manager runs on commit.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {
    public final FragmentManager q;
    public boolean h = true;
    public boolean g;
    public String i;

    public BackStackRecord(FragmentManager manager) {
        q = manager;
    }

    /** doAddOp. */
    public final void e(int containerViewId, Fragment fragment, String tag, int opcmd) {
        Op op = new Op(opcmd, fragment);
        op.containerId = containerViewId;
        op.tag = tag;
        b(op);
    }

    /** commit: the manager runs the ops at once. */
    public final int d(boolean allowStateLoss) {
        return q.execute(this);
    }
}
