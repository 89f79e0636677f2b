/*
 * Guards a downstream collector: each value passes straight through until released is set, and any
 * emission after that throws.
 */
package flowcontrol;

import app.continuation.SuspendProcess;
import coroutine.Resumable;

/** kotlinx SafeCollector: passes values to downstream until released, and refuses values after that. */
public final class StateHolder implements SuspendProcess {
    public final SuspendProcess downstream;
    /**
     * DialogHelper sets this when its collection returns or fails.
     */
    public boolean released;

    public StateHolder(SuspendProcess downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object process(Object value, Resumable completion) {
        if (released) {
            throw new IllegalStateException("Flow invariant is violated: emission after the collection ended");
        }
        return downstream.process(value, completion);
    }
}
