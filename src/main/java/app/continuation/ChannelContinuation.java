/*
 * Saved state for a suspended ChannelUtils.collectFirst call, with holder kept across the
 * suspension. Resuming records the result, sets label's sign bit and re-enters collectFirst with
 * this continuation.
 */
package app.continuation;

import reflection.kotlin.ObjectHolder;
import channels.ChannelUtils;
import coroutine.Resumable;
import suspending.SuspendContinuation;

public final class ChannelContinuation extends SuspendContinuation {
    public ObjectHolder holder;
    public Object result;
    public int label;

    public ChannelContinuation(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChannelUtils.collectFirst(this, null, null);
    }
}
