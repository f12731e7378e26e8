package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Submits an edit for the painted mask region; without an edit mode it falls back to a plain edit.
private fun submitMaskedImageEdit(
    isSubmitting: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    editMode: MutableState<ClawImageEditMode?>,
    currentImage: ClawImageItem,
    currentIndex: MutableIntState,
    imageItems: MutableState<List<ClawImageItem>>,
    technicalReporter: ImageEditTechnicalReporter?,
    actionExecution: ActionExecutionContract,
    submitInFlight: MutableState<Boolean>,
    imageEditRepository: ImageEditRepository,
    neutralChatRepository: ChatRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    maskStrokes: MutableState<List<ClawImageMaskStroke>>,
    maskCanvasSize: MutableState<IntSize>,
    redoMaskStrokes: MutableState<List<ClawImageMaskStroke>>,
    promptInput: String,
) {
    val selectedEditMode = editMode.value
    val sourceFile = currentEditFile(currentImage)
    // Captured before launching, so a swipe during the request does not change which index
    // receives the edited file.
    val targetIndex = currentIndex.intValue

    // Without an edit mode this delegates before any checks here, passing isSubmitting along so
    // the plain edit path applies its own guards.
    if (selectedEditMode == null) {
        submitImageEdit(
            currentImage,
            isSubmitting,
            sessionId,
            scope,
            currentIndex,
            editMode,
            imageItems,
            technicalReporter,
            actionExecution,
            submitInFlight,
            imageEditRepository,
            neutralChatRepository,
            productTrackingReporter,
            onOpenSession,
            templatePreview,
            comparing,
            processingActionId,
            processingGeneration,
            processingMessageId,
            processingTargetIndex,
            isProcessing,
            processingProgress,
        )
        return
    }
    if (isSubmitting) return
    if (sessionId.isBlank()) {
        CozeToastManager.showText("缺少会话 ID")
        return
    }
    // && binds tighter than ||, so the file is accepted when either its URI or its URL is
    // non-blank.
    if (sourceFile == null || sourceFile.fileUri.isBlank() && sourceFile.fileUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    if (maskStrokes.value.isEmpty()) {
        CozeToastManager.showText("请先在图片上涂抹需要处理的区域")
        return
    }
    val canvasSize = maskCanvasSize.value
    // The mask PNG is rendered at this canvas size, so a zero or negative dimension is rejected
    // before submitting.
    if (canvasSize.width <= 0 || canvasSize.height <= 0) {
        CozeToastManager.showText("蒙层尺寸异常，请重新进入编辑")
        return
    }

    val editPrompt = selectedEditMode.prompt(promptInput)
    // A millisecond timestamp gives each submission its own mask file name.
    val maskFileName = "mask_${settingsCurrentTimeMillis()}.png"
    scope.launch {
        // Cleared at the end of the coroutine; a failed edit arrives as a Result and is shown in
        // onFailure rather than thrown, so the clear still runs.
        submitInFlight.value = true
        val operation = selectedEditMode.technicalOperation()
        executeImageEditAction(actionExecution, clawMaskedImageEditAction) {
            technicalReporter?.masked(
                operation = operation,
                maskStrokes = maskStrokes.value,
                maskCanvasSize = maskCanvasSize.value,
            )
            imageEditRepository.maskedEditImage(
                sessionId = sessionId,
                text = editPrompt,
                file = sourceFile,
                editCapability = selectedEditMode.id,
                maskImagePath = maskFileName,
                maskPngBytes = maskStrokes.value.toMaskPngBytes(maskCanvasSize.value),
            ).mapCatching { result ->
                val nextSessionId = result.sessionId.ifBlank { sessionId }
                technicalReporter?.result(
                    query = result.query,
                    editableSessionId = nextSessionId,
                )
                // The new session is opened only when the backend returned a different ID.
                if (nextSessionId != sessionId) {
                    onOpenSession(nextSessionId)
                }
                productTrackingReporter.productTracking(
                    result = result,
                    editableSessionId = nextSessionId,
                )
                applyEditedFile(
                    item = currentImage,
                    editedFile = result.file,
                    editableSessionId = nextSessionId,
                    targetIndex = targetIndex,
                    currentIndex = currentIndex,
                    imageItems = imageItems,
                    templatePreview = templatePreview,
                    comparing = comparing,
                    maskStrokes = maskStrokes,
                    redoMaskStrokes = redoMaskStrokes,
                    editMode = editMode,
                    processingActionId = processingActionId,
                    processingGeneration = processingGeneration,
                    processingMessageId = processingMessageId,
                    processingTargetIndex = processingTargetIndex,
                    isProcessing = isProcessing,
                    processingProgress = processingProgress,
                )
            }
        }.onFailure { throwable ->
            CozeToastManager.showText(throwable.message ?: "局部图片编辑提交失败")
        }
        submitInFlight.value = false
    }
}

// Moves the current index by one image when the drag passes the swipe threshold.
private fun clawImageSwipeStep(
    images: List<ClawImageItem>,
    currentIndex: MutableIntState,
    dragAmount: Float,
) {
    currentIndex.intValue = clawImageIndexAfterSwipe(currentIndex.intValue, images.size, dragAmount)
}

/**
 * Several capability names map to Erase; any unrecognised name yields null, meaning no edit mode.
 */
private fun String.toClawImageEditMode(): ClawImageEditMode? =
    when (this) {
        "remove_background_inpaint" -> ClawImageEditMode.Erase
        "text_replace" -> ClawImageEditMode.TextReplace
        "redraw" -> ClawImageEditMode.LocalAdjust
        "erase" -> ClawImageEditMode.Erase
        "inpainting" -> ClawImageEditMode.Erase
        else -> null
    }

/**
 * An empty list gives 0; otherwise the index is clamped, e.g. 7 with 3 images gives 2.
 */
internal fun clawImageInitialIndex(
    initialImageIndex: Int,
    imageCount: Int,
): Int = if (imageCount <= 0) 0 else initialImageIndex.coerceIn(0, imageCount - 1)

internal fun clawImageIndexAfterSwipe(
    currentIndex: Int,
    imageCount: Int,
    dragAmount: Float,
): Int {
    if (imageCount <= 0) return 0
    // Normalised first, so an out-of-range index is clamped before stepping.
    var nextIndex = clawImageInitialIndex(currentIndex, imageCount)
    // A drag of at least 48 to the left moves to the next image, and 48 to the right moves to the
    // previous one; the first and last images stay put.
    if (dragAmount <= -48f) {
        nextIndex = (nextIndex + 1).coerceAtMost(imageCount - 1)
    } else if (dragAmount >= 48f) {
        nextIndex = (nextIndex - 1).coerceAtLeast(0)
    }
    return nextIndex
}

internal fun clawImagesAfterProcessingCompletion(
    images: List<ClawImageItem>,
    targetIndex: Int,
    completedImage: ClawImageItem,
): List<ClawImageItem> {
    // With no images, the completed image becomes the whole list.
    if (images.isEmpty()) return listOf(completedImage)
    val normalizedTarget = clawImageInitialIndex(targetIndex, images.size)
    return images.mapIndexed { index, item ->
        if (index == normalizedTarget) completedImage else item
    }
}
