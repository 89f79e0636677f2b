package deque;

import java.util.NoSuchElementException;

/**
 * Kotlin ArrayDeque: count elements stored in a ring buffer from slot head, wrapping past the array end. Removal by
 * index is DequeList's.
 */
public final class RingBufferDeque extends DequeList {
    public Object[] elements;
    public int head;
    public int count;

    public RingBufferDeque(int capacity) {
        elements = new Object[Math.max(capacity, 1)];
    }

    /** Array slot of a position head + offset, for offsets below 2 * capacity. */
    public int wrapIndex(int index) {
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
        return elements[wrapIndex(head + index)];
    }

    public Object removeFirstElement() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object first = elements[head];
        elements[head] = null;
        head = incrementIndex(head);
        count--;
        return first;
    }

    /** Appends, doubling the buffer (unwrapped, from slot 0) when it is full. */
    public void addLast(Object element) {
        if (count == elements.length) {
            Object[] grown = new Object[elements.length * 2];
            for (int i = 0; i < count; i++) {
                grown[i] = get(i);
            }
            elements = grown;
            head = 0;
        }
        elements[wrapIndex(head + count)] = element;
        count++;
    }
}
