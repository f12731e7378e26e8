/*
 * Saves a previewed video to the album through executeVideoMediaOperation and then reports the
 * result to the user. On success it shows a toast, worded by whether a file transfer repository is
 * present, and passes the active session id to onVideoSaved. On failure it sends a
 * "claw_file_action" tracking event of kind "download_error" and shows an error toast.
 */
package com.elroren.feature.video

import androidx.compose.runtime.State
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.saveVideoPreview(
    actionExecution: ActionExecutionContract,
    currentMediaTechnicalReporter: State<VideoMediaTechnicalReporter>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    preview: VideoProjectMediaPreview,
    name: String,
    fileTransferRepository: FileTransferRepository?,
    onVideoSaved: (String) -> Unit,
    activeVideoSessionId: String,
    downloadFileType: String,
    productTrackingReporter: VideoProductTrackingReporter
) {
    // The reporter is read from the State once, when the call starts, so this run keeps that
    // reporter.
    executeVideoMediaOperation(
        operation = VideoMediaOperation.PreviewExport,
        actionExecution = actionExecution,
        reporter = currentMediaTechnicalReporter.value
    ) {
        // The URL goes first and the name second.
        saveVideoToAlbum(preview.url, name)
    }.onSuccess {
        val successMessage = if (fileTransferRepository == null) {
            "导出完成，视频已保存到相册"
        } else {
            "导出完成，已保存到相册并加入传输列表"
        }
        CozeToastManager.showText(successMessage)
        // A failing callback must not turn the completed save into an error.
        runCatching {
            onVideoSaved(activeVideoSessionId)
        }
    }.onFailure { throwable ->
        onTrackInputArea(
            productTrackingReporter,
            "claw_file_action",
            videoClawFileActionProperties(
                "download_error",
                name,
                preview.sessionId,
                preview.messageId,
                downloadFileType = downloadFileType
            )
        )
        // A fixed fallback text is shown when the throwable carries no message.
        CozeToastManager.showError(throwable.message ?: "视频保存失败，请稍后重试")
    }
}
