/*
 * Single callback that takes the coroutine's context and the exception it threw.
 */
package handlers;

import coroutine.ExecutionContext;

/** kotlinx CoroutineExceptionHandler: told of an uncaught coroutine exception. */
public interface ExceptionHandlerService {
    void handleException(ExecutionContext context, Throwable exception);
}
