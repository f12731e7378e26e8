package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun downloadCurrentImage(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    scope: CoroutineScope,
    downloadInFlightState: MutableState<Boolean>,
    permissionRequester: CozePermissionRequester,
    filePreviewRepository: FilePreviewRepository,
    shareId: String?,
    actionPolicy: ClawImageActionPolicy,
    fileTransferRepository: FileTransferRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String?,
) {
    // Returns silently while a download is already running, so repeated taps queue at most one
    // task.
    if (!policy.canDownload || isDownloadInFlight(downloadInFlightState)) return
    // A URL alone is enough to download, unlike favorite and quote, which need a fileUri.
    if (item == null || (item.fileUri.isBlank() && item.fileUrl.isBlank())) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u4e0b\u8f7d")
        return
    }
    scope.launch {
        setDownloadInFlight(downloadInFlightState, true)
        val result = permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos)
        if (!result.granted) {
            // The flag must be cleared on this early exit too, or later downloads stay blocked.
            setDownloadInFlight(downloadInFlightState, false)
            return@launch
        }
        val previewResult = filePreviewRepository.getFilePreview(
            fileUri = item.fileUri,
            // A direct http(s) URL is only passed along outside of session shares
            url = item.fileUrl.takeIf {
                actionPolicy != ClawImageActionPolicy.SessionShare &&
                    (it.startsWith("http://") || it.startsWith("https://"))
            }.orEmpty(),
            fileName = item.name,
            isImage = false,
            needUrl = true,
            sessionId = shareId,
        )

        previewResult.onSuccess { preview ->
            if (!preview.url.startsWith("http://") && !preview.url.startsWith("https://")) {
                CozeToastManager.showError("\u56fe\u7247\u4e0b\u8f7d\u5730\u5740\u4e0d\u53ef\u7528")
                return@onSuccess
            }
            fileTransferRepository.addDownloadTask(
                item.fileUri.ifBlank { preview.url },
                preview.name.ifBlank { item.name },
                preview.url,
            )
            trackImageAction(item, productTrackingReporter, sessionId, "download")
            CozeToastManager.showText("\u5df2\u52a0\u5165\u4f20\u8f93\u5217\u8868")
        }.onFailure { error ->
            CozeToastManager.showError(error.message ?: "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25")
        }
        // Runs after either success or failure, so the in-flight flag is always reset once the
        // preview call returns.
        setDownloadInFlight(downloadInFlightState, false)
    }
}

private fun toggleCurrentFavorite(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    scope: CoroutineScope,
    favoriteLoadingState: MutableState<Boolean>,
    favoriteRepository: FavoriteRepository,
    sessionId: String?,
    favoriteStatusState: MutableState<FavoriteFileStatus?>,
    productTrackingReporter: ImageProductTrackingReporter,
) {
    if (!policy.canFavorite || isFavoriteLoading(favoriteLoadingState)) return
    if (item == null || item.fileUri.isBlank()) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u6536\u85cf")
        return
    }
    scope.launch {
        setFavoriteLoading(favoriteLoadingState, true)
        // An unknown (null) status counts as not favorited, so the toggle adds.
        val currentFavorite = favoriteStatus(favoriteStatusState)?.isFavorite == true
        val result = if (currentFavorite) {
            favoriteRepository.deleteFavoriteByUri(
                fileUri = item.fileUri,
                fileName = item.name,
                trackSessionId = sessionId,
            )
        } else {
            favoriteRepository.addTaskFileFavorite(
                fileName = item.name,
                fileUri = item.fileUri,
                sessionId = sessionId,
            )
        }
        result.onSuccess { status ->
            setFavoriteStatus(favoriteStatusState, status)
            trackImageAction(item, productTrackingReporter, sessionId, "collect")
            CozeToastManager.showText(if (status.isFavorite) "\u5df2\u6536\u85cf" else "\u5df2\u53d6\u6d88\u6536\u85cf")
        }.onFailure { error ->
            CozeToastManager.showError(error.message ?: if (currentFavorite) "\u53d6\u6d88\u6536\u85cf\u5931\u8d25" else "\u6536\u85cf\u5931\u8d25")
        }
        setFavoriteLoading(favoriteLoadingState, false)
    }
}

private fun quoteCurrentImage(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    addMessageAttachment: (MessageAttachment) -> Unit,
) {
    if (!policy.canQuote) return
    if (item == null || item.fileUri.isBlank()) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u5f15\u7528")
        return
    }
    addMessageAttachment(
        MessageAttachment(
            fileName = item.name,
            fileUri = item.fileUri,
            url = item.fileUrl.takeIf { it.isNotBlank() },
            sourceType = clawImageMimeType(item.name),
            previewUrl = item.previewUrl.takeIf { it != item.fileUrl && it.isNotBlank() },
            isOpenFile = true,
        ),
    )
}
