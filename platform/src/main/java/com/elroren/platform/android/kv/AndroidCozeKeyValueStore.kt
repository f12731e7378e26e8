/*
 * Implements the runtime key-value store on one private SharedPreferences file per name,
 * defaulting to coze_runtime_kv. Reads return null for missing keys, and each write, remove or
 * clear applies its own single-change editor.
 */
package com.elroren.platform.android.kv

import android.content.Context
import android.content.SharedPreferences
import com.elroren.runtime.kv.CozeKeyValueStore

/**
 * Android 端基于 SharedPreferences 的 KV 实现。
 *
 * SharedPreferences 修改是写内存并异步落盘。
 */
public class AndroidCozeKeyValueStore(
    context: Context,
    name: String = DEFAULT_NAME,
) : CozeKeyValueStore {
    /**
     * Using the application context keeps this store from holding on to an Activity.
     */
    private val preferences: SharedPreferences = context.applicationContext
        .getSharedPreferences(name, Context.MODE_PRIVATE)

    override suspend fun getString(key: String): String? =
        preferences.getString(key, null)

    override suspend fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * The contains check tells a missing key apart from a stored 0, which getLong alone would
     * return in both cases.
     */
    override suspend fun getLong(key: String): Long? =
        if (preferences.contains(key)) preferences.getLong(key, 0L) else null

    override suspend fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * The same contains check makes a missing key give null rather than false.
     */
    override suspend fun getBoolean(key: String): Boolean? =
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    override suspend fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override suspend fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override suspend fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val DEFAULT_NAME = "coze_runtime_kv"
    }
}
