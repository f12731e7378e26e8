/*
 * Opens the previewed file in an external app through runFileViewerSystemOpenAction, which is
 * given the open step, a success toast, a failure toast that prefers the throwable's message, and
 * a setter for the openingWithSystem flag.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun openFileWithSystemAction(
    systemOpenUrl: String,
    displayName: String,
    fileType: FilePreviewType,
    previewUri: String,
    fileTransferRepository: FileTransferRepository,
    openFileWithSystem: suspend (plan: String, displayName: String, fileType: String) -> Unit,
    currentPageVisible: State<Boolean>,
    currentPreviewUri: State<String>,
    openingWithSystem: MutableState<Boolean>
) {
    // The last lambda writes whatever Boolean the runner passes into openingWithSystem, so the
    // runner decides when that busy flag is raised and cleared.
    runFileViewerSystemOpenAction(
        {
            openPreviewWithSystem(
                previewUri,
                fileTransferRepository,
                openFileWithSystem,
                currentPageVisible,
                currentPreviewUri,
                systemOpenUrl,
                displayName,
                fileType
            )
        },
        { CozeToastManager.showText("已拉起系统应用") },
        { throwable ->
            CozeToastManager.showError(throwable.message ?: "系统打开失败")
        },
        { openingWithSystem.value = it }
    )
}
