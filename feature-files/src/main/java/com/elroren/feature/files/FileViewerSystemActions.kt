package com.elroren.feature.files

import androidx.compose.runtime.State
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException

// The file viewer's system open and system share runners, written from the actions that call them:
// each shows its busy flag for the whole run, runs as a tracked file viewer operation and reports
// success or the failure; cancellation is never reported as a failure.

internal suspend fun runFileViewerSystemOpenAction(
    action: suspend () -> Unit,
    onSuccess: () -> Unit,
    onError: (Throwable) -> Unit,
    onLoadingChange: (Boolean) -> Unit,
    contract: ActionExecutionContract? = null,
    reporter: FileViewerTechnicalReporter = NoopFileViewerTechnicalReporter,
    operation: FileViewerTechnicalOperation = FileViewerTechnicalOperation.SystemOpen,
) {
    onLoadingChange(true)
    try {
        executeFileViewerOperation(operation, contract, reporter) { resultOf(action) }
            .onSuccess { onSuccess() }
            .onFailure(onError)
    } finally {
        onLoadingChange(false)
    }
}

/** A file handed to the system share counts as exported to the device. */
internal suspend fun runFileViewerSystemShareExportAction(
    action: suspend () -> Unit,
    onExportOutcome: (FileViewerExportOutcome) -> Unit,
    onError: (Throwable) -> Unit,
    onLoadingChange: (Boolean) -> Unit,
    contract: ActionExecutionContract? = null,
    reporter: FileViewerTechnicalReporter = NoopFileViewerTechnicalReporter,
) {
    onLoadingChange(true)
    try {
        executeFileViewerOperation(FileViewerTechnicalOperation.SystemShare, contract, reporter) { resultOf(action) }
            .onSuccess { onExportOutcome(FileViewerExportOutcome.SavedLocally) }
            .onFailure(onError)
    } finally {
        onLoadingChange(false)
    }
}

/**
 * Opens the previewed file in a system app: an archive is fetched first, and the open is dropped
 * when the page was left or moved to another file while that ran.
 */
internal suspend fun openPreviewWithSystem(
    previewUri: String,
    fileTransferRepository: FileTransferRepository?,
    openFileWithSystem: suspend (String, String, String) -> Unit,
    currentPageVisibleState: State<Boolean>,
    currentPreviewUriState: State<String?>,
    openUrl: String,
    openName: String,
    openType: FilePreviewType,
) {
    val url = resolveArchiveSystemOpenUrl(fileTransferRepository, previewUri, openName, openUrl)
    if (!currentPageVisibleState.value || currentPreviewUriState.value != previewUri) return
    openFileWithSystem(url, openName, openName.officeMimeType(openType))
}

private suspend fun resultOf(action: suspend () -> Unit): Result<Unit> = try {
    Result.success(action())
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (error: Throwable) {
    Result.failure(error)
}
