/*
 * Single-constant enum, compared by identity against a call's return value.
 */
package markers;

/** Kotlin CoroutineSingletons: a suspending call returns COROUTINE_SUSPENDED when its result comes later. */
public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
