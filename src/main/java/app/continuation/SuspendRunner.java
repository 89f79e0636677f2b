/*
 * Forwards each value to downstream and gives back downstream's result. The result comes directly
 * when downstream finishes at once, or after a suspension as the result stored in the resumed
 * continuation. Label 1 marks that downstream has already been called, so a resumed call never
 * calls it again.
 */
package app.continuation;

import jobs.Results;
import coroutine.Resumable;
import markers.SuspendMarker;

/** Collector: passes each value to downstream and returns what downstream gives once it has finished. */
public final class SuspendRunner implements SuspendProcess {
    public final SuspendProcess downstream;

    public SuspendRunner(SuspendProcess downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object process(Object value, Resumable completion) {
        // label < 0: this call is being resumed
        CallerContinuation c = completion instanceof CallerContinuation && ((CallerContinuation) completion).label < 0 ? (CallerContinuation) completion : new CallerContinuation(this, completion);
        c.label &= Integer.MAX_VALUE;
        Object result;
        if (c.label == 0) {
            c.runner = this;
            c.label = 1;
            result = downstream.process(value, c);
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            // A failed result is thrown here rather than returned as a value.
            Results.throwOnFailure(c.result);
            result = c.result;
        }
        return result;
    }
}
