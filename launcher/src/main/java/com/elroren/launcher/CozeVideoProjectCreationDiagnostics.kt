/*
 * Runs a suspend project-creation call, optionally inside a classified diagnostics action, so that
 * diagnostics errors do not change the business outcome. With no execution contract the call runs
 * directly. With a contract, the block records whether it started and what it returned or threw.
 * The failure path then replays those captured values instead of the wrapper's error.
 */
package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Descriptor passed to executeClassified for every wrapped creation.
 */
internal val VideoProjectCreationAction = ActionDescriptor(
    "video",
    "project_creation",
    "create",
    "direct"
)

internal suspend fun createVideoProjectWithDiagnostics(
    actionExecution: ActionExecutionContract?,
    reporter: VideoProjectCreationReporter,
    create: suspend () -> Result<String>
): Result<String> {
    if (actionExecution == null) {
        return invokeVideoProjectCreation(reporter, create)
    }

    // Written inside the block so the failure path can tell a wrapper error from a business
    // outcome; a captured result wins even if the wrapper throws afterwards.
    var blockStarted = false
    var businessResult: Result<String>? = null
    var businessThrowable: Throwable? = null
    return runCatching {
        actionExecution.executeClassified(
            VideoProjectCreationAction,
            { result ->
                if (result.isSuccess) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            }
        ) { token ->
            blockStarted = true
            val result = try {
                invokeVideoProjectCreation(reporter, create)
            } catch (throwable: Throwable) {
                businessThrowable = throwable
                throw throwable
            }
            try {
                businessResult = result
                result.getOrNull()?.let { projectId ->
                    attachVideoProjectOperationBestEffort(actionExecution, token, projectId)
                }
            } catch (throwable: Throwable) {
                businessThrowable = throwable
                throw throwable
            }
            result
        }
    }.getOrElse { throwable ->
        if (throwable is CancellationException) currentCoroutineContext().ensureActive()
        businessResult?.let { return it }
        businessThrowable?.let { throw it }
        // The diagnostics wrapper failed before the business block ran: create the project directly.
        if (!blockStarted) return invokeVideoProjectCreation(reporter, create)
        // The block started but captured nothing, so cancellation is rethrown and any other error
        // becomes a failed Result.
        if (throwable is CancellationException) throw throwable
        Result.failure(throwable)
    }
}

private suspend fun invokeVideoProjectCreation(
    reporter: VideoProjectCreationReporter,
    create: suspend () -> Result<String>
): Result<String> {
    // Folds a thrown exception into a failed Result, so create may fail by throwing or by
    // returning a failure.
    val result = runCatching { create() }.getOrElse { throwable -> Result.failure(throwable) }
    result.exceptionOrNull()?.let { throwable ->
        if (throwable is CancellationException) throw throwable
        // Reporting errors are swallowed so they cannot replace the creation failure.
        runCatching { reporter.report(VideoProjectCreationFailure(throwable)) }
    }
    return result
}

private fun attachVideoProjectOperationBestEffort(
    execution: ActionExecutionContract,
    token: ActionToken,
    projectId: String
): ActionToken =
    runCatching {
        // On failure the original token is returned; the caller ignores the value either way.
        execution.attachOperation(token, projectId)
    }.getOrDefault(token)

internal const val VideoProjectCreationFailureMessage: String =
    "[useCreateVideoProject] create project failed"
