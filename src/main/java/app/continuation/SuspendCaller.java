/*
 * Runs upstream with the collector, then sends tail to the same collector. The continuation keeps
 * caller and collector because a resumed call has lost its locals. Label 1 means upstream was
 * started, so a resumption only rethrows an upstream failure and then emits tail.
 */
package app.continuation;

import static markers.SuspendMarker.COROUTINE_SUSPENDED;

import jobs.Results;
import coroutine.Resumable;

/** Flow that sends every value of upstream and then one last value, tail (kotlinx onCompletion { emit(tail) }). */
public final class SuspendCaller implements SuspendAction {
    public final SuspendAction upstream;
    public final Object tail;

    public SuspendCaller(SuspendAction upstream, Object tail) {
        this.upstream = upstream;
        this.tail = tail;
    }

    @Override
    public Object invoke(SuspendProcess collector, Resumable completion) {
        // label < 0: this call is being resumed
        ResultContinuation c = completion instanceof ResultContinuation && ((ResultContinuation) completion).label < 0 ? (ResultContinuation) completion : new ResultContinuation(this, completion);
        // Clears the resumption bit so the label reads 0 or 1.
        c.label &= Integer.MAX_VALUE;
        if (c.label == 0) {
            c.caller = this;
            c.collector = collector;
            c.label = 1;
            // If upstream finishes without suspending, control falls straight through to sending
            // tail.
            if (upstream.invoke(collector, c) == COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED;
            }
        } else {
            Results.throwOnFailure(c.result);
        }
        // An upstream failure never reaches this line, so tail is sent only after upstream
        // completes normally.
        return c.collector.process(c.caller.tail, c.completion);
    }
}
