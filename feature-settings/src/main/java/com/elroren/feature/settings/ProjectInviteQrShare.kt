/*
 * Shares a project invite QR poster. It sets qrSharing busy, then runs the Share operation through
 * executeProjectInviteQrAction with the poster capture and a callback that hands the project name
 * and poster bytes to onShareQrCode. Afterwards it shows a toast when sharing fails.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException

suspend fun shareProjectInviteQr(
    operationId: String,
    actionExecution: ActionExecutionContract,
    technicalReporter: ProjectInviteQrTechnicalReporter,
    capturePoster: suspend () -> ByteArray,
    qrSharing: MutableState<Boolean>,
    onShareQrCode: suspend (String, ByteArray) -> Boolean,
    resolvedProjectName: String,
) {
    qrSharing.value = true
    try {
        val shared = executeProjectInviteQrAction(
            operation = ProjectInviteQrOperation.Share,
            operationId = operationId,
            actionExecution = actionExecution,
            reporter = technicalReporter,
            capturePoster = capturePoster,
            perform = { poster -> onShareQrCode(resolvedProjectName, poster) },
        )
        // A false result shows a plain text toast, while a thrown error gets the error toast
        // below.
        if (!shared) {
            CozeToastManager.showText("无法打开分享")
        }
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported to the user as a share failure.
        throw error
    } catch (_: Throwable) {
        CozeToastManager.showError("分享失败，请重试")
    } finally {
        // Cleared on every exit path, including cancellation, so the busy flag never stays set.
        qrSharing.value = false
    }
}
