/*
 * Stops a task through the repository and lets only one stop run at a time per coordinator. When
 * an action-execution contract is given, the stop runs inside its execute block, with the task id
 * attached to the action token. Local variables record whether the block started and what it
 * produced. When execute throws, those records decide the outcome: a direct stop if the block
 * never ran, the recorded result if it did, or the cancellation rethrown.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskOperation
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

class TaskStopCoordinator(
    private val repository: TaskDetailRepository,
    private val actionExecution: ActionExecutionContract? = null,
) {
    private val mutex = Mutex()

    suspend fun stop(taskId: String): Result<Unit> {
        // tryLock does not suspend, so a second concurrent call fails at once instead of waiting
        // behind the running stop.
        if (mutex.tryLock().not()) {
            return Result.failure(IllegalStateException("任务停止中"))
        }
        return try {
            executeStop(taskId)
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun executeStop(taskId: String): Result<Unit> {
        val execution = actionExecution ?: return invokeStop(taskId)
        // These are written inside the block and read in the catch clauses to tell where a failure
        // arose.
        var blockStarted = false
        var businessCancellation: CancellationException? = null
        var businessResult: Result<Unit>? = null

        try {
            execution.execute(TaskStopAction) { token ->
                blockStarted = true
                attachOperationBestEffort(execution, token, taskId)
                try {
                    val result = invokeStop(taskId)
                    businessResult = result
                    // Turns a failed stop into a throw so execute sees the failure, while the
                    // original result stays in businessResult.
                    result.getOrThrow()
                } catch (e: CancellationException) {
                    businessCancellation = e
                    throw e
                }
            }
        } catch (e: CancellationException) {
            // Cancellation of the caller's own coroutine wins over every recorded outcome.
            currentCoroutineContext().ensureActive()
            businessCancellation?.let { throw it }
            businessResult?.let { return it }
            if (blockStarted) throw e
            // The business block never ran, so stop the task directly.
            return invokeStop(taskId)
        } catch (e: Throwable) {
            businessResult?.let { return it }
            if (!blockStarted) {
                // The business block never ran, so stop the task directly.
                return invokeStop(taskId)
            }
            return Result.failure(e)
        }

        return businessResult ?: Result.success(Unit)
    }

    private suspend fun invokeStop(taskId: String): Result<Unit> =
        try {
            // A failure that carries a cancellation is rethrown, so it is not reported as an
            // ordinary stop failure.
            val result = repository.operateTask(taskId, TaskOperation.Stop)
            result.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
            }
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        taskId: String,
    ): ActionToken {
        return try {
            execution.attachOperation(token, taskId)
        } catch (_: Throwable) {
            token
        }
    }

    private companion object {
        val TaskStopAction = ActionDescriptor("task", "task_detail", "stop", "input_area")
    }
}
