/*
 * Carries the context's text as its message; with no cause and a non-writable stack trace, the
 * exception is cheap to create.
 */
package scopes;

import coroutine.ExecutionContext;

/** kotlinx DiagnosticCoroutineContextException: names the context of a reported exception; no stack trace. */
public final class CoroutineException extends RuntimeException {
    public CoroutineException(ExecutionContext context) {
        super(String.valueOf(context), null, true, false);
    }
}
