package app.continuation;

import a6.c_2;
import coroutine.Resumable;
import markers.SuspendMarker;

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
        ResultContinuation c;
        if (completion instanceof ResultContinuation && (((ResultContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (ResultContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new ResultContinuation(this, completion);
        }
        if (c.label == 0) {
            c.caller = this;
            c.collector = collector;
            c.label = 1;
            if (upstream.invoke(collector, c) == SuspendMarker.COROUTINE_SUSPENDED) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        } else {
            c_2.o0(c.result);
        }
        return c.collector.process(c.caller.tail, c.completion);
    }
}
