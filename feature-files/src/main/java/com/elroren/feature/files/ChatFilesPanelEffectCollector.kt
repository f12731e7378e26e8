/*
 * Maps one-off file panel effects to host callbacks, toasts, a download task or a pending
 * listening-minute id. Callbacks are held as State and read when each effect arrives, so the
 * host's newest lambda runs rather than the one present when the collector was built.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ChatFilesPanelEffectCollector(
    private val currentOnDismiss: State<() -> Unit>,
    private val currentOnOpenTransferList: State<() -> Unit>,
    private val currentOnQuote: State<(MessageAttachment) -> Unit>,
    private val fileTransferRepository: FileTransferRepository,
    private val scope: CoroutineScope,
    private val currentOnReturnToChat: State<() -> Unit>,
    private val currentOnFileDownloadEnqueued: State<(String, String) -> Unit>,
    private val pendingListeningMinuteId: MutableState<String?>
) : FlowCollector<ChatFilesPanelEffect> {

    override suspend fun emit(value: ChatFilesPanelEffect) {
        when (value) {
            ChatFilesPanelEffect.Dismiss -> currentOnDismiss.value()
            ChatFilesPanelEffect.OpenTransferList -> currentOnOpenTransferList.value()
            is ChatFilesPanelEffect.Quote -> currentOnQuote.value(value.attachment)
            is ChatFilesPanelEffect.Download -> {
                // A blank or whitespace-only url counts as missing, so the user gets a toast and
                // no task is queued.
                val url = value.document.url.takeIf { it.isNotBlank() }
                if (url == null) {
                    CozeToastManager.showText(message = "暂无可下载地址")
                } else {
                    // The id comes from the url's hash, so queuing the same url twice yields the
                    // same id.
                    val taskId = "workspace-${url.hashCode()}"
                    fileTransferRepository.addDownloadTask(taskId, value.document.name, url)
                    // A failing listener must not prevent the confirmation toast.
                    runCatching {
                        currentOnFileDownloadEnqueued.value(value.document.name, taskId)
                    }
                    // Shown only after the task is queued, whatever the listener did.
                    CozeToastManager.showText(message = "已加入传输列表")
                }
            }
            is ChatFilesPanelEffect.OpenListeningMinute -> pendingListeningMinuteId.value = value.meetingId
            is ChatFilesPanelEffect.Feedback -> CozeToastManager.showText(message = value.message)
            is ChatFilesPanelEffect.Error -> CozeToastManager.showError(message = value.message)
            ChatFilesPanelEffect.ReturnToChat -> currentOnReturnToChat.value()
        }
    }
}
