/*
 * Runs a file-viewer operation that returns a Result, reports any non-cancellation failure, and
 * can wrap the run in an action-tracking contract. executeFileViewerOperation chooses the tracked
 * or untracked path. Both paths end in invokeFileViewerOperation, which turns thrown exceptions
 * into failures and reports them. Local flags record whether the block started and what it
 * produced. This lets a failure in the tracking wrapper neither discard the business outcome nor
 * run the block twice.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

val NoopFileViewerTechnicalReporter = object : FileViewerTechnicalReporter {
    override fun report(failure: FileViewerTechnicalFailure) = Unit
}

/**
 * Cancellations are not reported, and any exception thrown by the reporter is swallowed so that
 * reporting cannot break the caller.
 */
fun FileViewerTechnicalReporter.reportFailureSafely(
    operation: FileViewerTechnicalOperation,
    error: Throwable,
) {
    if (error is CancellationException) return
    runCatching {
        report(FileViewerTechnicalFailure(operation = operation, error = error))
    }
}

internal suspend fun <T> executeFileViewerOperation(
    operation: FileViewerTechnicalOperation,
    actionExecution: ActionExecutionContract?,
    reporter: FileViewerTechnicalReporter,
    block: suspend () -> Result<T>,
): Result<T> {
    // Without a tracking contract the block runs directly, still with reporting.
    if (actionExecution == null) return invokeFileViewerOperation(operation, reporter, block)

    // Set from inside the wrapper so that the catch blocks below can tell a wrapper failure from a
    // business outcome.
    var blockStarted = false
    var businessCancellation: CancellationException? = null
    var businessResult: Result<T>? = null
    return try {
        actionExecution.executeClassified(
            descriptor = operation.actionDescriptor(),
            outcomeOf = { result: Result<T> ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            blockStarted = true
            // Attaching the action id is best effort, and the block runs even if attaching fails.
            attachFileViewerOperationBestEffort(actionExecution, token)
            try {
                invokeFileViewerOperation(operation, reporter, block).also { result ->
                    businessResult = result
                }
            } catch (cancellation: CancellationException) {
                businessCancellation = cancellation
                throw cancellation
            }
        }
    } catch (cancellation: CancellationException) {
        // A cancellation from the tracking wrapper must not swallow the business outcome.
        currentCoroutineContext().ensureActive()
        businessCancellation?.let { throw it }
        businessResult?.let { return it }
        if (blockStarted) throw cancellation
        // The tracking wrapper failed before the block ran, so run it untracked.
        invokeFileViewerOperation(operation, reporter, block)
    } catch (error: Throwable) {
        // For other wrapper errors, a started block with no recorded result gives a failure rather
        // than a second run.
        businessResult?.let { return it }
        if (blockStarted) Result.failure(error) else invokeFileViewerOperation(operation, reporter, block)
    }
}

private suspend fun <T> invokeFileViewerOperation(
    operation: FileViewerTechnicalOperation,
    reporter: FileViewerTechnicalReporter,
    block: suspend () -> Result<T>,
): Result<T> {
    // Thrown cancellations pass through, and other Exceptions become failures, while Errors still
    // propagate.
    val result = try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Exception) {
        Result.failure(error)
    }
    val error = result.exceptionOrNull()
    // A Result.failure that holds a cancellation is rethrown rather than reported.
    if (error is CancellationException) throw error
    if (error != null) reporter.reportFailureSafely(operation, error)
    return result
}

/**
 * Module and scene are fixed, and the enum entry supplies the action type and flow name.
 */
private fun FileViewerTechnicalOperation.actionDescriptor(): ActionDescriptor =
    ActionDescriptor(
        module = "files",
        scene = "file_viewer",
        actionType = actionType,
        flowName = flowName,
    )

private fun attachFileViewerOperationBestEffort(
    execution: ActionExecutionContract,
    token: ActionToken,
): ActionToken {
    return runCatching {
        execution.attachOperation(
            token = token,
            operationId = token.actionId,
        )
    }.getOrElse { token }
}
