package app.continuation;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import a6.c_2;
import coroutine.Resumable;
import jobs.JobHandle;
import markers.SuspendMarker;
import suspending.SuspendContinuation;

/**
 * kotlinx StateFlow: holds one value. invoke (collect) sends the current value and then each change to the collector,
 * suspending in between, until the collector throws or its job (found up the completion chain) is no longer active.
 */
public final class SuspendHandler implements SuspendAction {
    public volatile Object value;
    public final CopyOnWriteArrayList<SuspendState> slots = new CopyOnWriteArrayList<>();

    public SuspendHandler(Object value) {
        this.value = value;
    }

    public void setValue(Object newValue) {
        synchronized (this) {
            if (Objects.equals(value, newValue)) {
                return;
            }
            value = newValue;
        }
        for (SuspendState slot : slots) {
            slot.makePending();
        }
    }

    @Override
    public Object invoke(SuspendProcess collector, Resumable completion) {
        JobContinuation c;
        if (completion instanceof JobContinuation && (((JobContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (JobContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new JobContinuation(this, completion);
        }
        if (c.label == 0) {
            c.handler = this;
            c.collector = collector;
            c.state = new SuspendState();
            c.value = c.state; // no value sent yet
            slots.add(c.state);
            for (Object next = completion; next != null && c.job == null; next = next instanceof SuspendContinuation ? ((SuspendContinuation) next).completion : null) {
                if (next instanceof JobHandle) {
                    c.job = (JobHandle) next;
                }
            }
        }
        try {
            if (c.label != 0) {
                c_2.o0(c.result);
            }
            while (true) {
                // Label 1: resumed after sending a value; 0 or 2: check for a new value.
                if (c.label != 1) {
                    if (c.job != null && !c.job.isActive()) {
                        throw new CancellationException("The collector's job is not active");
                    }
                    Object current = c.handler.value;
                    if (!Objects.equals(current, c.value)) {
                        c.value = current;
                        c.label = 1;
                        if (c.collector.process(current, c) == SuspendMarker.COROUTINE_SUSPENDED) {
                            return SuspendMarker.COROUTINE_SUSPENDED;
                        }
                    }
                }
                c.label = 2;
                if (!c.state.takePending() && c.state.awaitPending(c) == SuspendMarker.COROUTINE_SUSPENDED) {
                    return SuspendMarker.COROUTINE_SUSPENDED;
                }
            }
        } catch (Throwable error) {
            c.handler.slots.remove(c.state);
            throw error;
        }
    }
}
