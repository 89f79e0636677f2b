package a6;

import jobs.ExceptionalResult;

/** Kotlin ResultKt.throwOnFailure: rethrows the cause of a failed result; other results pass. */
public final class c_2 {
    public static void o0(Object result) {
        if (result instanceof ExceptionalResult) {
            c_2.<RuntimeException>rethrow(((ExceptionalResult) result).cause);
        }
    }

    // Throws any Throwable unchecked, as Kotlin does.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
