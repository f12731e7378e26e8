/*
 * Saves the currently previewed chat image either to the system album or, when no album saver is
 * supplied, to the transfer list. download() first settles whether the AI watermark is disabled
 * and writes that back to shared state. It then picks a save source from cached bytes, a captured
 * watermarked PNG or the URL. Successful saves and queued transfers both report a "download" file
 * action, and each return clears downloadLoading.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import java.util.concurrent.CancellationException

/**
 * 聊天图片下载动作。
 *
 * 这里集中处理导出水印、系统相册保存和空间传输列表降级。
 */
internal class ChatImageDownloadAction(
    private val currentUrl: String,
    private val effectiveActionPolicy: ClawImageEffectiveActionPolicy,
    private val current: ClawImageRouteItem,
    private val commonSettingsRepository: CommonSettingsRepository?,
    private val resolvedImages: SnapshotStateMap<Int, ByteArray>,
    private val watermarkedImageCapture: ChatImagePreviewWatermarkCaptureState,
    private val saveImageToAlbum: (suspend (String) -> Boolean)?,
    private val actionExecution: ActionExecutionContract,
    private val exportReporter: ImagePreviewExportReporter,
    private val productTrackingReporter: ImageProductTrackingReporter,
    private val sessionId: String,
    private val trackingFrom: String,
    private val permissionRequester: CozePermissionRequester,
    private val fileTransferRepository: FileTransferRepository,
    private val downloadLoading: MutableState<Boolean>,
    private val aiWatermarkDisabled: MutableState<Boolean>,
    private val currentIndex: MutableIntState,
) {
    suspend fun download() {
        // Set before the settings lookup and capture so the loading state covers every suspending
        // step.
        downloadLoading.value = true
        val url = currentUrl
        // Falls back to the cached setting when the repository is missing or the lookup fails.
        val watermarkDisabled = if (effectiveActionPolicy.showsAiWatermark || current.isAiGenerated) {
            commonSettingsRepository?.getAiWatermarkDisabled()?.getOrElse {
                aiWatermarkDisabled.value
            } ?: aiWatermarkDisabled.value
        } else {
            aiWatermarkDisabled.value
        }
        // Writing the resolved value back lets later downloads that skip the lookup reuse it.
        aiWatermarkDisabled.value = watermarkDisabled
        val needsWatermarkedSave = shouldSaveChatImagePreviewWithAiWatermark(
            actionPolicy = effectiveActionPolicy,
            item = current,
            aiWatermarkDisabled = watermarkDisabled,
        )
        // Null when no bytes are cached for the current index; the URL is still passed as a
        // fallback.
        val bytes = resolvedImages[currentIndex.intValue]
        val watermarkedSource = if (needsWatermarkedSave) {
            // A failed capture yields null so the save continues without the watermarked image,
            // while cancellation is rethrown so the coroutine still stops.
            runCatching { watermarkedImageCapture.captureSource() }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                }
                .getOrNull()
        } else {
            null
        }
        val saveSource = chatImagePreviewSaveSource(
            bytes = bytes,
            fallbackUrl = url,
            watermarkedPng = watermarkedSource,
        )
        // Stops before any permission request or save when no usable source was produced.
        if (saveSource.isBlank()) {
            CozeToastManager.showError("图片下载地址不可用")
            downloadLoading.value = false
            return
        }
        // On this path neither saveSource nor the watermarked capture is used; the task downloads
        // from the file URI or URL.
        if (saveImageToAlbum == null) {
            val granted = permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos).granted
            // A denied permission ends silently, with no toast and only the loading flag cleared.
            if (granted) {
                val transferUrl = current.fileUri.ifBlank { url }
                val transferName = current.fileName.ifBlank { "图片" }
                fileTransferRepository.addDownloadTask(transferUrl, transferName, url)
                reportSpaceFileAction(
                    productTrackingReporter,
                    taskId = sessionId,
                    fileName = current.fileName,
                    fileUri = current.fileUri,
                    fileAction = "download",
                    from = trackingFrom,
                )
                CozeToastManager.showText("已加入传输列表")
            }
            downloadLoading.value = false
            return
        }
        // The album saver runs inside the diagnostics wrapper, and its Boolean result decides
        // between reporting with a success toast and showing the error toast.
        val ok = saveImagePreviewWithDiagnostics(actionExecution, exportReporter) { saveImageToAlbum(saveSource) }
        if (ok) {
            reportSpaceFileAction(
                productTrackingReporter,
                taskId = sessionId,
                fileName = current.fileName,
                fileUri = current.fileUri,
                fileAction = "download",
                from = trackingFrom,
            )
            CozeToastManager.showText("已保存到相册")
        } else {
            CozeToastManager.showError("图片保存失败")
        }
        downloadLoading.value = false
    }
}
