/*
 * Runs a suspend video media operation that returns a Result and reports its failures, optionally
 * inside an ActionExecutionContract's classified execution. Inside the wrapper, the block's own
 * result or exception is captured in locals, so a failure or cancellation from the wrapper never
 * replaces the business outcome. If the wrapper fails before the block starts, the block runs
 * directly instead, so it runs at most once.
 */
package com.elroren.feature.video

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Reporter that discards every failure.
 */
val NoopVideoMediaTechnicalReporter: VideoMediaTechnicalReporter = VideoMediaTechnicalReporter { }

suspend fun <T> executeVideoMediaOperation(
    operation: VideoMediaOperation,
    actionExecution: ActionExecutionContract?,
    reporter: VideoMediaTechnicalReporter,
    operationId: String? = null,
    shouldReportFailure: (Throwable) -> Boolean = { true },
    block: suspend () -> Result<T>,
): Result<T> {
    val execution = actionExecution
        ?: return invokeVideoMediaOperation(operation, reporter, shouldReportFailure, block)
    var blockStarted = false
    var businessResult: Result<T>? = null
    var businessThrowable: Throwable? = null
    try {
        // A Result.failure is classified as FAILURE even though no exception escapes the block.
        return execution.executeClassified(
            ActionDescriptor("video", "media", operation.actionType, operation.flowName),
            { result: Result<T> ->
                if (result.isSuccess) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
        ) { token: ActionToken ->
            blockStarted = true
            // A null or blank id skips attachment, and the returned token is not used further.
            operationId?.takeIf { it.isNotBlank() }?.let { id ->
                attachVideoMediaOperationBestEffort(execution, token, id)
            }
            try {
                val result = invokeVideoMediaOperation(operation, reporter, shouldReportFailure, block)
                businessResult = result
                result
            } catch (throwable: Throwable) {
                businessThrowable = throwable
                throw throwable
            }
        }
    } catch (cancellation: CancellationException) {
        // Rethrows if this coroutine itself was cancelled; otherwise the wrapper raised the
        // cancellation and any captured outcome wins.
        coroutineContext.ensureActive()
        businessResult?.let { return it }
        businessThrowable?.let { throw it }
        // The block started but recorded nothing, so the cancellation propagates instead of
        // running the block twice.
        if (blockStarted) throw cancellation
        // The diagnostics wrapper was cancelled before the block ran: run it directly.
        return invokeVideoMediaOperation(operation, reporter, shouldReportFailure, block)
    } catch (throwable: Throwable) {
        businessResult?.let { return it }
        businessThrowable?.let { throw it }
        if (!blockStarted) {
            // The diagnostics wrapper failed before the block ran: run it directly.
            return invokeVideoMediaOperation(operation, reporter, shouldReportFailure, block)
        }
        return Result.failure(throwable)
    }
}

private suspend fun <T> invokeVideoMediaOperation(
    operation: VideoMediaOperation,
    reporter: VideoMediaTechnicalReporter,
    shouldReportFailure: (Throwable) -> Boolean,
    block: suspend () -> Result<T>,
): Result<T> {
    val result = try {
        block()
    } catch (cancellation: CancellationException) {
        // Cancellation is never turned into a failed Result or reported.
        throw cancellation
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    // A Result.failure holding a CancellationException is rethrown, not reported.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
        if (shouldReportFailure(error)) {
            reporter.reportVideoMediaFailureSafely(operation, error)
        }
    }
    return result
}

private fun VideoMediaTechnicalReporter.reportVideoMediaFailureSafely(
    operation: VideoMediaOperation,
    error: Throwable,
) {
    // Reporter exceptions are dropped so reporting cannot change the operation's result.
    try {
        report(
            VideoMediaTechnicalFailure(
                operation.failureMessage,
                operation.api,
                operation.actionType,
                operation.flowName,
                error,
            )
        )
    } catch (_: Throwable) {
    }
}

private fun attachVideoMediaOperationBestEffort(
    execution: ActionExecutionContract,
    token: ActionToken,
    operationId: String,
): ActionToken {
    // Keeps the original token when attachOperation throws.
    var attached = token
    try {
        attached = execution.attachOperation(token, operationId)
    } catch (_: Throwable) {
    }
    return attached
}

/**
 * Returns false, suppressing the report, when the message starts with one fixed prefix or equals
 * one fixed text; a null message counts as empty and is reported.
 */
fun shouldReportEditedVideoExportFailure(error: Throwable): Boolean {
    val message = error.message ?: ""
    return !message.startsWith("\u5408\u6210\u5931\u8d25") &&
        message != "\u5408\u6210\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
}
