/*
 * Runs opening a file preview in a system app as a tracked action. runFileViewerSystemOpenAction
 * gets openPreviewBlock as the work, toast callbacks for success and error, and a loading callback
 * that writes openingWithSystemState. That is the only state this function changes.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

/**
 * onError shows the exception's message, or a fixed fallback text when the message is null.
 */
internal suspend fun systemOpenAction(
    previewPolicy: FilePreviewProductPolicy,
    contract: ActionExecutionContract,
    reporter: FileViewerTechnicalReporter,
    openUrl: String,
    openName: String,
    openType: FilePreviewType,
    previewUri: String,
    fileTransferRepository: FileTransferRepository,
    openFileWithSystem: suspend (String, String, String) -> Unit,
    currentPageVisibleState: State<Boolean>,
    currentPreviewUriState: State<String?>,
    openingWithSystemState: MutableState<Boolean>
) = runFileViewerSystemOpenAction(
    action = {
        openPreviewBlock(
            openUrl = openUrl,
            openName = openName,
            openType = openType,
            previewUri = previewUri,
            fileTransferRepository = fileTransferRepository,
            openFileWithSystem = openFileWithSystem,
            currentPageVisibleState = currentPageVisibleState,
            currentPreviewUriState = currentPreviewUriState
        )
    },
    onSuccess = { CozeToastManager.showText("已拉起系统应用") },
    onError = { CozeToastManager.showError(it.message ?: "系统打开失败") },
    onLoadingChange = { openingWithSystemState.value = it },
    contract = contract,
    reporter = reporter,
    operation = if (previewPolicy.type == FilePreviewProductType.Zip) {
        // A Zip policy tags the action as ArchiveOpen, and every other policy type tags it as
        // SystemOpen.
        FileViewerTechnicalOperation.ArchiveOpen
    } else {
        FileViewerTechnicalOperation.SystemOpen
    }
)
