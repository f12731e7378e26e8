/*
 * Keeps a single crash-record string in a private SharedPreferences file so it survives restarts:
 * read returns it or null, write and clear persist synchronously with commit.
 */
package com.elroren.platform.android.stability

import android.content.Context
import com.elroren.runtime.stability.StabilityCrashJournal

/**
 * 使用 Android 后台持久化存储跨启动 Kotlin 可捕获异常快照。
 *
 * @see StabilityCrashJournal 稳定性崩溃记录持久化协议
 */
internal class AndroidStabilityCrashJournal(context: Context) : StabilityCrashJournal {
    private val preferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    /**
     * Evaluated once at construction, so it reflects the stored state before any write or clear in
     * this process.
     */
    internal val hadPendingRecordAtStartup = preferences.contains(KEY_RECORD)

    override fun read(): String? = preferences.getString(KEY_RECORD, null)

    override fun write(value: String) {
        preferences.edit().putString(KEY_RECORD, value).commit()
    }

    override fun clear() {
        preferences.edit().remove(KEY_RECORD).commit()
    }

    private companion object {
        const val FILE_NAME = "coze_stability_crash"
        const val KEY_RECORD = "last_uncaught_exception"
    }
}
