/*
 * Fixed-size ring-buffer deque: elements holds count items starting at head and wrapping to slot
 * 0. Removing from the front only moves head, and appending writes just past the last item.
 * Nothing ever grows the array.
 */
package deque;

import java.util.NoSuchElementException;

/** Kotlin ArrayDeque: count elements in a ring buffer from slot head, wrapping past the array end. */
public final class RingBufferDeque extends DequeList {
    public Object[] elements;
    public int head;
    public int count;

    public RingBufferDeque(int capacity) {
        // There is at least one slot, so a capacity of 0 or less still gives a usable deque.
        elements = new Object[Math.max(capacity, 1)];
    }

    /** Array slot of head + offset (offset below the capacity). */
    public int wrapIndex(int index) {
        // One subtraction is enough because head and offset are each below the length; with length
        // 4, head 3 and offset 2, the sum 5 maps to slot 1.
        return index >= elements.length ? index - elements.length : index;
    }

    public int incrementIndex(int index) {
        return index == elements.length - 1 ? 0 : index + 1;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        }
        // Index 0 is always the element at head.
        return elements[wrapIndex(head + index)];
    }

    public Object removeFirstElement() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object first = elements[head];
        // Clears the slot so the array stops referencing the removed element.
        elements[head] = null;
        head = incrementIndex(head);
        count--;
        return first;
    }

    /** Appends; the capacity is fixed. */
    public void addLast(Object element) {
        if (count == elements.length) {
            throw new IllegalStateException("ArrayDeque is full.");
        }
        // With length 4, head 3 and count 2, the new element goes to slot 1.
        elements[wrapIndex(head + count)] = element;
        count++;
    }
}
