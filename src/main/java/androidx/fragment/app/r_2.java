package androidx.fragment.app;

/** kotlinx UndeliveredElementException: an onUndeliveredElement handler failed. */
public final class r_2 extends RuntimeException {
    public r_2(String message, Throwable cause) {
        super(message, cause);
    }
}
