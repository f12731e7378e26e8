/*
 * Suspending load and save of a ClipboardConsumedState; load may return null.
 */
package com.elroren.launcher

internal interface ClipboardConsumedStore {
    suspend fun load(): ClipboardConsumedState?
    suspend fun save(state: ClipboardConsumedState)
}
