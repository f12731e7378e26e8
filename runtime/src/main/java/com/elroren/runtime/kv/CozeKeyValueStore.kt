/*
 * Suspending contract that stores strings, booleans and longs under string keys, with a getter and
 * setter for each type; getters return nullable values.
 */
package com.elroren.runtime.kv

interface CozeKeyValueStore {
    suspend fun getString(key: String): String?
    suspend fun putString(key: String, value: String)
    suspend fun getBoolean(key: String): Boolean?
    suspend fun putBoolean(key: String, value: Boolean)
    suspend fun getLong(key: String): Long?
    suspend fun putLong(key: String, value: Long)
    suspend fun remove(key: String)
    suspend fun clear()
}
