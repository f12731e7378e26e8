/*
 * Sends share-module toast messages through one process-wide flow; showText and showError emit
 * plain and error toasts, and callers collect events to display them.
 */
package com.elroren.feature.share

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 分享模块 Toast 单例。 */
object ShareToastManager {

    /**
     * With no replay and one buffer slot, a toast sent with no collector is lost, and tryEmit
     * drops one that arrives while another is still pending.
     */
    private val toastFlow = MutableSharedFlow<ShareToastData>(replay = 0, extraBufferCapacity = 1)
    val events: SharedFlow<ShareToastData> = toastFlow.asSharedFlow()

    fun showText(message: String) {
        toastFlow.tryEmit(ShareToastData(message = message, isError = false))
    }

    fun showError(message: String) {
        toastFlow.tryEmit(ShareToastData(message = message, isError = true))
    }
}
