package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun currentEditFile(item: ClawImageItem?): ImageEditFile? {
    val selectedItem = item ?: return null
    // fileUrl falls back to previewUrl, and each is kept only if it starts with "http", which also
    // matches "https". If neither does, fileUrl is null.
    return ImageEditFile(
        fileName = selectedItem.name,
        fileUri = selectedItem.fileUri,
        fileUrl = selectedItem.fileUrl
            .takeIf { it.startsWith("http") }
            ?: selectedItem.previewUrl.takeIf { it.startsWith("http") }
    )
}

internal fun trackImageAction(
    item: ClawImageItem?,
    trackingReporter: ImageProductTrackingReporter,
    sessionId: String?,
    actionCode: String,
    queryText: String? = null,
    singleQueryMultiIntent: Boolean? = null
) {
    // A null item reports an empty name and uri. The source is always "image_detail".
    trackingReporter.reportSpaceFileAction(
        sessionId,
        item?.name.orEmpty(),
        item?.fileUri.orEmpty(),
        actionCode,
        "image_detail",
        queryText,
        singleQueryMultiIntent
    )
}

internal fun trackSuccessfulEdit(
    trackingReporter: ImageProductTrackingReporter,
    item: ClawImageItem?,
    sessionId: String?,
    apiTemplate: ImageEditDispatch.ApiTemplate,
    singleQueryMultiIntent: Boolean = false
) {
    trackImageAction(
        item = item,
        trackingReporter = trackingReporter,
        sessionId = sessionId,
        actionCode = imageEditFileAction(apiTemplate.type),
        queryText = "submit_query",
        singleQueryMultiIntent = true
    )
    trackingReporter.reportQuerySubmit(
        apiTemplate.queryId ?: apiTemplate.messageId.orEmpty(),
        imageQueryFromTitle(apiTemplate.type),
        singleQueryMultiIntent
    )
}

internal fun startImageProcessing(
    onProcessingUnavailable: (String) -> Unit,
    unavailableArgument: String,
    selectedIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    isPreviewing: MutableState<Boolean>,
    editMode: MutableState<ClawImageEditMode?>,
    editErrorState: MutableState<String?>,
    editRequestKey: MutableLongState,
    currentApiType: MutableState<String?>,
    images: MutableState<List<ClawImageItem>>,
    processingImageIndex: MutableIntState,
    isProcessingImage: MutableState<Boolean>,
    processProgress: MutableState<Float>,
    apiType: String?,
    emptyPromptAction: String,
    index: Int = selectedIndex.intValue,
    editError: String? = null
) {
    val prompt = apiType?.takeIf { it.isNotBlank() }
    // A null or blank apiType shows the toast, calls onProcessingUnavailable and returns with no
    // state changed.
    if (prompt == null) {
        CozeToastManager.showText(emptyPromptAction)
        onProcessingUnavailable(unavailableArgument)
        return
    }
    // Preview and edit modes are cleared before isProcessingImage is set, and progress restarts at
    // 0.
    isProcessing.value = false
    isPreviewing.value = false
    editMode.value = null
    editErrorState.value = editError
    // Bumping the key gives every processing start a new value, so anything keyed on it restarts
    // even when the prompt and index repeat.
    editRequestKey.longValue = editRequestKey.longValue + 1L
    currentApiType.value = prompt
    // The index is passed through clawImageInitialIndex with the current image count, and
    // selectedIndex follows it so the selection matches the processed image.
    processingImageIndex.intValue = clawImageInitialIndex(index, images.value.size)
    selectedIndex.intValue = processingImageIndex.intValue
    isProcessingImage.value = true
    processProgress.value = 0f
}

internal fun exportCurrentImage(
    item: ClawImageItem?,
    actionPolicy: ClawImageEffectiveActionPolicy,
    previewBitmap: ImageBitmap?,
    scope: CoroutineScope,
    exportInFlight: MutableState<Boolean>,
    exportBytes: MutableState<ByteArray>,
    currentConversation: State<ConversationSummary?>,
    filePreviewRepository: FilePreviewRepository,
    saveImageToAlbum: suspend (String) -> Boolean,
    actionExecution: ActionExecutionContract,
    imagePreviewExportReporter: ImagePreviewExportReporter,
    shareId: String,
    commonSettingsRepository: CommonSettingsRepository?,
    aiWatermarkPainter: Painter,
    trackingReporter: ImageProductTrackingReporter,
    sessionId: String
) {
    val file = item ?: return
    // exportInFlight is set before the launch and reset in finally, so a second tap is ignored
    // while an export runs, and a failed or cancelled export doesn't block later ones.
    if (!actionPolicy.canExport || exportInFlight.value) return
    // The preview bitmap is only used once encoded export bytes are available.
    val exportData = previewBitmap
        ?.takeIf { exportBytes.value.isNotEmpty() }
    val agentId = currentConversation.value?.agentId.orEmpty()
    exportInFlight.value = true
    scope.launch {
        try {
            val shouldAddAiWatermark = file.isAiGenerated() || actionPolicy.showsAiWatermark
            val saved = if (!shouldAddAiWatermark) {
                exportClawImageToAlbum(
                    file,
                    filePreviewRepository,
                    saveImageToAlbum,
                    actionExecution,
                    imagePreviewExportReporter,
                    shareId,
                    agentId,
                    false,
                    watermarkedBitmapAction(exportData, aiWatermarkPainter)
                )
            } else {
                // A missing repository or a failed read (null from getOrNull) counts as not
                // disabled, so the watermark stays on.
                val disabled = commonSettingsRepository
                    ?.getAiWatermarkDisabled()
                    ?.getOrNull() == true
                exportClawImageToAlbum(
                    file,
                    filePreviewRepository,
                    saveImageToAlbum,
                    actionExecution,
                    imagePreviewExportReporter,
                    shareId,
                    agentId,
                    !disabled,
                    watermarkedBitmapAction(exportData, aiWatermarkPainter)
                )
            }
            if (saved) {
                trackImageAction(file, trackingReporter, sessionId, "download")
                CozeToastManager.showText("\u5df2\u4fdd\u5b58\u5230\u76f8\u518c")
            } else {
                CozeToastManager.showError("\u56fe\u7247\u5bfc\u51fa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            }
        } finally {
            exportInFlight.value = false
        }
    }
}

private fun shareCurrentImage(
    actionPolicy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    onShareImage: (text: String, url: String) -> Boolean
) {
    if (!actionPolicy.canShare) return
    // fileUrl is kept only with an http or https scheme, while previewUrl is taken without a
    // scheme check. If both are empty, an error toast shows and nothing is shared.
    val shareImageUrl = item?.fileUrl
        ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?: item?.previewUrl.orEmpty()
    if (shareImageUrl.isBlank()) {
        CozeToastManager.showError("\u7f3a\u5c11\u56fe\u7247\u5730\u5740")
        return
    }
    val shareText = item?.name?.takeIf { it.isNotBlank() }
        ?: "\u56fe\u7247"
    if (!onShareImage(shareText, shareImageUrl)) {
        CozeToastManager.showError("\u672a\u627e\u5230\u53ef\u7528\u7684\u5206\u4eab\u5e94\u7528")
    }
}
