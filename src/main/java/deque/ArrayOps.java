/*
 * Copies a half-open slice of one object array into another, after checking that both arrays are
 * non-null.
 */
package deque;

import util.ChannelUtils;

public abstract class ArrayOps extends ChannelUtils {
    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        ChannelUtils.checkNotNull(source, "<this>");
        ChannelUtils.checkNotNull(destination, "destination");
        // The length is endIndex minus startIndex, so endIndex is exclusive, and arraycopy handles
        // overlapping ranges within one array.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
