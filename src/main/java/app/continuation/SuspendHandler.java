/*
 * Holds one current value and streams it to any number of collectors. setValue stores a changed
 * value and marks every registered slot pending. invoke registers a slot and sends the current
 * value, then alternates between waiting on the slot and sending the value again whenever it
 * differs from the last one sent. Values set in quick succession are conflated, so a collector
 * sees only the latest.
 */
package app.continuation;

import static markers.SuspendMarker.COROUTINE_SUSPENDED;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import jobs.Results;
import coroutine.Resumable;
import jobs.JobHandle;
import suspending.SuspendContinuation;

/**
 * kotlinx StateFlow: invoke (collect) sends the value and each change to the collector, suspending in between,
 * until the collector throws or its job (the first up the completion chain) is no longer active.
 */
public final class SuspendHandler implements SuspendAction {
    public volatile Object value;
    /**
     * One slot per running collection. setValue iterates a snapshot of this list, so collections
     * joining or leaving meanwhile do not disturb the loop.
     */
    public final CopyOnWriteArrayList<SuspendState> slots = new CopyOnWriteArrayList<>();

    public SuspendHandler(Object value) {
        this.value = value;
    }

    public void setValue(Object newValue) {
        synchronized (this) {
            // Setting an equal value wakes nobody.
            if (Objects.equals(value, newValue)) {
                return;
            }
            value = newValue;
        }
        // Slots are woken outside the lock, so resumed collectors never run while this monitor is
        // held.
        for (SuspendState slot : slots) {
            slot.makePending();
        }
    }

    @Override
    public Object invoke(SuspendProcess collector, Resumable completion) {
        // label < 0: this call is being resumed
        JobContinuation c = completion instanceof JobContinuation && ((JobContinuation) completion).label < 0 ? (JobContinuation) completion : new JobContinuation(this, completion);
        c.label &= Integer.MAX_VALUE;
        if (c.label == 0) {
            c.handler = this;
            c.collector = collector;
            c.state = new SuspendState();
            // Starting from the slot object itself makes the first comparison differ, so the first
            // check sends the current value.
            c.value = c.state; // nothing sent yet
            slots.add(c.state);
            // Walks outward through the completion chain and keeps the first JobHandle it finds;
            // when there is none, cancellation is never checked.
            for (Object next = completion; next != null && c.job == null; next = next instanceof SuspendContinuation ? ((SuspendContinuation) next).completion : null) {
                c.job = next instanceof JobHandle ? (JobHandle) next : null;
            }
        }
        try {
            if (c.label != 0) {
                Results.throwOnFailure(c.result);
            }
            while (true) {
                // label 1: resumed after sending a value; else check for a new one
                if (c.label != 1) {
                    if (c.job != null && !c.job.isActive()) {
                        throw new CancellationException("The collector's job is not active");
                    }
                    Object current = c.handler.value;
                    // Only a value different from the last one sent goes out; if the value goes
                    // from A to B and back to A before this check, nothing is sent.
                    if (!Objects.equals(current, c.value)) {
                        c.value = current;
                        c.label = 1;
                        if (c.collector.process(current, c) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED;
                        }
                    }
                }
                c.label = 2;
                // takePending first consumes a change that arrived while the collector was busy.
                // awaitPending checks again under the slot lock, so a change landing between the
                // two calls is not lost.
                if (!c.state.takePending() && c.state.awaitPending(c) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED;
                }
            }
        } catch (Throwable error) {
            // Any failure, including cancellation, unregisters the slot so setValue stops waking
            // it.
            c.handler.slots.remove(c.state);
            throw error;
        }
    }
}
