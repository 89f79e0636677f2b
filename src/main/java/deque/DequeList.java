/*
 * Supplies index removal and size for a ring-buffer deque by casting itself to RingBufferDeque and
 * editing that object's elements array, head and count directly. Removing the last index clears
 * the tail slot, index 0 goes to removeFirstElement, and an interior index shifts its neighbours
 * to close the gap. Positions are circular, so they go through wrapIndex and a shift may split
 * across the array's end.
 */
package deque;

import java.util.AbstractList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class DequeList extends AbstractList implements List {
    @Override
    public final Object remove(int index) {
        RingBufferDeque deque = (RingBufferDeque) this;
        int size = deque.count;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        // Dropping the tail needs only a cleared slot and a smaller count, because head stays the
        // same.
        if (index == deque.size() - 1) {
            if (deque.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            int head = deque.head;
            int lastPosition = deque.wrapIndex(deque.size() - 1 + head);
            Object[] elements = deque.elements;
            Object removed = elements[lastPosition];
            elements[lastPosition] = null;
            deque.count--;
            return removed;
        } else if (index == 0) {
            return deque.removeFirstElement();
        } else {
            int head = deque.head;
            int position = deque.wrapIndex(index + head);
            Object[] elements = deque.elements;
            Object removed = elements[position];
            // Close the gap by shifting the shorter side of the ring buffer
            if (index < deque.count >> 1) {
                // With no wrap between head and position, the run from head up to position moves
                // one slot right.
                if (position >= head) {
                    ArrayOps.copyRange(head + 1, head, position, elements, elements);
                } else {
                    // The run wraps, so slots 0 to position move right, the last slot moves into
                    // slot 0, and head up to the end moves right. For example, with length 8, head
                    // 6 and index 2, position is 0: nothing moves in the first copy, slot 7 goes
                    // to 0, and slot 6 goes to 7.
                    ArrayOps.copyRange(1, 0, position, elements, elements);
                    Object[] wrapped = deque.elements;
                    wrapped[0] = wrapped[wrapped.length - 1];
                    int currentHead = deque.head;
                    ArrayOps.copyRange(currentHead + 1, currentHead, wrapped.length - 1, wrapped, wrapped);
                }
                Object[] shifted = deque.elements;
                int oldHead = deque.head;
                // The old head slot now holds a duplicate, so it is cleared before head advances
                // one step.
                shifted[oldHead] = null;
                deque.head = deque.incrementIndex(oldHead);
            } else {
                int currentHead = deque.head;
                int tailPosition = deque.wrapIndex(deque.size() - 1 + currentHead);
                Object[] tailElements = deque.elements;
                int nextPosition = position + 1;
                if (position <= tailPosition) {
                    // The elements after position, up to the tail, move one slot left.
                    ArrayOps.copyRange(position, nextPosition, tailPosition + 1, tailElements, tailElements);
                } else {
                    // The elements after position up to the array end move left, slot 0 wraps into
                    // the last slot, and slots 1 through the tail move left.
                    ArrayOps.copyRange(position, nextPosition, tailElements.length, tailElements, tailElements);
                    Object[] wrapped = deque.elements;
                    wrapped[wrapped.length - 1] = wrapped[0];
                    ArrayOps.copyRange(0, 1, tailPosition + 1, wrapped, wrapped);
                }
                // The tail slot now holds a duplicate, so it is cleared; head is unchanged on this
                // side.
                deque.elements[tailPosition] = null;
            }
            deque.count--;
            return removed;
        }
    }

    @Override
    public final int size() {
        return ((RingBufferDeque) this).count;
    }
}
