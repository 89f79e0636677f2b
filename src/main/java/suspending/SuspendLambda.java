/*
 * Adapts a suspend block to the continuation chain: resuming calls invokeSuspend, and arity is
 * reported as the function's parameter count.
 */
package suspending;

import coroutine.Resumable;
import reflection.kotlin.FunctionBase;

/** Kotlin SuspendLambda: a suspend block with a fixed arity; resuming runs invokeSuspend. */
public abstract class SuspendLambda extends SuspendContinuation implements FunctionBase {
    public final int arity;

    public SuspendLambda(int arity, Resumable completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    /** A fresh copy bound to value and completion; blocks that are invoked override it. */
    public Resumable create(Object value, Resumable completion) {
        // Only subclasses that override create can be started with a value; the base version
        // always throws.
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public final Object resumeWithResult(Object result) {
        // Called from the loop in SuspendContinuation.resumeWith, once for each resume of this
        // block.
        return invokeSuspend(result);
    }
}
