/*
 * Deletes a task through the repository, either directly or inside an action-execution wrapper
 * when one is given. Concurrent deletes are rejected rather than queued, and wrapper failures
 * before the delete starts fall back to a direct delete, so the repository is still called once.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailRepository
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

class TaskDeletionCoordinator(
    private val repository: TaskDetailRepository,
    private val actionExecution: ActionExecutionContract? = null
) {
    private val mutex = Mutex()

    suspend fun delete(taskId: String): Result<Unit> {
        // tryLock does not suspend: a second call while one is running gets a failure result at
        // once instead of waiting.
        if (!mutex.tryLock()) {
            return Result.failure(IllegalStateException("任务删除中"))
        }
        return try {
            executeDelete(taskId)
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun executeDelete(taskId: String): Result<Unit> {
        // With no wrapper, the delete runs directly with no fallback handling.
        val execution = actionExecution ?: return invokeDelete(taskId)
        var blockStarted = false
        var businessCancellation: CancellationException? = null
        var businessResult: Result<Unit>? = null
        return try {
            execution.execute(TaskDeleteAction) { token ->
                blockStarted = true
                attachOperationBestEffort(
                    execution = execution,
                    token = token,
                    taskId = taskId
                )
                try {
                    val result = invokeDelete(taskId)
                    businessResult = result
                    // Rethrowing a failed result lets the wrapper see the failure; the original
                    // Result is still recovered from businessResult below.
                    result.getOrThrow()
                } catch (cancellation: CancellationException) {
                    businessCancellation = cancellation
                    throw cancellation
                }
            }
            // If the wrapper returns without recording a result, success is reported.
            businessResult ?: Result.success(Unit)
        } catch (cancellation: CancellationException) {
            // Rethrows if the caller's own coroutine was cancelled, so none of the fallbacks below
            // run.
            coroutineContext.ensureActive()
            businessCancellation?.let { throw it }
            // A delete that already finished keeps its result even if the wrapper then reports
            // cancellation.
            businessResult?.let { return it }
            if (blockStarted) {
                throw cancellation
            }
            // The action wrapper was cancelled before running the block: delete directly.
            invokeDelete(taskId)
        } catch (throwable: Throwable) {
            // For example, an I/O failure from the repository is thrown via getOrThrow and caught
            // here, and its original failure Result is returned.
            businessResult?.let { return it }
            if (blockStarted) {
                Result.failure(throwable)
            } else {
                // The action wrapper failed before running the block: delete directly.
                invokeDelete(taskId)
            }
        }
    }

    private suspend fun invokeDelete(taskId: String): Result<Unit> {
        val result = try {
            repository.deleteTask(taskId)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            return Result.failure(throwable)
        }
        val failure = result.exceptionOrNull()
        // A failure that carries a cancellation is thrown, so it propagates as cancellation
        // instead of becoming an ordinary failure result.
        if (failure is CancellationException) {
            throw failure
        }
        return result
    }

    /**
     * Any exception from attachOperation is swallowed and the incoming token is returned, so
     * attaching the operation can never block the delete.
     */
    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        taskId: String
    ): ActionToken =
        runCatching { execution.attachOperation(token, taskId) }
            .getOrDefault(token)

    private companion object {
        val TaskDeleteAction = ActionDescriptor(
            "task",
            "task_detail",
            "delete",
            "task_management"
        )
    }
}
