/*
 * Stores the whole download task list as one JSON string under a single key in private
 * SharedPreferences; loading returns null until something is saved.
 */
package com.elroren.platform.android.transfer

import android.content.Context
import com.elroren.runtime.transfer.CozeFileTransferStore

/**
 * 使用 Android 偏好设置持久化文件下载任务快照。
 *
 * @see CozeFileTransferStore 文件下载任务持久化协议
 */
internal class AndroidCozeFileTransferStore(context: Context) : CozeFileTransferStore {
    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun loadTasksJson(): String? = preferences.getString(KEY_TASKS, null)

    override fun saveTasksJson(value: String) {
        // apply persists asynchronously, so this returns before the value reaches disk.
        preferences.edit().putString(KEY_TASKS, value).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "file_transfer_store"
        const val KEY_TASKS = "tasks"
    }
}
