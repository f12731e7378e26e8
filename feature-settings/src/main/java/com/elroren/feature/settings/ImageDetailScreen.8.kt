package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Snapshots the mask before launching and validates in a fixed order, so the user sees the first
 * missing input. On success the input, strokes and redo stack are cleared; on failure they stay so
 * the user can retry.
 */
private fun submitMaskedImageEdit(
    taskId: String,
    item: ImageDetailItem?,
    technicalReporter: ImageEditTechnicalReporter,
    scope: CoroutineScope,
    modeState: MutableState<ImageEditMode?>,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    canvasSize: MutableState<IntSize>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
) {
    // Without a selected edit mode, fall back to a plain image edit.
    val mode = readEditMode(modeState) ?: return submitImageEdit(
        taskId,
        item,
        scope,
        submitInFlight,
        inputText,
        modeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
    )
    // Returns silently while a submit is running, so repeated taps don't send duplicate requests.
    if (readSubmitInFlight(submitInFlight)) return
    if (taskId.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    // Without a preview URL there is no image for the mask to apply to.
    if (item?.previewUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    if (readMaskStrokes(maskStrokes).isEmpty()) {
        CozeToastManager.showText("请先在图片上涂抹需要处理的区域")
        return
    }
    // Both sides must be positive: a zero-sized canvas produces a mask that cannot line up with
    // the image.
    if (readCanvasSize(canvasSize).width <= 0 || readCanvasSize(canvasSize).height <= 0) {
        CozeToastManager.showText("蒙层尺寸异常，请重新进入编辑")
        return
    }
    val prompt = mode.prompt(readInputText(inputText))
    // The timestamp makes each upload name distinct, e.g. "mask_1700000000000.png".
    val maskFileName = "mask_${settingsCurrentTimeMillis()}.png"
    // This when covers every mode, so a new ImageEditMode must be given an operation here before
    // this compiles.
    val operation = when (mode) {
        ImageEditMode.TextReplace -> ImageEditTechnicalOperation.MaskedTextEdit
        ImageEditMode.LocalAdjust -> ImageEditTechnicalOperation.MaskedLocalAdjust
        ImageEditMode.Erase -> ImageEditTechnicalOperation.MaskedErase
    }
    // The PNG is built once, before the coroutine starts, so strokes drawn while the request runs
    // are not sent. Export runs inside the preparation capture, so its failures are reported under
    // the same surface and operation.
    val maskPng = technicalReporter.captureImageEditPreparationFailure(
        surface = ImageEditTechnicalSurface.SpaceImageDetail,
        operation = operation,
    ) {
        maskPngBytes(maskStrokes, canvasSize)
    }
    scope.launch {
        setSubmitInFlight(submitInFlight, true)
        technicalReporter.executeImageEditResultWithDiagnostics(
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = operation,
        ) {
            repository.requestMaskedEdit(
                spaceId = taskId,
                prompt = prompt,
                fileName = maskFileName,
                pngBytes = maskPng,
                mode = mode,
                item = item,
            )
        }
            .onSuccess { template ->
                productReporter.trackSuccessfulEdit(taskId, item, fileUri, template)
                // Only after success: clearing the strokes also empties redo, because the redo
                // entries belong to a mask that was just submitted.
                setInputText(inputText, "")
                setMaskStrokes(maskStrokes, emptyList())
                setRedoMaskStrokes(redoStrokes, emptyList())
                // A messageId of "42" gives the suffix "：42"; a null messageId gives no suffix.
                val messageSuffix = template.messageId?.let { "：$it" } ?: ""
                CozeToastManager.showText("局部图片编辑任务已提交$messageSuffix")
            }
            .onFailure { error -> CozeToastManager.showText(error.message ?: "局部图片编辑提交失败") }
        // Runs after either the success or the failure branch, so the next submit is unblocked.
        setSubmitInFlight(submitInFlight, false)
    }
}

private fun maskPngBytes(maskStrokes: MutableState<List<ImageMaskStroke>>, canvasSize: MutableState<IntSize>): ByteArray {
    return exportMaskPng(readMaskStrokes(maskStrokes), readCanvasSize(canvasSize))
}

private fun handleBackAction(showPromptSheet: Boolean, onBack: () -> Unit, editModeState: MutableState<ImageEditMode?>) {
    // While the prompt sheet is open, Back clears the edit mode instead of leaving the screen.
    if (showPromptSheet) {
        setEditMode(editModeState, null)
        return
    }
    onBack()
}

private fun openQueryPage(
    onViewImageToolQueries: (String) -> Unit,
    taskId: String,
    productReporter: ImageProductTrackingReporter,
    item: ImageDetailItem?,
    fileUri: String,
) {
    productReporter.trackImageAction(taskId, item, fileUri, "view_query_page", "click", false)
    onViewImageToolQueries(taskId)
}

private fun exportImage(
    item: ImageDetailItem?,
    onExportImage: (String, String) -> Boolean,
) {
    val url = item?.previewUrl.orEmpty()
    if (url.isBlank()) {
        CozeToastManager.showError("缺少图片地址")
        return
    }
    // A blank name falls back to "图片" so the export always has a file name.
    val fileName = item?.name.orEmpty().ifBlank { "图片" }
    // False means no app accepted the export.
    if (!onExportImage(fileName, url)) {
        CozeToastManager.showError("未找到可用的导出应用")
    }
}

private fun updateCanvasSize(canvasSize: MutableState<IntSize>, size: IntSize) {
    setCanvasSize(canvasSize, size)
}

private fun addMaskStroke(
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    editModeState: MutableState<ImageEditMode?>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    stroke: ImageMaskStroke,
) {
    setMaskStrokes(maskStrokes, readMaskStrokes(maskStrokes) + stroke)
    // A new stroke starts a new branch of history, so the old redo entries can no longer be
    // reapplied.
    setRedoMaskStrokes(redoStrokes, emptyList())
    // Stroke tracking is skipped when no edit mode is selected.
    readEditMode(editModeState)?.let { mode ->
        productReporter.trackImageAction(taskId, item, fileUri, imageEditFileAction(mode.templateType), "blur", false)
    }
}

private fun undoAction(
    isMaskMode: Boolean,
    undoHistory: MutableState<List<Int>>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    redoHistory: MutableState<List<Int>>,
    selectedImageIndex: MutableIntState,
) {
    // Tracking covers image-selection undo only, and only when there is something to undo. Mask
    // undo is never tracked.
    if (!isMaskMode && readUndoSelections(undoHistory).isNotEmpty()) {
        productReporter.trackImageAction(taskId, item, fileUri, "undo", "click")
    }
    if (isMaskMode) {
        undoMaskStroke(maskStrokes, redoStrokes)
        return
    }
    undoImageSelection(undoHistory, redoHistory, selectedImageIndex)
}

private fun redoAction(
    isMaskMode: Boolean,
    redoHistory: MutableState<List<Int>>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    undoHistory: MutableState<List<Int>>,
    selectedImageIndex: MutableIntState,
) {
    // Mirrors undoAction: only image-selection redo with a non-empty history is tracked.
    if (!isMaskMode && readRedoSelections(redoHistory).isNotEmpty()) {
        productReporter.trackImageAction(taskId, item, fileUri, "redo", "click", false)
    }
    if (isMaskMode) {
        redoMaskStroke(maskStrokes, redoStrokes)
        return
    }
    redoImageSelection(redoHistory, undoHistory, selectedImageIndex)
}

private fun updateInputText(inputText: MutableState<String>, value: String) {
    setInputText(inputText, value)
}

private fun selectEditMode(
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    editModeState: MutableState<ImageEditMode?>,
    mode: ImageEditMode,
) {
    productReporter.trackImageAction(taskId, item, fileUri, imageEditFileAction(mode.templateType), "click", false)
    setEditMode(editModeState, mode)
}

private fun showPromptSheet(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, true)
}

private fun hidePromptSheet(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, false)
}

private fun hidePromptSheetAndWarn(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, false)
    CozeToastManager.showText("请选择具体模板")
}

private fun toggleOriginal(
    showOriginal: MutableState<Boolean>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
) {
    // Tracks only the switch to the original image, not the switch back.
    if (!readOriginalShown(showOriginal)) {
        productReporter.trackImageAction(taskId, item, fileUri, "original_image", "click", false)
    }
    setOriginalShown(showOriginal, !readOriginalShown(showOriginal))
}

private fun selectTemplate(
    taskId: String,
    item: ImageDetailItem?,
    scope: CoroutineScope,
    editModeState: MutableState<ImageEditMode?>,
    technicalReporter: ImageEditTechnicalReporter,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    template: ImageEditTemplate,
) {
    applyTemplate(
        taskId,
        item,
        scope,
        editModeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
        template,
    )
}

private fun submitPrompt(
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    editModeState: MutableState<ImageEditMode?>,
    technicalReporter: ImageEditTechnicalReporter,
    repository: ImageEditRepository,
    prompt: String,
) {
    // This preset prompt gets its own tracking event before the normal submit.
    if (prompt == "照片动起来") {
        productReporter.trackImageAction(taskId, item, fileUri, "image_move", "click", false)
    }
    submitImageEdit(
        taskId,
        item,
        scope,
        submitInFlight,
        inputText,
        editModeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
        prompt,
    )
}

private fun submitFromSheet(
    useMask: Boolean,
    taskId: String,
    item: ImageDetailItem?,
    technicalReporter: ImageEditTechnicalReporter,
    scope: CoroutineScope,
    editModeState: MutableState<ImageEditMode?>,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    canvasSize: MutableState<IntSize>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
) {
    if (useMask) {
        submitMaskedImageEdit(
            taskId,
            item,
            technicalReporter,
            scope,
            editModeState,
            submitInFlight,
            inputText,
            repository,
            productReporter,
            fileUri,
            maskStrokes,
            canvasSize,
            redoStrokes,
        )
    } else {
        // The prompt comes from the selected mode plus the typed text. With no mode it is null.
        submitImageEdit(
            taskId,
            item,
            scope,
            submitInFlight,
            inputText,
            editModeState,
            technicalReporter,
            repository,
            productReporter,
            fileUri,
            prompt = readEditMode(editModeState)?.prompt(readInputText(inputText)),
        )
    }
}

private fun handleHeaderAction(enabled: Boolean, onAction: () -> Unit) {
    if (enabled) {
        onAction()
    }
}
