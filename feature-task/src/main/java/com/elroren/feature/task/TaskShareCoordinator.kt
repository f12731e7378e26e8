/*
 * Runs two task-share actions, preparing share info and running copy then share callbacks, one at
 * a time under a shared mutex. Each action is wrapped twice. runOperation turns thrown errors into
 * failed Results and reports failures that are not cancellations. executeTaskInteraction then
 * routes the action through the optional action pipeline. If that pipeline is missing, or fails or
 * is cancelled before the block starts, the block runs directly; once the block has run, its own
 * outcome wins over pipeline errors.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskShareInfo
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TaskShareCoordinator(
    private val repository: TaskDetailRepository,
    private val actionExecution: ActionExecutionContract? = null,
    private val reporter: TaskInteractionTechnicalReporter = NoopTaskInteractionTechnicalReporter,
) {
    /**
     * Held for the whole call, including the pipeline, so prepare and share never overlap.
     */
    private val mutex = Mutex()

    suspend fun prepare(taskId: String): Result<TaskShareInfo> = mutex.withLock {
        executeTaskInteraction(PrepareShareAction, taskId) {
            runOperation(TaskInteractionTechnicalOperation.PrepareShare) {
                repository.prepareTaskShare(taskId)
            }
        }
    }

    suspend fun share(
        taskId: String,
        copy: suspend () -> Unit,
        share: suspend () -> Unit,
    ): Result<Unit> = mutex.withLock {
        executeTaskInteraction(SystemShareAction, taskId) {
            runOperation(TaskInteractionTechnicalOperation.SystemShare) {
                // If copy throws, share is not called and the failure is reported as SystemShare.
                copy()
                share()
                Result.success(Unit)
            }
        }
    }

    private suspend fun <T> runOperation(
        operation: TaskInteractionTechnicalOperation,
        block: suspend () -> Result<T>,
    ): Result<T> {
        val result = try {
            block()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown before the general catch, so it is never reported or
            // wrapped in a Result.
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        result.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            reporter.reportFailureSafely(operation, throwable)
        }
        return result
    }

    private suspend fun <T> executeTaskInteraction(
        descriptor: ActionDescriptor,
        taskId: String,
        block: suspend () -> Result<T>,
    ): Result<T> {
        // Without a pipeline the block runs exactly once, with no token or operation attachment.
        if (actionExecution == null) return block()
        var blockStarted = false
        var businessResult: Result<T>? = null
        var businessFailure: Throwable? = null
        try {
            actionExecution.execute(descriptor) { token ->
                blockStarted = true
                actionExecution.attachOperationBestEffort(token, taskId)
                try {
                    block()
                        .also { businessResult = it }
                        .getOrThrow()
                } catch (throwable: Throwable) {
                    businessFailure = throwable
                    throw throwable
                }
            }
            return businessResult ?: Result.failure(IllegalStateException("Task action returned no result"))
        } catch (cancellation: CancellationException) {
            // Rethrows if the caller's own coroutine is cancelled, so only a cancellation raised
            // inside the pipeline is recovered below.
            coroutineContext.ensureActive()
            // Checked before businessFailure: a block that returned failure(e) yields that Result
            // instead of throwing e.
            businessResult?.let { return it }
            businessFailure?.let { throw it }
            // The block started but produced nothing, so cancellation propagates rather than
            // running the block a second time.
            if (blockStarted) throw cancellation
            // The action pipeline was cancelled before the block ran; run it directly.
            return block()
        } catch (throwable: Throwable) {
            businessResult?.let { return it }
            businessFailure?.let { throw it }
            // The action pipeline failed before the block ran; run it directly.
            return if (blockStarted) Result.failure(throwable) else block()
        }
    }

    private fun ActionExecutionContract.attachOperationBestEffort(
        token: ActionToken,
        taskId: String,
    ): ActionToken = runCatching { attachOperation(token, taskId) }.getOrDefault(token)

    private companion object {
        val PrepareShareAction = ActionDescriptor("task", "task_detail", "prepare_share", "task_share")
        val SystemShareAction = ActionDescriptor("task", "task_detail", "share", "task_share")
    }
}
