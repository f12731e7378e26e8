/*
 * Broadcasts toast messages to collectors of events. When no collector is present, a message is
 * discarded. When the single extra buffer slot is full, tryEmit returns false and the message is
 * dropped without suspending.
 */
package com.elroren.feature.task

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object TaskToastManager {
    private val toastFlow = MutableSharedFlow<TaskToastData>(extraBufferCapacity = 1)
    val events: SharedFlow<TaskToastData> = toastFlow.asSharedFlow()

    fun showText(message: String) {
        toastFlow.tryEmit(TaskToastData(message = message))
    }

    fun showError(message: String) {
        toastFlow.tryEmit(TaskToastData(message = message, isError = true))
    }
}
