package ba

/** Kotlin name of functions.SuspendBlock. */
typealias Function2<P1, P2, R> = functions.SuspendBlock<P1, P2, R>
