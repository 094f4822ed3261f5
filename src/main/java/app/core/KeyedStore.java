/*
 * Generic key-value store over a public HashMap, with helpers that copy keys or values into new
 * Object arrays and a CursorIterator over the live key set. Arrays from keys and values follow
 * HashMap iteration order, which is unspecified; sortedKeys gives natural order instead.
 */
package app.core;

import app.game.MathUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class KeyedStore<K, V> {
    public HashMap<K, V> map;

    public KeyedStore() {
        map = new HashMap<K, V>();
    }

    public KeyedStore(int i) {
        map = new HashMap<K, V>(i);
    }

    public void put(K k, V v) {
        map.containsKey(k);
        map.put(k, v);
    }

    public V get(K k) {
        return map.get(k);
    }

    public boolean containsKey(K k) {
        return map.containsKey(k);
    }

    /**
     * A key stored with a null value returns the default, the same as a missing key.
     */
    public V getOrDefault(K k, V v) {
        V value = map.get(k);
        return value == null ? v : value;
    }

    /**
     * Builds a new array of length size(); later changes to the map don't affect it.
     */
    public Object[] keys() {
        Iterator<K> it = map.keySet().iterator();
        Object[] result = new Object[map.size()];
        int i = 0;
        while (it.hasNext()) {
            result[i] = it.next();
            i++;
        }
        return result;
    }

    /**
     * Copies into a TreeMap to sort, so keys must be mutually Comparable, otherwise
     * ClassCastException is thrown; a null key throws NullPointerException.
     */
    public Object[] sortedKeys() {
        Map treeMap = new TreeMap(map);
        Iterator it = treeMap.keySet().iterator();
        Object[] result = new Object[treeMap.size()];
        int i = 0;
        while (it.hasNext()) {
            result[i] = it.next();
            i++;
        }
        return result;
    }

    public int size() {
        return map.size();
    }

    public Object[] values() {
        Iterator it = map.values().iterator();
        Object[] result = new Object[map.size()];
        int i = 0;
        while (it.hasNext()) {
            // Guard for an iterator yielding more than size() entries: MathUtil.resize is called
            // before writing past the end.
            if (i >= result.length) {
                result = MathUtil.resize(result, 1);
            }
            result[i] = it.next();
            i++;
        }
        return result;
    }

    public void clear() {
        map.clear();
    }

    public V remove(K k) {
        return map.remove(k);
    }

    /**
     * The cursor walks the map's live key set, so changing the map while advancing may make the
     * HashMap iterator throw ConcurrentModificationException.
     */
    public CursorIterator<K> keyIterator() {
        return new CursorIterator<K>(map.keySet().iterator());
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
