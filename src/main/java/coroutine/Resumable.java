/*
 * Continuation contract through which suspended calls deliver their outcome.
 */
package coroutine;

/**
 * Kotlin Continuation: resumeWith receives the value a suspended call produced, or a jobs.ExceptionalResult when it
 * failed.
 */
public interface Resumable<T> {
    void resumeWith(Object result);
}
