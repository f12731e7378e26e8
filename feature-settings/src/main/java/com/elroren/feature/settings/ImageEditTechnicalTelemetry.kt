/*
 * Wraps image editing work with failure reporting and action-execution tracking. The reporting
 * helpers send a failure to an ImageEditTechnicalReporter, then either return the Result unchanged
 * or rethrow, and they skip cancellation so it propagates unreported. executeImageEditAction
 * routes a Result-returning block through an optional ActionExecutionContract and classifies its
 * outcome as success or failure. It runs the block directly when there is no execution or the
 * execution never invoked the block. Two mappers choose the reported operation from an edit mode
 * or from a prompt override.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Stable identifiers for image editing actions. */
val ImageDetailMessageSendAction = ActionDescriptor("chat", "conversation", "send", "input_area")
/**
 * These descriptors share the settings module and image_editor scene and differ only by action
 * type and flow name.
 */
val ClawMaskedImageEditAction = ActionDescriptor(
    module = "settings",
    scene = "image_editor",
    actionType = "process",
    flowName = "masked_edit"
)
val ClawTemplateImageEditAction = ActionDescriptor(
    module = "settings",
    scene = "image_editor",
    actionType = "claw_image_template_edit",
    flowName = "template_edit"
)
val ClawImageHistoryUndoAction = ActionDescriptor(
    module = "settings",
    scene = "image_editor",
    actionType = "claw_image_history_undo",
    flowName = "history_undo"
)
val ClawImageHistoryRedoAction = ActionDescriptor(
    module = "settings",
    scene = "image_editor",
    actionType = "claw_image_history_redo",
    flowName = "history_redo"
)

/** Never lets a failing reporter mask the original image editing failure; cancellation is not reported. */
fun ImageEditTechnicalReporter.reportSafely(
    surface: ImageEditTechnicalSurface,
    operation: ImageEditTechnicalOperation,
    error: Throwable
) {
    if (error is CancellationException) return
    // runCatching discards any exception thrown by report, so the caller sees only its original
    // error.
    runCatching { report(ImageEditTechnicalFailure(surface, operation, error)) }
}

/**
 * Reports the failure embedded in an existing edit Result and returns the Result unchanged.
 */
internal fun <T> Result<T>.reportImageEditFailure(
    reporter: ImageEditTechnicalReporter,
    surface: ImageEditTechnicalSurface,
    operation: ImageEditTechnicalOperation
): Result<T> {
    // Only a failed Result is reported; a successful one passes through untouched.
    exceptionOrNull()?.let { reporter.reportSafely(surface, operation, it) }
    return this
}

internal suspend fun <T> executeImageEditResultWithDiagnostics(
    reporter: ImageEditTechnicalReporter,
    surface: ImageEditTechnicalSurface,
    operation: ImageEditTechnicalOperation,
    block: suspend () -> Result<T>
): Result<T> =
    try {
        // A failed Result is reported and returned, while a thrown exception is reported and
        // rethrown by the branch below.
        block().reportImageEditFailure(reporter, surface, operation)
    } catch (error: CancellationException) {
        // Cancellation is rethrown without reporting so that coroutine cancellation stays silent.
        throw error
    } catch (error: Throwable) {
        reporter.reportSafely(surface, operation, error)
        throw error
    }

/**
 * Runs [block] through the action execution, keeping the block's own result or failure
 * so it wins over a failure of the execution itself; runs [block] directly if it never started.
 */
internal suspend fun <T> executeImageEditAction(
    actionExecution: ActionExecutionContract?,
    descriptor: ActionDescriptor,
    block: suspend (ActionToken?) -> Result<T>
): Result<T> {
    if (actionExecution == null) return block(null)
    // These locals are written inside the tracked block and read after the execution finishes, so
    // the block's own outcome overrides whatever the execution returned or threw.
    var blockStarted = false
    var businessFailure: Throwable? = null
    var businessResult: Result<T>? = null
    var cancellation: CancellationException? = null
    var unexpected: Throwable? = null
    try {
        // For example, if the block returns success(x) but the execution then throws, the catch
        // stores the error and success(x) is still returned below.
        return actionExecution.executeClassified(
            descriptor,
            { result: Result<T> ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            }
        ) { token ->
            blockStarted = true
            try {
                block(token).also { businessResult = it }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                businessFailure = error
                throw error
            }
        }
    } catch (error: CancellationException) {
        // This throws at once if the calling coroutine is itself cancelled; otherwise the
        // exception is kept and weighed after the block's outcome.
        currentCoroutineContext().ensureActive()
        cancellation = error
    } catch (error: Throwable) {
        unexpected = error
    }
    // The order of precedence is the block's result, then the block's exception, then a direct run
    // if the block never started, then a held cancellation, and finally the execution's own error
    // wrapped as a failure.
    businessResult?.let { return it }
    businessFailure?.let { throw it }
    if (!blockStarted) return block(null)
    cancellation?.let { throw it }
    // Reaching here means the try neither returned nor stored a cancellation, so unexpected is
    // always set.
    return Result.failure(checkNotNull(unexpected))
}

/** Reports a failure of synchronous preparation work and rethrows it. */
internal inline fun <T> captureImageEditPreparationFailure(
    reporter: ImageEditTechnicalReporter,
    surface: ImageEditTechnicalSurface,
    operation: ImageEditTechnicalOperation,
    block: () -> T
): T =
    try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // The error is reported and then rethrown, so the caller still handles the preparation
        // failure itself.
        reporter.reportSafely(surface, operation, error)
        throw error
    }

/**
 * The when covers every edit mode, and each one maps to a masked operation.
 */
internal fun ClawImageEditMode.technicalOperation(): ImageEditTechnicalOperation =
    when (this) {
        ClawImageEditMode.LocalAdjust -> ImageEditTechnicalOperation.MaskedLocalAdjust
        ClawImageEditMode.Erase -> ImageEditTechnicalOperation.MaskedErase
        ClawImageEditMode.TextReplace -> ImageEditTechnicalOperation.MaskedTextEdit
    }

/**
 * Only exact prompt override strings match, and two different spellings both lead to Sharpen; null
 * or any other text falls back to DirectImageEdit.
 */
internal fun imageEditTechnicalOperation(promptOverride: String?): ImageEditTechnicalOperation =
    when (promptOverride) {
        "抠图" -> ImageEditTechnicalOperation.Cutout
        "变清晰", "请将这个图片变清晰" -> ImageEditTechnicalOperation.Sharpen
        "照片动起来" -> ImageEditTechnicalOperation.LivePhoto
        else -> ImageEditTechnicalOperation.DirectImageEdit
    }
