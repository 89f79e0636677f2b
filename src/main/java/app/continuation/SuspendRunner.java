package app.continuation;

import a6.c_2;
import coroutine.Resumable;
import markers.SuspendMarker;

/** Counting collector: passes each value to downstream and counts those downstream has finished with. */
public final class SuspendRunner implements SuspendProcess {
    public final SuspendProcess downstream;
    public int count;

    public SuspendRunner(SuspendProcess downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object process(Object value, Resumable completion) {
        CallerContinuation c;
        if (completion instanceof CallerContinuation && (((CallerContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (CallerContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new CallerContinuation(this, completion);
        }
        Object result;
        if (c.label == 0) {
            c.runner = this;
            c.label = 1;
            result = downstream.process(value, c);
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            c_2.o0(c.result);
            result = c.result;
        }
        c.runner.count++;
        return result;
    }
}
