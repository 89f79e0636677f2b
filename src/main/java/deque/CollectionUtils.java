/*
 * Estimates an Iterable's size: the real size of a Collection, otherwise a fixed guess of 10.
 */
package deque;

import java.util.Collection;

import errors.ExceptionUtils;

public abstract class CollectionUtils extends ExceptionUtils {
    public static int estimateSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
