/*
 * Holds the saved state of a suspended call made through SuspendDispatcher. On resume it stores
 * the result, sets label's sign bit and re-enters owner.process with a null first argument and
 * itself.
 */
package app.continuation;

import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class ArgumentContinuation extends SuspendContinuation {
    public SuspendDispatcher dispatcher;
    public Object value;
    public Object result;
    public int label;
    public final SuspendDispatcher owner;

    public ArgumentContinuation(SuspendDispatcher suspendDispatcher, Resumable continuation) {
        super(continuation);
        this.owner = suspendDispatcher;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
