/*
 * Wraps an Iterator with a cursor: advance moves to the next element and current keeps returning
 * it until the next advance.
 */
package app.core;

import java.util.Iterator;

public class CursorIterator<E> {
    public Iterator<E> iterator;
    public E current;

    public CursorIterator(Iterator<E> it) {
        iterator = it;
    }

    /**
     * When exhausted, returns false and leaves current at the last element; current is null before
     * the first successful advance.
     */
    public boolean advance() {
        if (iterator.hasNext()) {
            current = iterator.next();
            return true;
        }
        return false;
    }

    public E current() {
        return current;
    }
}
