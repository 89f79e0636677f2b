/*
 * Generic two-argument function returning R, marked as a Function.
 */
package functions;

import function.Function;

/** Kotlin Function2; a suspend block takes its receiver and its completion. */
public interface SuspendBlock<P1, P2, R> extends Function {
    R invoke(P1 p1, P2 p2);
}
