/*
 * Immutable pair of a failure cause and whether it was handled; Results rethrows the cause
 * whenever it meets one.
 */
package jobs;

/** kotlinx CompletedExceptionally: the state (or resume value) of something that failed with cause. */
public class ExceptionalResult {
    public final Throwable cause;
    public final boolean handled;

    public ExceptionalResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
