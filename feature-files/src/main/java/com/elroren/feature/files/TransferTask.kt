/*
 * Holds the display state of one file transfer row. It also works out, from its status, whether a
 * progress bar appears and which theme colors the bar and the status text use. Failed and
 * Cancelled share the danger colors.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.domain.transfer.FileTransferType
import com.elroren.ui.theme.CozeTheme

data class TransferTask(
    val id: String,
    val name: String,
    val size: String,
    val progress: Float,
    val status: TransferStatus,
    val type: FileTransferType,
    val statusText: String,
    val errorMessage: String = "",
    val isFreshComplete: Boolean = false,
    val fileUrl: String,
    val thumbnailUrl: String,
    val mimeType: String,
    val localUri: String,
    val retryAvailable: Boolean,
) {
    /**
     * A Completed task shows the bar only while isFreshComplete is true. Any status not listed
     * here, such as Cancelled, hides it.
     */
    val showsProgress: Boolean
        get() = status == TransferStatus.Pending ||
            status == TransferStatus.Uploading ||
            status == TransferStatus.Downloading ||
            status == TransferStatus.Paused ||
            status == TransferStatus.Failed ||
            (status == TransferStatus.Completed && isFreshComplete)
    val progressColor: Color
        @Composable get() = when (status) {
            TransferStatus.Completed -> CozeTheme.colorScheme.transGreen100
            TransferStatus.Failed, TransferStatus.Cancelled -> CozeTheme.colorScheme.red3
            else -> CozeTheme.colorScheme.alphaBlack5
        }
    val statusTextColor: Color
        @Composable get() = when (status) {
            TransferStatus.Failed, TransferStatus.Cancelled -> FilesDangerText
            else -> FilesTertiaryText
        }
}
