/*
 * Saved state for a suspended SuspendHandler call. state, job, value, handler and collector are
 * the fields it keeps across the suspension. Resuming stores the result, sets the sign bit of
 * label and calls owner.invoke with null and this continuation.
 */
package app.continuation;

import jobs.JobHandle;
import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class JobContinuation extends SuspendContinuation {
    public SuspendState state;
    public JobHandle job;
    public Object value;
    public SuspendHandler handler;
    public SuspendProcess collector;
    public Object result;
    public int label;
    public final SuspendHandler owner;

    public JobContinuation(SuspendHandler suspendHandler, Resumable continuation) {
        super(continuation);
        this.owner = suspendHandler;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
