package coroutine;

/**
 * Kotlin Continuation: resumeWith receives the value a suspended call produced, or a jobs.ExceptionalResult when it
 * failed. Kotlin code names it v9.Continuation (a typealias).
 */
public interface Resumable<T> {
    void resumeWith(Object result);
}
