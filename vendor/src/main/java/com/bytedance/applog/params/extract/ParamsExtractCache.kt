/*
 * Holds up to maxEntries ParamsExtractRecord values in memory, keyed by cp id, and evicts the
 * least recently used entry when full. putJson wraps raw JSON in a record with an empty session
 * and the current time.
 */
package com.bytedance.applog.params.extract

import android.util.LruCache
import org.json.JSONObject

/**
 * 计数 LRU 缓存：以最多 [maxEntries] 条为上限，条目数即计数，不感知 key/value 长度。
 */
class ParamsExtractCache(maxEntries: Int) {

    private val cache = object : LruCache<String, ParamsExtractDao.ParamsExtractRecord>(maxEntries) {
        // Each entry weighs 1, so maxEntries caps the entry count. With a cap of 2, putting a
        // third id evicts the least recently read or written entry.
        override fun sizeOf(key: String, value: ParamsExtractDao.ParamsExtractRecord): Int = 1
    }

    fun put(record: ParamsExtractDao.ParamsExtractRecord) {
        cache.put(record.cpId, record)
    }

    fun get(cpId: String): ParamsExtractDao.ParamsExtractRecord? = cache[cpId]

    fun remove(cpId: String) {
        cache.remove(cpId)
    }

    /** 清空所有缓存条目。 */
    fun clearAll() {
        cache.evictAll()
    }

    /** 把 json 包成 ParamsExtractRecord（session_id 为空）放入缓存。 */
    fun putJson(cpId: String, json: JSONObject) {
        val record = ParamsExtractDao.ParamsExtractRecord(cpId, "", json, System.currentTimeMillis())
        cache.put(cpId, record)
    }
}
