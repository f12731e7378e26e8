/*
 * Runs an image preview save, optionally inside a classified diagnostics action, and sends each
 * false result or non-cancellation error to the reporter. Only invokeImagePreviewSave calls save.
 * The outer function falls back to calling it directly when the wrapper fails before its block
 * starts.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

const val ImagePreviewExportFailureMessage = "导出失败"

val NoopImagePreviewExportReporter = ImagePreviewExportReporter {}

private val ImagePreviewExportAction = ActionDescriptor(
    "files",
    "image_preview",
    "export",
    "save_to_album",
)

suspend fun saveImagePreviewWithDiagnostics(
    actionExecution: ActionExecutionContract?,
    reporter: ImagePreviewExportReporter,
    save: suspend () -> Boolean,
): Boolean {
    if (actionExecution == null) return invokeImagePreviewSave(reporter, save)
    // These record how far the wrapped block got, so the fallback below knows whether save already
    // ran.
    var uiBoundaryStarted = false
    var businessResult: Boolean? = null
    var blockFailure: Throwable? = null
    try {
        // The classifier maps true to SUCCESS and false to FAILURE, and a normal return passes the
        // save result straight through.
        return actionExecution.executeClassified(
            ImagePreviewExportAction,
            { saved -> if (saved) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE },
        ) { token ->
            uiBoundaryStarted = true
            attachImagePreviewOperationBestEffort(actionExecution, token)
            invokeImagePreviewSave(reporter, save).also { saved ->
                businessResult = saved
            }
        }
    } catch (error: CancellationException) {
        blockFailure = error
    } catch (error: Throwable) {
        blockFailure = error
    }
    // The diagnostics wrapper failed: prefer the save's own result, and only run the save
    // directly if the wrapper never got to start it.
    if (blockFailure is CancellationException) currentCoroutineContext().ensureActive()
    // If save finished, its result wins even when the wrapper threw afterwards.
    businessResult?.let { return it }
    // The block started but save did not finish: cancellation is rethrown, other failures give
    // false, and save is not retried.
    if (uiBoundaryStarted) {
        if (blockFailure is CancellationException) throw blockFailure
        return false
    }
    // The wrapper failed before its block ran, so save runs once without diagnostics.
    return invokeImagePreviewSave(reporter, save)
}

private fun attachImagePreviewOperationBestEffort(
    actionExecution: ActionExecutionContract,
    token: ActionToken,
): ActionToken {
    // If attaching fails, the error is ignored and the original token is returned.
    return runCatching { actionExecution.attachOperation(token, token.actionId) }.getOrDefault(token)
}

private suspend fun invokeImagePreviewSave(
    reporter: ImagePreviewExportReporter,
    save: suspend () -> Boolean,
): Boolean = try {
    val saved = save()
    if (!saved) {
        reportImagePreviewExportFailureSafely(reporter, IllegalStateException("Image preview export returned false"))
    }
    saved
} catch (error: CancellationException) {
    // Cancellation is rethrown unreported, so it is never counted as an export failure.
    throw error
} catch (error: Throwable) {
    reportImagePreviewExportFailureSafely(reporter, error)
    false
}

private fun reportImagePreviewExportFailureSafely(
    reporter: ImagePreviewExportReporter,
    error: Throwable,
) {
    // Reporter exceptions are dropped so reporting cannot change the save result.
    runCatching { reporter.report(ImagePreviewExportFailure(error)) }
}
