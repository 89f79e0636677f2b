/*
 * Saved state for a suspended SuspendRunner call. resumeWithResult records the result, sets the
 * sign bit of label and calls owner.process again with null and this continuation.
 */
package app.continuation;

import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class CallerContinuation extends SuspendContinuation {
    public SuspendRunner runner;
    public Object result;
    public int label;
    public final SuspendRunner owner;

    public CallerContinuation(SuspendRunner suspendRunner, Resumable continuation) {
        super(continuation);
        this.owner = suspendRunner;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
