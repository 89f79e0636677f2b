/*
 * Saved state for a suspended SuspendCaller call, keeping collector and caller between steps.
 * resumeWithResult stores the result, sets label's sign bit and re-enters owner.invoke with null
 * and this continuation.
 */
package app.continuation;

import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class ResultContinuation extends SuspendContinuation {
    public SuspendProcess collector;
    public SuspendCaller caller;
    public Object result;
    public int label;
    public final SuspendCaller owner;

    public ResultContinuation(SuspendCaller suspendCaller, Resumable continuation) {
        super(continuation);
        this.owner = suspendCaller;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
