/*
 * Wraps SharedPreferences so that grouped reads and edits run under one monitor, moduleLock. read,
 * write and writeWithResult hold the lock for their whole block, but the single-key getters read
 * prefs without it. Instances built with the same lock object are serialized against each other.
 */
package com.bytedance.android.sdk.bdticketguard.storage

import android.content.SharedPreferences
import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import java.io.IOException

/**
 * 模块级别的同步锁，保证同一模块内的读写原子性
 */
class AtomicPrefs(
    private val prefs: SharedPreferences,
    val moduleLock: Any = Any()
) {

    /**
     * A public inline function cannot reach private members, so the lock and prefs are accessed
     * through the public moduleLock and exportSpUnprotected.
     */
    inline fun <T> read(block: (SharedPreferences) -> T): T {
        return synchronized(moduleLock) {
            val sp = exportSpUnprotected()
            block(sp)
        }
    }

    fun getString(key: String, defaultVal: String? = null): String? =
        prefs.getString(key, defaultVal)

    fun getStringNonNull(key: String, defaultVal: String = ""): String =
        prefs.getString(key, defaultVal) ?: defaultVal

    fun getBoolean(key: String, defaultVal: Boolean = false): Boolean =
        prefs.getBoolean(key, defaultVal)

    fun getLong(key: String, defaultVal: Long = 0L): Long =
        prefs.getLong(key, defaultVal)

    fun getInt(key: String, defaultVal: Int = 0): Int =
        prefs.getInt(key, defaultVal)

    // ==================== 写操作 ====================

    /**
     * 原子写操作（apply 方式，异步持久化）
     *
     * @param block 写操作逻辑
     */
    inline fun write(block: (SharedPreferences.Editor) -> Unit) {
        // If block throws, apply is never reached, so none of its edits take effect and the
        // exception propagates. apply updates memory at once and writes to disk later.
        synchronized(moduleLock) {
            val sp = exportSpUnprotected()
            val editor = sp.edit()
            block(editor)
            editor.apply()
        }
    }

    /**
     * 原子写操作（commit 方式，同步持久化）
     *
     * @param block 写操作逻辑
     * @return TGResult 包含提交结果
     */
    inline fun writeWithResult(block: (SharedPreferences.Editor) -> Unit): TGResult<Unit> {
        return synchronized(moduleLock) {
            try {
                val sp = exportSpUnprotected()
                val editor = sp.edit()
                block(editor)
                val committed = editor.commit()
                // A false return from commit becomes Failure(IOException). Any Throwable from
                // block or commit is caught and returned as Failure instead of being thrown.
                if (!committed) {
                    TGResult.Failure(IOException("commit failed"))
                } else {
                    TGResult.Success(Unit)
                }
            } catch (t: Throwable) {
                TGResult.Failure(t)
            }
        }
    }

    /**
     * 获取底层 SharedPreferences（不加锁）
     */
    fun exportSpUnprotected(): SharedPreferences = prefs
}
