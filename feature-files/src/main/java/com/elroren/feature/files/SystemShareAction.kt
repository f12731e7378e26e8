/*
 * Runs a file share as a tracked export action. runFileViewerSystemShareExportAction gets
 * shareBlock as the work, with every share argument passed through unchanged, plus the caller's
 * export-outcome callback.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Unlike the open action, no success toast is set here. onExportOutcome receives the outcome,
 * onError shows the exception's message or a fixed fallback, and onLoadingChange writes
 * openingWithSystemState.
 */
internal suspend fun systemShareAction(
    onExportOutcome: (FileViewerExportOutcome) -> Unit,
    contract: ActionExecutionContract,
    reporter: FileViewerTechnicalReporter,
    isReplayAttachment: Boolean,
    unavailableAttachment: FilePreviewData?,
    filePreviewRepository: FilePreviewRepository?,
    shareUrl: String,
    shareName: String,
    shareId: String,
    shareFileWithSystem: suspend (String, String, String) -> Unit,
    shareType: FilePreviewType,
    openingWithSystemState: MutableState<Boolean>
) = runFileViewerSystemShareExportAction(
    action = {
        shareBlock(
            isReplayAttachment = isReplayAttachment,
            unavailableAttachment = unavailableAttachment,
            filePreviewRepository = filePreviewRepository,
            shareUrl = shareUrl,
            shareName = shareName,
            shareId = shareId,
            shareFileWithSystem = shareFileWithSystem,
            shareType = shareType
        )
    },
    onExportOutcome = onExportOutcome,
    onError = { CozeToastManager.showError(it.message ?: "分享文件失败") },
    onLoadingChange = { openingWithSystemState.value = it },
    contract = contract,
    reporter = reporter
)
