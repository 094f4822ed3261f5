/*
 * Generic wrapper over an ArrayList that passes add, remove, lookup, size and clear straight
 * through, and exposes iteration as a CursorIterator built on the list's own iterator.
 */
package app.core;

import java.util.ArrayList;

public class ItemList<T> {
    public ArrayList<T> items;

    public ItemList() {
        this.items = new ArrayList<>();
    }

    /**
     * The argument is only an initial capacity; the list still starts empty.
     */
    public ItemList(int i) {
        this.items = new ArrayList<>(i);
    }

    public void add(T t) {
        this.items.add(t);
    }

    public void removeAt(int i) {
        this.items.remove(i);
    }

    public void remove(T t) {
        this.items.remove(t);
    }

    /**
     * Every element must be a String, or System.arraycopy throws ArrayStoreException. The method's
     * own T shadows the class's T, so the caller chooses the array type.
     */
    public <T> T[] toArray() {
        Object[] array = this.items.toArray();
        String[] strArr = new String[array.length];
        System.arraycopy(array, 0, strArr, 0, array.length);
        return (T[]) strArr;
    }

    public String toString() {
        return this.items.toString();
    }

    public T get(int i) {
        return this.items.get(i);
    }

    public void clear() {
        this.items.clear();
    }

    public int size() {
        return this.items.size();
    }

    public CursorIterator<T> iterator() {
        return new CursorIterator<>(this.items.iterator());
    }

    public boolean contains(T t) {
        return this.items.contains(t);
    }
}
