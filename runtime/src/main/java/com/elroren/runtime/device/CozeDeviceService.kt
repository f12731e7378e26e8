/*
 * Suspending contract for reading device info, network state and the clipboard, and for setting
 * clipboard text; clipboardRevision defaults to null, so implementers may skip it.
 */
package com.elroren.runtime.device

interface CozeDeviceService {
    suspend fun deviceInfo(): CozeDeviceInfo?

    suspend fun networkState(): CozeNetworkState?

    suspend fun clipboardText(): String?

    suspend fun clipboardRevision(): Long? = null

    suspend fun setClipboardText(text: String)
}
