/*
 * Per-collector signal between setValue and a waiting collection; the state moves between none,
 * pending and a parked continuation, always under this object's lock.
 */
package app.continuation;

import coroutine.Resumable;
import kotlin.Unit;
import markers.SuspendMarker;

/** kotlinx StateFlowSlot of one collector: statusNone, statusPending (a change to take) or the waiting continuation. */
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
            // The continuation is resumed outside the lock, so the collector's code never runs
            // while this slot is held.
            waiting.resumeWith(Unit.INSTANCE);
        }
    }

    public synchronized boolean takePending() {
        boolean pending = state == ContinuationUtils.statusPending;
        // The flag is cleared either way, so each change is consumed once.
        state = ContinuationUtils.statusNone;
        return pending;
    }

    /** Suspends until makePending unless a change is already pending. */
    public synchronized Object awaitPending(Resumable continuation) {
        if (state == ContinuationUtils.statusPending) {
            state = ContinuationUtils.statusNone;
            return Unit.INSTANCE;
        }
        // Parks the continuation; the next makePending resumes it with Unit and resets the state
        // to none.
        state = continuation;
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
