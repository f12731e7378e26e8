/*
 * Saves the shown chat image in one pass. It marks downloading, resolves whether the AI watermark
 * is disabled, tries a watermarked capture when one is needed, then picks a save source. Without
 * an album saver it queues a transfer after write-photos permission; otherwise it saves through
 * the album saver with diagnostics. Its three return points each report downloading as finished.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import kotlinx.coroutines.CancellationException

/**
 * 聊天图片保存：导出水印、系统相册保存，没有相册保存能力时降级到空间传输列表。
 * The same steps as ChatImageDownloadAction.download, with the values the preview screen holds.
 */
internal suspend fun saveChatImagePreview(
    currentUrl: String,
    actionPolicy: ClawImageEffectiveActionPolicy,
    item: ClawImageRouteItem,
    commonSettingsRepository: CommonSettingsRepository?,
    resolvedImages: Map<Int, ByteArray>,
    watermarkCapture: ChatImagePreviewWatermarkCaptureState,
    saveImageToAlbum: (suspend (String) -> Boolean)?,
    actionExecutionContract: ActionExecutionContract?,
    exportReporter: ImagePreviewExportReporter,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String,
    trackingFrom: String,
    permissionRequester: CozePermissionRequester,
    fileTransferRepository: FileTransferRepository,
    onDownloadingChange: (Boolean) -> Unit,
    aiWatermarkDisabled: Boolean,
    currentIndex: Int,
) {
    // Raised before any suspend call, so the screen shows downloading while the settings lookup
    // and the capture run.
    onDownloadingChange(true)
    // Falls back to the screen's setting when the repository is missing or the lookup fails.
    val watermarkDisabled = if (actionPolicy.showsAiWatermark || item.isAiGenerated) {
        commonSettingsRepository?.getAiWatermarkDisabled()?.getOrElse { aiWatermarkDisabled } ?: aiWatermarkDisabled
    } else {
        // When neither the policy nor the item calls for a watermark, the repository is not
        // queried.
        aiWatermarkDisabled
    }
    val needsWatermarkedSave = shouldSaveChatImagePreviewWithAiWatermark(
        actionPolicy = actionPolicy,
        item = item,
        aiWatermarkDisabled = watermarkDisabled,
    )
    val watermarkedSource = if (needsWatermarkedSave) {
        // A failed capture saves without the watermark; cancellation still stops the caller.
        runCatching { watermarkCapture.captureSource() }
            .onFailure { error -> if (error is CancellationException) throw error }
            .getOrNull()
    } else {
        null
    }
    // resolvedImages is read by currentIndex, so an image whose bytes were never loaded passes
    // null bytes.
    val saveSource = chatImagePreviewSaveSource(
        bytes = resolvedImages[currentIndex],
        fallbackUrl = currentUrl,
        watermarkedPng = watermarkedSource,
    )
    // A blank source leaves nothing to save, so the flag is cleared before returning.
    if (saveSource.isBlank()) {
        CozeToastManager.showError("图片下载地址不可用")
        onDownloadingChange(false)
        return
    }
    if (saveImageToAlbum == null) {
        // A denied permission ends the download without a toast; only the flag is cleared.
        if (permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos).granted) {
            // A blank file uri is replaced by currentUrl, and a blank name by a fixed default.
            fileTransferRepository.addDownloadTask(
                item.fileUri.ifBlank { currentUrl },
                item.fileName.ifBlank { "图片" },
                currentUrl,
            )
            productTrackingReporter.reportSpaceFileAction(
                taskId = sessionId,
                fileName = item.fileName,
                fileUri = item.fileUri,
                fileAction = "download",
                from = trackingFrom,
            )
            CozeToastManager.showText("已加入传输列表")
        }
        onDownloadingChange(false)
        return
    }
    // ok is the album saver's result as returned through the diagnostics wrapper.
    val ok = saveImagePreviewWithDiagnostics(actionExecutionContract, exportReporter) { saveImageToAlbum(saveSource) }
    if (ok) {
        // Tracking is reported only when the save succeeded, with the same fields as the transfer
        // path.
        productTrackingReporter.reportSpaceFileAction(
            taskId = sessionId,
            fileName = item.fileName,
            fileUri = item.fileUri,
            fileAction = "download",
            from = trackingFrom,
        )
        CozeToastManager.showText("已保存到相册")
    } else {
        CozeToastManager.showError("图片保存失败")
    }
    onDownloadingChange(false)
}
