/*
 * Takes the first value of a flow and stops the flow early. Each call collects through a
 * ChannelSender that writes into a fresh ObjectHolder and then throws SuspendException. The catch
 * accepts only the exception from that same sender or holder, so the early stop of an inner first
 * call keeps propagating to its own caller. collectFirst falls back to a default, while awaitFirst
 * fails instead.
 */
package channels;

import static markers.SuspendMarker.COROUTINE_SUSPENDED;

import java.util.NoSuchElementException;

import jobs.Results;
import app.continuation.ChannelContinuation;
import app.continuation.ChannelReceiver;
import app.continuation.ChannelSender;
import app.continuation.SuspendAction;
import coroutine.Resumable;
import flowcontrol.SuspendException;
import reflection.kotlin.ObjectHolder;
import status.StatusCode;

/**
 * kotlinx Flow.first: the flow is collected through a ChannelSender, which keeps the first value and throws
 * SuspendException so the flow stops after one value. Only this call's own exception is caught.
 */
public final class ChannelUtils {
    /**
     * Sentinel meaning "no value yet", kept distinct from a real null value.
     */
    static final StatusCode NULL = new StatusCode("NULL");

    /** The first value, or defaultValue when the flow ends without one. */
    public static Object collectFirst(Resumable completion, SuspendAction flow, Object defaultValue) {
        // label < 0: this call is being resumed
        ChannelContinuation c = completion instanceof ChannelContinuation && ((ChannelContinuation) completion).label < 0 ? (ChannelContinuation) completion : new ChannelContinuation(completion);
        c.label &= Integer.MAX_VALUE;
        try {
            // Label 0 starts the collection; any other label is a resumption after the flow
            // suspended.
            if (c.label == 0) {
                c.holder = new ObjectHolder();
                c.holder.value = defaultValue;
                c.label = 1;
                if (flow.invoke(new ChannelSender(c.holder), c) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED;
                }
            } else {
                // This is inside the try, so a SuspendException delivered through resumption is
                // matched the same way.
                Results.throwOnFailure(c.result);
            }
        } catch (SuspendException e) {
            // Matches by holder: a SuspendException from another first call's sender carries a
            // different holder and is rethrown.
            if (!(e.owner instanceof ChannelSender) || ((ChannelSender) e.owner).holder != c.holder) {
                throw e;
            }
        }
        // Either the first value, or defaultValue when the flow completed without sending any; an
        // empty flow with default 0 gives 0.
        return c.holder.value;
    }

    /** The first value; NoSuchElementException when the flow ends without one. */
    public static Object awaitFirst(SuspendAction flow, Resumable completion) {
        ChannelReceiver c = completion instanceof ChannelReceiver && ((ChannelReceiver) completion).label < 0 ? (ChannelReceiver) completion : new ChannelReceiver(completion);
        c.label &= Integer.MAX_VALUE;
        try {
            if (c.label == 0) {
                c.holder = new ObjectHolder();
                // A flow whose first value is null still replaces NULL, so the call returns null
                // rather than throwing.
                c.holder.value = NULL;
                c.sender = new ChannelSender(c.holder);
                c.label = 1;
                if (flow.invoke(c.sender, c) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED;
                }
            } else {
                Results.throwOnFailure(c.result);
            }
        } catch (SuspendException e) {
            // Here the match is by the identity of this call's own sender.
            if (e.owner != c.sender) {
                throw e;
            }
        }
        if (c.holder.value == NULL) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return c.holder.value;
    }
}
