/*
 * Runs the invite QR save action. It raises the saving flag, then hands the poster capture and the
 * album saver to executeProjectInviteQrAction under the Save operation. A success or error toast
 * follows, and the saving flag is cleared whatever the outcome.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException

class ProjectInviteQrSaveFlow(
    private val operationId: String,
    private val actionExecution: ActionExecutionContract,
    private val technicalReporter: ProjectInviteQrTechnicalReporter,
    private val capturePoster: suspend () -> ByteArray,
    private val qrSaving: MutableState<Boolean>,
    private val saveImageToAlbum: suspend (String) -> Boolean,
) {
    suspend fun saveQrCode() {
        qrSaving.value = true
        val imageSaver = ProjectInviteQrImageSaver(saveImageToAlbum)
        try {
            val saved = executeProjectInviteQrAction(
                ProjectInviteQrOperation.Save,
                operationId,
                actionExecution,
                technicalReporter,
                capturePoster,
                imageSaver::saveImage,
            )
            if (saved) {
                CozeToastManager.showText("已保存到相册")
            } else {
                CozeToastManager.showError("保存失败，请重试")
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing a failure toast.
            throw cancellation
        } catch (_: Throwable) {
            CozeToastManager.showError("保存失败，请重试")
        } finally {
            // This runs on success, failure and cancellation, so the UI never stays stuck in the
            // saving state.
            qrSaving.value = false
        }
    }
}
