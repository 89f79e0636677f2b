package w9

/** Kotlin name of markers.SuspendMarker. */
typealias CoroutineSingletons = markers.SuspendMarker
