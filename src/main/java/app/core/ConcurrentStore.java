/*
 * Thin generic wrapper that forwards get, put and remove to a public ConcurrentHashMap, so several
 * threads can share entries; null keys or values throw NullPointerException.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentStore<K, V> {
    public ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public V get(K k) {
        return map.get(k);
    }

    public void put(K k, V v) {
        map.put(k, v);
    }

    public V remove(K k) {
        return map.remove(k);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
