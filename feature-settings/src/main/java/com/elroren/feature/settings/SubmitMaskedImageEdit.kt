/*
 * Submits a masked image edit. It exports the drawn mask strokes as a PNG, then sends the edit
 * through the repository with the mode's template type. On success it records tracking, clears the
 * mask strokes and starts image processing for the returned message. Mask export and submission
 * each run inside a diagnostics wrapper that reports against the same surface and operation. This
 * function writes the caller's shared Compose state only in the success branch.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.architecture.diagnostics.ActionToken

internal suspend fun submitMaskedImageEdit(
    token: ActionToken?,
    reporter: ImageEditTechnicalReporter,
    operation: ImageEditTechnicalOperation,
    maskStrokes: MutableState<List<ClawImageMaskStroke>>,
    maskCanvasSize: MutableState<IntSize>,
    repository: ImageEditRepository,
    sessionId: String,
    prompt: String,
    file: ImageEditFile,
    maskFileName: String,
    mode: ClawImageEditMode,
    targetIndex: Int,
    productTrackingReporter: ImageProductTrackingReporter,
    currentImage: ClawImageItem,
    redoMaskStrokes: MutableState<List<ClawImageMaskStroke>>,
    onOpenSession: (String) -> Unit,
    currentIndex: MutableIntState,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    editMode: MutableState<ClawImageEditMode?>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    imageItems: MutableState<List<ClawImageItem>>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
): Result<ImageEditDispatch.ApiTemplate> {
    // The PNG is built from the strokes and canvas size as they are at call time, so it matches
    // the canvas the user submitted.
    val png = captureImageEditPreparationFailure(
        reporter = reporter,
        surface = ImageEditTechnicalSurface.ClawImageDetail,
        operation = operation,
    ) {
        exportClawMaskPng(
            strokes = maskStrokes.value,
            canvasSize = maskCanvasSize.value,
        )
    }
    // onSuccess only runs side effects, so the caller gets the same Result, success or failure,
    // that the wrapped submission produced.
    return executeImageEditResultWithDiagnostics(
        reporter = reporter,
        surface = ImageEditTechnicalSurface.ClawImageDetail,
        operation = operation,
    ) {
        repository.submitClawMaskedImageEdit(
            sessionId = sessionId,
            prompt = prompt,
            file = file,
            maskFileName = maskFileName,
            maskPng = png,
            templateType = mode.templateType,
        )
    }.onSuccess {
        // Tracking uses the image item passed in at submit time and the returned template result.
        trackSuccessfulEdit(
            trackingReporter = productTrackingReporter,
            item = currentImage,
            sessionId = sessionId,
            apiTemplate = it,
        )
        // Both undo and redo stroke lists are emptied so the submitted mask cannot be restored;
        // after a failure they are kept, so the user can retry.
        maskStrokes.value = emptyList()
        redoMaskStrokes.value = emptyList()
        // Arguments are positional and must follow startImageProcessing's parameter order; the new
        // messageId, targetIndex and the token's actionId (null without a token) are passed last.
        startImageProcessing(
            onOpenSession,
            sessionId,
            currentIndex,
            templatePreview,
            comparing,
            editMode,
            processingActionId,
            processingGeneration,
            processingMessageId,
            imageItems,
            processingTargetIndex,
            isProcessing,
            processingProgress,
            it.messageId,
            "局部图片编辑任务已提交",
            targetIndex,
            token?.actionId,
        )
    }
}
