package app.continuation;

import a6.c_2;
import coroutine.Resumable;
import markers.SuspendMarker;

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
        ArgumentContinuation c;
        if (completion instanceof ArgumentContinuation && (((ArgumentContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (ArgumentContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new ArgumentContinuation(this, completion);
        }
        if (c.label == 0) {
            c.dispatcher = this;
            c.value = value;
            c.label = 1;
            if (action.process(value, c) == SuspendMarker.COROUTINE_SUSPENDED) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        } else {
            c_2.o0(c.result);
        }
        // Tail call: downstream answers (or later resumes) this call's own caller.
        return c.dispatcher.downstream.process(c.value, c.completion);
    }
}
