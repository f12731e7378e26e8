/*
 * Submits a template edit through the repository, inside a diagnostics wrapper tagged with the
 * image-detail surface and the template-apply operation, then acts on the result. On success it
 * records product tracking for the current image. It then passes the dispatch's message id, the
 * target index and the token's action id to startImageProcessing, together with the Compose state
 * holders that call updates. On failure it shows a toast. The same Result is returned, so callers
 * see the outcome only after these side effects have run.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun applyTemplateAndReport(
    token: ActionToken?,
    technicalReporter: ImageEditTechnicalReporter,
    repository: ImageEditRepository,
    sessionId: String,
    file: ImageEditFile,
    template: ImageEditTemplate,
    targetIndex: Int,
    productTrackingReporter: ImageProductTrackingReporter,
    currentImage: ClawImageItem,
    onOpenSession: (String) -> Unit,
    currentIndexDelegate: MutableIntState,
    templatePreviewDelegate: MutableState<Boolean>,
    comparingDelegate: MutableState<Boolean>,
    editModeDelegate: MutableState<ClawImageEditMode?>,
    processingActionIdDelegate: MutableState<String?>,
    processingGenerationDelegate: MutableLongState,
    processingMessageIdDelegate: MutableState<String?>,
    imageItemsDelegate: MutableState<List<ClawImageItem>>,
    processingTargetIndexDelegate: MutableIntState,
    isProcessingDelegate: MutableState<Boolean>,
    processingProgressDelegate: MutableState<Float>,
): Result<ImageEditDispatch.ApiTemplate> {
    // onSuccess and onFailure return the Result they are called on, so the wrapper's result is
    // returned unchanged.
    return executeImageEditResultWithDiagnostics(
        reporter = technicalReporter,
        surface = ImageEditTechnicalSurface.ClawImageDetail,
        operation = ImageEditTechnicalOperation.TemplateApply
    ) {
        // Only the repository call runs inside the diagnostics block; tracking and processing
        // start run after it completes.
        repository.applyClawImageTemplate(sessionId, file, template)
    }.onSuccess { dispatch ->
        trackSuccessfulEdit(
            productTrackingReporter,
            currentImage,
            sessionId,
            dispatch
        )
        // A null token passes a null action id through to processing.
        startImageProcessing(
            onOpenSession,
            sessionId,
            currentIndexDelegate,
            templatePreviewDelegate,
            comparingDelegate,
            editModeDelegate,
            processingActionIdDelegate,
            processingGenerationDelegate,
            processingMessageIdDelegate,
            imageItemsDelegate,
            processingTargetIndexDelegate,
            isProcessingDelegate,
            processingProgressDelegate,
            dispatch.messageId,
            "模板任务已提交",
            targetIndex,
            token?.actionId
        )
    }.onFailure {
        // The exception's message is shown when present, otherwise a fixed fallback text.
        CozeToastManager.showText(it.message ?: "模板应用失败")
    }
}
