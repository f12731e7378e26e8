// Stand-in for the network library's LRU cache (com.bytedance.frameworks.baselib.network.http.util.LRUCache): at most
// maxSize entries, the least recently used evicted first. map() returns a snapshot, so a caller may remove entries
// from the cache while iterating it.
package com.bytedance.frameworks.baselib.network.http.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LRUCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized void evictAll() {
        map.clear();
    }

    public synchronized Map<K, V> map() {
        return new LinkedHashMap<>(map);
    }
}
