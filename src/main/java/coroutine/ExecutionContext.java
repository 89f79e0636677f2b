package coroutine;

/** Kotlin CoroutineContext, handed to exception handlers; a job (jobs.JobHandle) is one. */
public interface ExecutionContext {
}
