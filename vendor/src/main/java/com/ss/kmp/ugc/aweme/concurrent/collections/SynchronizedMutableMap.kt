/*
 * A caller may pass its own lock object, and then several collections can share one monitor. The
 * entries, keys and values views are wrapped with that same lock, so a change through a view
 * serializes with calls on the map.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

/**
 * A [MutableMap] whose operations all run while holding [lock]. The key, value and
 * entry views share the same lock.
 */
class SynchronizedMutableMap<K : Any, V : Any>(
    private val delegate: MutableMap<K, V> = HashMap(),
    _lock: Any? = null,
) : MutableMap<K, V> {
    /**
     * When no lock is supplied, a fresh private object is used, so only this map and its views
     * hold that monitor.
     */
    internal val lock: Any = _lock ?: Any()

    override fun get(key: K): V? = synchronized(lock) { delegate[key] }
    override fun containsKey(key: K): Boolean = synchronized(lock) { delegate.containsKey(key) }
    override val size: Int
        get() = synchronized(lock) { delegate.size }
    override fun put(key: K, value: V): V? = synchronized(lock) { delegate.put(key, value) }
    override fun remove(key: K): V? = synchronized(lock) { delegate.remove(key) }
    override fun clear() {
        synchronized(lock) { delegate.clear() }
    }

    override fun isEmpty(): Boolean = synchronized(lock) { delegate.isEmpty() }
    override fun containsValue(value: V): Boolean = synchronized(lock) { delegate.containsValue(value) }
    override fun putAll(from: Map<out K, V>) {
        synchronized(lock) { delegate.putAll(from) }
    }
    /**
     * A new wrapper is built around the delegate's live view on each access; the lock is held only
     * while the wrapper is built, and the wrapper locks again for its own operations.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = synchronized(lock) { SynchronizedMutableSet(delegate.entries, lock) }
    override val keys: MutableSet<K>
        get() = synchronized(lock) { SynchronizedMutableSet(delegate.keys, lock) }
    override val values: MutableCollection<V>
        get() = synchronized(lock) { SynchronizedMutableCollection(delegate.values, lock) }
}
