package v9

/** Kotlin name of the one continuation interface. */
typealias Continuation<T> = coroutine.Resumable<T>
