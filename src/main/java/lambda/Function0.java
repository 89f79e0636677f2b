/*
 * No-argument function type whose only method yields a name object.
 */
package lambda;

import function.Function;

/** Kotlin Function0: a function of no arguments; property references give their name. */
public interface Function0 extends Function {
    Object getName();
}
