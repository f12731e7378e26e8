/*
 * Forwards a request to open a previewed file in a system app straight to openPreviewWithSystem,
 * passing every argument by name and returning its result.
 */
package com.elroren.feature.files

import androidx.compose.runtime.State
import com.elroren.domain.transfer.FileTransferRepository

/**
 * Both State parameters are passed on as holders rather than read here, so reading their values is
 * left to the callee.
 */
internal suspend fun openPreviewBlock(
    openUrl: String,
    openName: String,
    openType: FilePreviewType,
    previewUri: String,
    fileTransferRepository: FileTransferRepository,
    openFileWithSystem: suspend (String, String, String) -> Unit,
    currentPageVisibleState: State<Boolean>,
    currentPreviewUriState: State<String?>
) = openPreviewWithSystem(
    previewUri = previewUri,
    fileTransferRepository = fileTransferRepository,
    openFileWithSystem = openFileWithSystem,
    currentPageVisibleState = currentPageVisibleState,
    currentPreviewUriState = currentPreviewUriState,
    openUrl = openUrl,
    openName = openName,
    openType = openType
)
