/*
 * One-argument callback that receives an element and returns no result.
 */
package functions;

import function.Function;

/** Kotlin Function1, as the onUndeliveredElement handler. */
public interface ElementConsumer extends Function {
    void accept(Object element);
}
