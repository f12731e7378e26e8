package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Helpers of ClawImageDetailScreen: applying a template, moving through image history
// and undoing or redoing mask strokes.

private fun applyTemplate(
    busy: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    currentImage: ClawImageItem,
    currentIndex: MutableIntState,
    actionExecution: ActionExecutionContract,
    submitInFlight: MutableState<Boolean>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    editMode: MutableState<ClawImageEditMode>,
    processingActionId: MutableState<String>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String>,
    imageItems: MutableState<List<ClawImageItem>>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    template: ImageEditTemplate,
) {
    val file: ImageEditFile? = currentEditFile(currentImage)
    // Captured before launching, so the loading state and result stay on the image shown at tap
    // time even if the user swipes away meanwhile.
    val targetIndex = currentIndex.intValue
    if (busy) return
    if (sessionId.isBlank()) {
        CozeToastManager.showText("缺少会话 ID"); return
    }
    if (file == null) {
        CozeToastManager.showText("缺少图片文件"); return
    }
    // The file needs either a local URI or a remote URL.
    if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件"); return
    }
    scope.launch {
        submitInFlight.value = true
        executeImageEditAction(actionExecution, clawTemplateImageEditAction) {
            applyImageResultLoading(
                tag = "ClawImageDetailScreen",
                imageItems = imageItems,
                currentIndex = currentIndex,
                isProcessing = isProcessing,
                processingProgress = processingProgress,
                processingMessageId = processingMessageId,
                processingActionId = processingActionId,
                targetIndex = targetIndex,
                message = "解析回复中...",
                actionId = "template_${template.id}",
                tone = ImageProcessingTone.TEMPLATE,
            )
            // Recorded alongside the loading state so the reply is applied to the tapped image
            // rather than the one currently shown.
            processingTargetIndex.intValue = targetIndex
            onOpenSession(sessionId)
            // Preview and compare are closed before the request, so they end up off whether it
            // succeeds or fails.
            templatePreview.value = false
            comparing.value = false
            imageEditRepository.applyTemplate(sessionId, file, template, currentImage)
                .onSuccess { result -> applyImageResultSuccess(sessionId, result, "template") }
                .onFailure { error ->
                    resetImageOperationState(editMode, processingActionId, processingGeneration, processingMessageId, imageItems, currentIndex, processingTargetIndex, isProcessing, processingProgress)
                    technicalReporter.recordNetworkFailure(action = "apply_template", isSuccess = false, error = error, conversationId = sessionId) { TechnicalReporterProperties(targetId = currentImage.displayImageUrl) }
                    productTrackingReporter.reportOperation(false, fallbackTemplateEvent, currentImage.displayImageUrl, operationType = "template", operationSource = "template", operationName = "模板:${template.name}")
                }
        }
        submitInFlight.value = false
    }
}

private fun moveImageHistory(
    busy: Boolean,
    history: ClawImageHistory?,
    scope: CoroutineScope,
    actionExecution: ActionExecutionContract,
    historyDiagnostics: ClawImageHistoryDiagnostics,
    inputAreaModel: ImageDetailInputAreaModel,
    imageHistories: MutableState<Map<String, ClawImageHistory>>,
    imageItems: MutableState<List<ClawImageItem>>,
    currentIndex: MutableIntState,
    currentImage: ClawImageItem,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String,
    comparing: MutableState<Boolean>,
    redo: Boolean,
) {
    if (busy) return
    if (history == null) return
    // The step is taken from the history as passed in at call time, not as stored when the
    // coroutine runs.
    val nextHistory = if (redo) history.redo() else history.undo()
    scope.launch {
        val descriptor = if (redo) clawImageHistoryRedoAction else clawImageHistoryUndoAction
        executeImageEditAction(actionExecution, descriptor) {
            val nextItem = nextHistory.current()
            // An empty step leaves both the stored history and the image list untouched.
            if (nextItem == null) { CozeToastManager.showText(if (redo) "没有可重做的操作" else "没有可撤销的操作"); return@executeImageEditAction }
            // Adding a pair with an existing key replaces that session's history in a new map, so
            // state observers see the change.
            imageHistories.value = imageHistories.value + (sessionId to nextHistory)
            // A copied list is assigned so the change is observed; the slot is the index at run
            // time, not at call time.
            imageItems.value = imageItems.value.toMutableList().also { it[currentIndex.intValue] = nextItem }
            productTrackingReporter.reportOperation(
                isSuccess = true,
                eventCode = nextItem.imageEditPart.fallbackCode,
                targetId = nextItem.displayImageUrl,
                operationType = if (redo) "redo" else "undo",
                operationSource = "history",
                operationName = if (redo) "重做" else "撤销",
                conversationId = sessionId.ifBlank { currentImage.displayImageUrl },
            )
            comparing.value = false
        }
    }
}

private fun undoMaskStroke(
    undoStack: MutableState<List<ClawImageMaskStroke>>,
    redoStack: MutableState<List<ClawImageMaskStroke>>,
) {
    val currentUndo = undoStack.value
    // Each stack's last element is its top. An empty stack only shows a toast and changes nothing.
    val stroke = currentUndo.lastOrNull() ?: run { CozeToastManager.showText("没有可撤销的涂抹"); return }
    undoStack.value = currentUndo.dropLast(1)
    // The popped stroke becomes the redo top, so a redo restores strokes in the reverse order they
    // were undone.
    redoStack.value = redoStack.value + stroke
}

private fun redoMaskStroke(
    redoStack: MutableState<List<ClawImageMaskStroke>>,
    undoStack: MutableState<List<ClawImageMaskStroke>>,
) {
    val currentRedo = redoStack.value
    val stroke = currentRedo.lastOrNull() ?: run { CozeToastManager.showText("没有可重做的涂抹"); return }
    redoStack.value = currentRedo.dropLast(1)
    undoStack.value = undoStack.value + stroke
}
