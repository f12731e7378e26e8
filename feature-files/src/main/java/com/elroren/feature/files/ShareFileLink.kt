/*
 * Builds a share link for the file and hands its text to a share app while a loading flag is held.
 * shareProductText calls back with the opened app's package so the product event can name it. Its
 * Result then picks the toast shown.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun shareFileLink(
    repository: ShareProductRepository,
    request: ShareProductShareRequest,
    displayName: String,
    shareFileViewerText: (String, String) -> Boolean,
    technicalReporter: FileViewerTechnicalReporter,
    shareLinkLoading: MutableState<Boolean>,
    isClaw: Boolean,
    productTrackingReporter: FileViewerProductTrackingReporter,
    taskId: String,
    previewPolicy: FilePreviewProductPolicy,
    previewUri: String,
    from: String
) {
    // Raised before the share starts; the finally block below is the only place that lowers it.
    shareLinkLoading.value = true
    try {
        shareProductText(
            repository = repository,
            request = request,
            title = displayName,
            sharer = shareFileViewerText,
            reporter = technicalReporter
        ) { openedAppPackage ->
            if (!isClaw) {
                // Sent with the fixed action "share" and only outside Claw; unlike
                // reportFileAction, the host's action reporter is not called here.
                productTrackingReporter.reportSafely("space_file_action", fileViewerSpaceFileActionProperties(
                    taskId,
                    displayName,
                    previewPolicy.type.productTrackingValue(),
                    "share",
                    previewUri,
                    from,
                    openedAppPackage
                ))
            }
        }.onSuccess { shortcutDispatched ->
            if (!shortcutDispatched) {
                // Success with false means no share app took the text, so it is shown as an error,
                // not a confirmation.
                CozeToastManager.showError("未找到可用的分享应用")
            }
        }.onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "分享链接生成失败")
        }
    } finally {
        // Runs after both outcomes of the result chain above, and also when the share throws or the
        // coroutine is cancelled.
        shareLinkLoading.value = false
    }
}
