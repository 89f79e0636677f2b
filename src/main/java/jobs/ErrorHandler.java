package jobs;

import handlers.ExceptionHandlerService;

/** kotlinx CoroutineExceptionHandler as listed in scopes.HandlerRegistry (its call is ExceptionHandlerService's). */
public interface ErrorHandler extends ExceptionHandlerService {
}
