/*
 * Static check used on resumed values: an ExceptionalResult throws its cause, and anything else,
 * null included, returns normally.
 */
package jobs;

/** Kotlin ResultKt.throwOnFailure: rethrows the cause of a failed result; other results pass. */
public final class Results {
    public static void throwOnFailure(Object result) {
        if (result instanceof ExceptionalResult) {
            Results.<RuntimeException>rethrow(((ExceptionalResult) result).cause);
        }
    }

    // Throws any Throwable unchecked, as Kotlin does.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> void rethrow(Throwable error) throws T {
        // The cast is erased, so checked exceptions escape without a throws clause.
        throw (T) error;
    }
}
