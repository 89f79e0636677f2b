/*
 * Static helpers for suppressed exceptions and function-arity checks; addSuppressed goes through
 * the strategy shared in IMPLEMENTATIONS.
 */
package errors;

import app.error.SuppressedThrowableStrategy;
import platform.PlatformStrategy;
import reflection.kotlin.FunctionBase;

/** Kotlin ExceptionsKt and TypeIntrinsics helpers, as a stdlib facade base class. */
public class ExceptionUtils {
    public static final PlatformStrategy IMPLEMENTATIONS = new SuppressedThrowableStrategy();

    /** Adds exception to cause's suppressed list through the platform strategy; never to itself. */
    public static void addSuppressed(Throwable cause, Throwable exception) {
        // A throwable cannot suppress itself, because Throwable.addSuppressed throws
        // IllegalArgumentException for the same object, so that case is skipped.
        if (cause != exception) {
            IMPLEMENTATIONS.addSuppressed(cause, exception);
        }
    }

    /** Throws ClassCastException if function is a Kotlin function of another arity. */
    public static void checkFunctionArity(int arity, Object function) {
        // Objects that are not FunctionBase pass unchecked; arity 2 checked against a FunctionBase
        // of arity 1 throws.
        if (function instanceof FunctionBase && ((FunctionBase) function).getArity() != arity) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
    }
}
