/*
 * Thin inline wrappers over ConcurrentHashMap's atomic per-key update calls, so each
 * read-modify-write runs as one step under the map's own locking. mergeCompat is built on
 * computeCompat rather than on the map's merge.
 */
package com.bytedance.android.sdk.bdticketguard.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * ConcurrentHashMap 工具类
 * 
 * 封装 ConcurrentHashMap 的 compute(), merge() 和 computeIfPresent() 调用。
 */
internal object TGMapUtils {
    
    /**
     * compute 的封装，直接调用 ConcurrentHashMap.compute
     */
    inline fun <K : Any, V : Any> computeCompat(
        map: ConcurrentHashMap<K, V>,
        key: K,
        crossinline remapping: (K, V?) -> V?
    ): V? {
        // If remapping returns null, the key is removed. The lambda runs while the key's bin is
        // locked, so it must not update the same map.
        return map.compute(key) { k, v ->
            remapping(k, v)
        }
    }
    
    /**
     * merge 的封装
     * 
     * 键不存在时写入 value，否则用 remapping 合并旧值与 value
     */
    inline fun <K : Any, V : Any> mergeCompat(
        map: ConcurrentHashMap<K, V>,
        key: K,
        value: V,
        crossinline remapping: (V, V) -> V
    ): V? {
        // remapping returns non-null V, so a merge never removes the key. Counter example with
        // Int::plus: absent key with value 1 stores 1, and a second call stores 2.
        return computeCompat(map, key) { _, oldV ->
            if (oldV == null) value else remapping(oldV, value)
        }
    }
    
    /**
     * computeIfPresent 的封装，直接调用 ConcurrentHashMap.computeIfPresent
     */
    inline fun <K : Any, V : Any> computeIfPresentCompat(
        map: ConcurrentHashMap<K, V>,
        key: K,
        crossinline remapping: (K, V) -> V?
    ): V? {
        // An absent key skips remapping and returns null. A null result deletes the entry.
        return map.computeIfPresent(key) { k, v ->
            remapping(k, v)
        }
    }
}
