/*
 * Runs action on a value, then hands the same value to downstream; either step may suspend. The
 * value and this dispatcher are saved in the continuation before action runs. After a suspension,
 * process is re-entered with only the continuation, and it must forward the saved value.
 */
package app.continuation;

import static markers.SuspendMarker.COROUTINE_SUSPENDED;

import jobs.Results;
import coroutine.Resumable;

/** kotlinx onEach collector: runs action on each value (it may suspend), then passes the value to downstream. */
public final class SuspendDispatcher implements SuspendProcess {
    public final SuspendProcess action;
    public final SuspendProcess downstream;

    public SuspendDispatcher(SuspendProcess action, SuspendProcess downstream) {
        this.action = action;
        this.downstream = downstream;
    }

    @Override
    public Object process(Object value, Resumable completion) {
        // label < 0: this call is being resumed
        ArgumentContinuation c = completion instanceof ArgumentContinuation && ((ArgumentContinuation) completion).label < 0 ? (ArgumentContinuation) completion : new ArgumentContinuation(this, completion);
        c.label &= Integer.MAX_VALUE;
        if (c.label == 0) {
            c.dispatcher = this;
            c.value = value;
            c.label = 1;
            // If action finishes without suspending, control goes straight on to downstream.
            if (action.process(value, c) == COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED;
            }
        } else {
            // A failure in action is rethrown here, so downstream never sees that value.
            Results.throwOnFailure(c.result);
        }
        // Tail call: downstream answers (or resumes) this call's caller.
        return c.dispatcher.downstream.process(c.value, c.completion);
    }
}
