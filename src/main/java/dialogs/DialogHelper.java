/*
 * Wraps a source flow so that its collector is reached only through a StateHolder, and marks that
 * holder released once the collection returns or throws, but not while it is suspended. invoke
 * works as a resumable state machine on a ResumeContinuation: label 0 starts the source, and label
 * 1 takes the result it was resumed with.
 */
package dialogs;

import jobs.Results;
import app.continuation.ResumeContinuation;
import app.continuation.SuspendAction;
import app.continuation.SuspendProcess;
import coroutine.Resumable;
import flowcontrol.StateHolder;
import markers.SuspendMarker;

/** kotlinx AbstractFlow: collects source through a StateHolder, released when the collection ends or fails. */
public final class DialogHelper implements SuspendAction {
    public final SuspendAction source;

    public DialogHelper(SuspendAction source) {
        this.source = source;
    }

    @Override
    public Object invoke(SuspendProcess collector, Resumable completion) {
        // label < 0: this call is being resumed
        ResumeContinuation c = completion instanceof ResumeContinuation && ((ResumeContinuation) completion).label < 0 ? (ResumeContinuation) completion : new ResumeContinuation(this, completion);
        // Clears the sign bit, so a resumed call compares as label 1 and a fresh call as label 0.
        c.label &= Integer.MAX_VALUE;
        Object result = null;
        try {
            if (c.label == 0) {
                c.stateHolder = new StateHolder(collector);
                c.label = 1;
                result = source.invoke(c.stateHolder, c);
            } else {
                Results.throwOnFailure(c.result);
                result = c.result;
            }
            return result;
        } finally {
            // A suspended source keeps the holder open, since it may still emit when it is
            // resumed.
            if (result != SuspendMarker.COROUTINE_SUSPENDED) {
                c.stateHolder.released = true;
            }
        }
    }
}
