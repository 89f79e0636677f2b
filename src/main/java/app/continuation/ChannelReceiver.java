/*
 * Saved state for a suspended ChannelUtils.awaitFirst call, keeping sender and holder across the
 * suspension. Resuming stores the result, sets label's sign bit and calls awaitFirst again with
 * itself.
 */
package app.continuation;

import reflection.kotlin.ObjectHolder;
import channels.ChannelUtils;
import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class ChannelReceiver extends SuspendContinuation {
    public ChannelSender sender;
    public ObjectHolder holder;
    public Object result;
    public int label;

    public ChannelReceiver(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChannelUtils.awaitFirst(null, this);
    }
}
