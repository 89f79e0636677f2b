/*
 * Unchecked exception that carries the handler's failure as its cause.
 */
package channels;

/** kotlinx UndeliveredElementException: an onUndeliveredElement handler failed. */
public final class UndeliveredElementException extends RuntimeException {
    public UndeliveredElementException(String message, Throwable cause) {
        super(message, cause);
    }
}
