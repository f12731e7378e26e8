/*
 * Per-account suspending read and write of an enabled flag; reads may return null.
 */
package com.elroren.launcher

internal interface ClipboardEnabledStore {
    suspend fun isEnabled(accountId: String): Boolean?
    suspend fun setEnabled(accountId: String, enabled: Boolean)
}
