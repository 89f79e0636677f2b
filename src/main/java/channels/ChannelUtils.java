package channels;

import java.util.NoSuchElementException;

import a6.c_2;
import app.continuation.ChannelContinuation;
import app.continuation.ChannelReceiver;
import app.continuation.ChannelSender;
import app.continuation.SuspendAction;
import coroutine.Resumable;
import flowcontrol.SuspendException;
import markers.SuspendMarker;
import reflection.kotlin.ObjectHolder;
import status.StatusCode;

/**
 * kotlinx Flow.first state machines. The flow is collected through a ChannelSender, which keeps the first value and
 * throws SuspendException so the flow stops after one value; only this call's own exception is caught.
 */
public final class ChannelUtils {
    static final StatusCode NULL = new StatusCode("NULL");

    /** first() with a fallback: the first value, or defaultValue when the flow ends without one. */
    public static Object collectFirst(Resumable completion, SuspendAction flow, Object defaultValue) {
        ChannelContinuation c;
        if (completion instanceof ChannelContinuation && (((ChannelContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (ChannelContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new ChannelContinuation(completion);
        }
        try {
            if (c.label == 0) {
                c.holder = new ObjectHolder();
                c.holder.value = defaultValue;
                c.label = 1;
                if (flow.invoke(new ChannelSender(c.holder), c) == SuspendMarker.COROUTINE_SUSPENDED) {
                    return SuspendMarker.COROUTINE_SUSPENDED;
                }
            } else {
                c_2.o0(c.result);
            }
        } catch (SuspendException e) {
            if (!(e.owner instanceof ChannelSender) || ((ChannelSender) e.owner).holder != c.holder) {
                throw e;
            }
        }
        return c.holder.value;
    }

    /** first(): the first value; NoSuchElementException when the flow ends without one. */
    public static Object awaitFirst(SuspendAction flow, Resumable completion) {
        ChannelReceiver c;
        if (completion instanceof ChannelReceiver && (((ChannelReceiver) completion).label & Integer.MIN_VALUE) != 0) {
            c = (ChannelReceiver) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new ChannelReceiver(completion);
        }
        try {
            if (c.label == 0) {
                c.holder = new ObjectHolder();
                c.holder.value = NULL;
                c.sender = new ChannelSender(c.holder);
                c.label = 1;
                if (flow.invoke(c.sender, c) == SuspendMarker.COROUTINE_SUSPENDED) {
                    return SuspendMarker.COROUTINE_SUSPENDED;
                }
            } else {
                c_2.o0(c.result);
            }
        } catch (SuspendException e) {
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
