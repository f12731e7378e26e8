package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException

suspend fun copyConversationHistoryLink(runtime: CozeRuntimeDepend) {
    try {
        runtime.device.setClipboardText("https://www.chatbot.example/history")
        CozeToastManager.showSuccess("已复制")
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, instead of being reported and
        // toasted as a failed copy.
        throw e
    } catch (throwable: Throwable) {
        // Any other failure, including from the success toast, is reported and shown as an error.
        runtime.reportConversationHistoryCopyFailure(throwable)
        CozeToastManager.showError("复制失败")
    }
}
