/*
 * Being a CancellationException, it is treated as cancellation rather than as failure, and owner
 * identifies which collector aborted.
 */
package flowcontrol;

import java.util.concurrent.CancellationException;

import app.continuation.SuspendProcess;

/** kotlinx AbortFlowException: thrown by the collector owner to stop a flow; the catcher checks owner. */
public final class SuspendException extends CancellationException {
    public final SuspendProcess owner;

    public SuspendException(SuspendProcess owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    // Control flow only: no stack trace.
    @Override
    public Throwable fillInStackTrace() {
        // Returning this skips capturing the stack, which keeps each throw cheap.
        return this;
    }
}
