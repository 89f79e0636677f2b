// Stand-in for AndroidX FragmentTransaction: the ops of one transaction.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    public final ArrayList<Op> ops = new ArrayList<>();

    /**
     * Only appends the op; AndroidX's addOp also copies the transaction's animations onto it.
     */
    public final void addOp(Op op) {
        ops.add(op);
    }

    public static final class Op {
        /** 1 add, 4 hide. */
        public final int cmd;
        public final Fragment fragment;
        public int containerId;
        public String tag;

        public Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }
}
