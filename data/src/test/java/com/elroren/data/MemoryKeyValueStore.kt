/*
 * Backs the store with one in-memory map, so tests can write and read settings without disk; a
 * typed getter returns null for a missing key or for a key holding another type.
 */
package com.elroren.data

import com.elroren.runtime.kv.CozeKeyValueStore

/** An in-memory key-value store for the data module's tests. */
internal class MemoryKeyValueStore : CozeKeyValueStore {
    /**
     * All three types share this map, so a put of one type replaces whatever type the key held
     * before.
     */
    private val values = mutableMapOf<String, Any>()
    override suspend fun getString(key: String): String? = values[key] as? String
    override suspend fun putString(key: String, value: String) { values[key] = value }
    override suspend fun getBoolean(key: String): Boolean? = values[key] as? Boolean
    override suspend fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override suspend fun getLong(key: String): Long? = values[key] as? Long
    override suspend fun putLong(key: String, value: Long) { values[key] = value }
    override suspend fun remove(key: String) { values.remove(key) }
    override suspend fun clear() = values.clear()
}
