/*
 * Submits an image edit to the repository as an API template, wrapped in technical diagnostics. On
 * success it records product tracking, then passes the returned message id and the screen's
 * mutable Compose state to startImageProcessing, which can change that state directly. On failure
 * it shows a toast. The result is handed back unchanged in both cases, and the function must be
 * called from a coroutine.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.elroren.domain.image.ClawImageEditIntent
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun submitImageEdit(
    token: ActionToken?,
    technicalReporter: ImageEditTechnicalReporter,
    promptOverride: String?,
    imageEditRepository: ImageEditRepository,
    sessionId: String,
    quickEdit: ClawImageQuickEdit?,
    prompt: String,
    file: ImageEditFile,
    intent: ClawImageEditIntent,
    fromVoice: Boolean,
    targetIndex: Int,
    productTrackingReporter: ImageProductTrackingReporter,
    currentImage: ClawImageItem,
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
    processingProgress: MutableState<Float>
): Result<ImageEditDispatch.ApiTemplate> {
    // promptOverride only chooses which diagnostic operation is reported; it does not change the
    // text that is sent.
    val result = executeImageEditResultWithDiagnostics(
        reporter = technicalReporter,
        surface = ImageEditTechnicalSurface.ClawImageDetail,
        operation = imageEditTechnicalOperation(promptOverride)
    ) {
        // A quick edit's prompt replaces the typed prompt. The cast assumes the caller already
        // checked that the intent is ApiTemplate; any other variant throws ClassCastException
        // here.
        imageEditRepository.submitClawImageEditTemplate(
            sessionId = sessionId,
            prompt = quickEdit?.prompt ?: prompt,
            file = file,
            templateType = (intent as ClawImageEditIntent.ApiTemplate).type
        )
    }
    // Tracking runs before processing starts, and both use the same template returned by the
    // repository.
    result.onSuccess { template ->
        trackSuccessfulEdit(productTrackingReporter, currentImage, sessionId, template, fromVoice)
        // targetIndex names the image to process. The action id is null when no token was given.
        startImageProcessing(
            onOpenSession = onOpenSession,
            sessionId = sessionId,
            messageId = template.messageId,
            successMessage = "图片编辑任务已提交",
            imageIndex = targetIndex,
            currentIndex = currentIndex,
            templatePreview = templatePreview,
            comparing = comparing,
            editMode = editMode,
            processingActionId = processingActionId,
            processingGeneration = processingGeneration,
            processingMessageId = processingMessageId,
            imageItems = imageItems,
            processingTargetIndex = processingTargetIndex,
            isProcessing = isProcessing,
            processingProgress = processingProgress,
            actionId = token?.actionId
        )
    }
    // Failures show the error's message, or fixed fallback text when the message is null. Success
    // shows no toast here.
    result.exceptionOrNull()?.let { error ->
        CozeToastManager.showText(error.message ?: "图片编辑任务提交失败")
    }
    // The caller receives the original Result, so it can react to success or failure itself.
    return result
}
