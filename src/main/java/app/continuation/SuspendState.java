package app.continuation;

import coroutine.Resumable;
import kotlin.Unit;
import markers.SuspendMarker;

/**
 * kotlinx StateFlowSlot, one per collector: statusNone (idle), statusPending (a change not yet taken) or the
 * collector's continuation while it waits for a change.
 */
public final class SuspendState {
    public Object state = ContinuationUtils.statusNone;

    public void makePending() {
        Resumable waiting = null;
        synchronized (this) {
            if (state == ContinuationUtils.statusNone) {
                state = ContinuationUtils.statusPending;
            } else if (state instanceof Resumable) {
                waiting = (Resumable) state;
                state = ContinuationUtils.statusNone;
            }
        }
        if (waiting != null) {
            waiting.resumeWith(Unit.INSTANCE);
        }
    }

    public synchronized boolean takePending() {
        boolean pending = state == ContinuationUtils.statusPending;
        state = ContinuationUtils.statusNone;
        return pending;
    }

    /** Returns at once if a change came in meanwhile, else suspends until makePending. */
    public synchronized Object awaitPending(Resumable continuation) {
        if (state == ContinuationUtils.statusPending) {
            state = ContinuationUtils.statusNone;
            return Unit.INSTANCE;
        }
        state = continuation;
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
