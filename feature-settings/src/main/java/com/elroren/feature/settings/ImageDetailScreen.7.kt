package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun submitImageEdit(
    taskId: String,
    currentImage: ImageDetailItem?,
    productTrackingReporter: ImageProductTrackingReporter,
    inputText: MutableState<String>,
    editMode: MutableState<ImageEditMode>,
    fileUri: String,
    promptOverride: String? = null,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository
) {
    // Only blocks a new submit while one is in progress; the flag is set inside the launched
    // coroutine and cleared once it ends.
    if (readSubmitInFlight(submitInFlight)) return
    val id = taskId
    val item = currentImage
    val preview = item?.previewUrl
    val trackingReporter = productTrackingReporter
    if (id.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    // Guarantees a non-blank preview URL, so the later orEmpty() only satisfies the nullable type
    // and never sends an empty URL.
    if (item == null || preview.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    // A non-blank override wins; otherwise the typed text, then the mode's default prompt.
    val text = promptOverride?.takeIf { it.isNotBlank() }
        ?: readInputText(inputText).trim().ifBlank { readEditMode(editMode)?.defaultPrompt ?: "帮我编辑这张图片" }
    scope.launch {
        writeSubmitInFlight(submitInFlight, true)
        // The operation reported for diagnostics depends on whether a prompt override was passed.
        val operation = imageEditTechnicalOperation(promptOverride)
        executeImageEditResultWithDiagnostics(
            reporter = technicalReporter,
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = operation,
            block = { imageEditRepository.submitImageEdit(id, text, item.previewUrl.orEmpty()) }
        )
            .onSuccess { dispatch ->
                when (dispatch) {
                    is ImageEditDispatch.ApiTemplate -> {
                        trackSuccessfulEdit(
                            reporter = trackingReporter,
                            taskId = id,
                            item = item,
                            fileUri = fileUri,
                            template = dispatch
                        )
                        // Input is cleared only when the edit was accepted as a template task; on
                        // Chat the typed text stays so it can be reworded.
                        writeInputText(inputText, "")
                        // The id suffix appears only when messageId is non-null: "m1" gives
                        // "图片编辑任务已提交：m1", null gives no suffix.
                        CozeToastManager.showText("图片编辑任务已提交${dispatch.messageId?.let { "：$it" }.orEmpty()}")
                    }
                    ImageEditDispatch.Chat -> CozeToastManager.showText("当前输入未识别为图片编辑任务")
                }
            }
            .onFailure { CozeToastManager.showText(it.message ?: "图片编辑任务提交失败") }
        // Runs after either the success or the failure branch, so a further submit is accepted.
        writeSubmitInFlight(submitInFlight, false)
    }
}
private fun applyTemplate(
    taskId: String,
    currentImage: ImageDetailItem?,
    productTrackingReporter: ImageProductTrackingReporter,
    fileUri: String,
    template: ImageEditTemplate,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository
) {
    if (readSubmitInFlight(submitInFlight)) return
    val id = taskId
    val item = currentImage
    val preview = item?.previewUrl
    val trackingReporter = productTrackingReporter
    if (id.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    if (item == null || preview.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    scope.launch {
        writeSubmitInFlight(submitInFlight, true)
        executeImageEditResultWithDiagnostics(
            reporter = technicalReporter,
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = ImageEditTechnicalOperation.TemplateApply,
            block = { imageEditRepository.applyTemplate(id, template, item.previewUrl.orEmpty()) }
        )
            .onSuccess { dispatch ->
                val apiTemplate = dispatch as ImageEditDispatch.ApiTemplate
                trackSuccessfulEdit(
                    reporter = trackingReporter,
                    taskId = id,
                    item = item,
                    fileUri = fileUri,
                    template = apiTemplate
                )
                CozeToastManager.showText("模板任务已提交${apiTemplate.messageId?.let { "：$it" }.orEmpty()}")
            }
            .onFailure { CozeToastManager.showText(it.message ?: "模板应用失败") }
        writeSubmitInFlight(submitInFlight, false)
    }
}

/**
 * Undo and redo treat both lists as stacks, moving the newest stroke from the end of one list to
 * the end of the other.
 */
private fun undoMaskStroke(
    appliedStrokes: MutableState<List<ImageMaskStroke>>,
    undoneStrokes: MutableState<List<ImageMaskStroke>>
) {
    // An empty list shows a toast and changes neither list.
    val last = readAppliedStrokes(appliedStrokes).lastOrNull()
    if (last == null) {
        CozeToastManager.showText("没有可撤销的涂抹")
        return
    }
    writeAppliedStrokes(appliedStrokes, readAppliedStrokes(appliedStrokes).dropLast(1))
    writeUndoneStrokes(undoneStrokes, readUndoneStrokes(undoneStrokes) + last)
}

private fun redoMaskStroke(
    appliedStrokes: MutableState<List<ImageMaskStroke>>,
    undoneStrokes: MutableState<List<ImageMaskStroke>>
) {
    val last = readUndoneStrokes(undoneStrokes).lastOrNull()
    if (last == null) {
        CozeToastManager.showText("没有可重做的涂抹")
        return
    }
    // Taking the last undone stroke restores strokes in reverse order of undoing.
    writeUndoneStrokes(undoneStrokes, readUndoneStrokes(undoneStrokes).dropLast(1))
    writeAppliedStrokes(appliedStrokes, readAppliedStrokes(appliedStrokes) + last)
}
