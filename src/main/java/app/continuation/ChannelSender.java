/*
 * Receives one value, writes it into the shared holder and throws a SuspendException carrying
 * itself. So process never returns normally, and the value stays in holder for whoever shares that
 * holder.
 */
package app.continuation;

import flowcontrol.SuspendException;
import reflection.kotlin.ObjectHolder;
import coroutine.Resumable;

public final class ChannelSender implements SuspendProcess {
    public final ObjectHolder holder;

    public ChannelSender(ObjectHolder objectHolder) {
        this.holder = objectHolder;
    }

    @Override
    public final Object process(Object obj, Resumable continuation) {
        this.holder.value = obj;
        throw new SuspendException(this);
    }
}
