/*
 * Saved state for a suspended DialogHelper call, keeping a StateHolder between steps. Resuming
 * records the result, sets the sign bit of label and calls owner.invoke again with null and this
 * continuation.
 */
package app.continuation;

import coroutine.Resumable;
import dialogs.DialogHelper;
import flowcontrol.StateHolder;
import suspending.SuspendContinuation;

public final class ResumeContinuation extends SuspendContinuation {
    public StateHolder stateHolder;
    public Object result;
    public int label;
    public final DialogHelper owner;

    public ResumeContinuation(DialogHelper dialogHelper, Resumable continuation) {
        super(continuation);
        this.owner = dialogHelper;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
