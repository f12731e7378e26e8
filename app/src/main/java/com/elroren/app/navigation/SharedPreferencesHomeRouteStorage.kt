/*
 * Stores each home route record as an encoded string under its key in SharedPreferences; read
 * removes any stored string that no longer decodes, so the next read returns null.
 */
package com.elroren.app.navigation

import android.content.SharedPreferences

/**
 * 基于 SharedPreferences 的持久化实现。
 *
 * 无法解码的记录会被移除。
 */
internal class SharedPreferencesHomeRouteStorage(
    private val preferences: SharedPreferences,
) : HomeRouteStorage {
    override fun read(key: String): HomeRouteRecord? {
        val encodedRecord = preferences.getString(key, null) ?: return null
        return HomeRouteRecord.decode(encodedRecord).also { record ->
            if (record == null) {
                remove(key)
            }
        }
    }

    override fun write(key: String, record: HomeRouteRecord) {
        // apply writes asynchronously, while remove commits synchronously.
        preferences.edit().putString(key, record.encode()).apply()
    }

    override fun remove(key: String) {
        // `commit` 同步写入，而非异步 apply。
        @Suppress("ApplyCommit") preferences.edit().remove(key).commit()
    }
}
