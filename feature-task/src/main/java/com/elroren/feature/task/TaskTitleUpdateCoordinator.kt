/*
 * Renames a task after trimming and checking the length of the name, and lets only one save run at
 * a time. When an action execution contract is supplied, the update runs inside its execute block,
 * with the task id attached as the operation; otherwise the update runs directly. Repository
 * failures become a failed Result and are reported, while cancellation is rethrown.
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

internal class TaskTitleUpdateCoordinator(
    private val repository: TaskDetailRepository,
    private val actionExecution: ActionExecutionContract? = null,
    private val reporter: TaskInteractionTechnicalReporter =
        NoopTaskInteractionTechnicalReporter,
) {
    private val mutex = Mutex()

    suspend fun update(taskId: String, taskName: String): Result<String> {
        val normalizedName = taskName.trim()
        // Length is checked after trimming, so "  a  " counts as 1 character, and a blank name
        // becomes 0 and fails.
        if (normalizedName.length !in 1..64) {
            return Result.failure(IllegalArgumentException("任务名称长度应为 1-64 个字符"))
        }
        // tryLock does not wait, so a second update that arrives while one is running fails at
        // once instead of queueing.
        if (!mutex.tryLock()) {
            return Result.failure(IllegalStateException("任务名称保存中"))
        }
        return try {
            executeUpdate(taskId = taskId, taskName = normalizedName)
        } finally {
            // Unlocking in finally releases the lock even when the update throws or is cancelled.
            mutex.unlock()
        }
    }

    private suspend fun executeUpdate(taskId: String, taskName: String): Result<String> {
        val execution = actionExecution ?: return invokeUpdate(taskId, taskName)
        // These three variables record how far the wrapped block got. The catch blocks use them to
        // tell apart a wrapper failure before the block ran, a failure inside the block, and a
        // cancellation raised by the update itself.
        var blockStarted = false
        var result: Result<String>? = null
        var businessCancellation: CancellationException? = null
        try {
            execution.execute(descriptor = TaskTitleUpdateAction) { actionToken ->
                blockStarted = true
                attachOperationBestEffort(
                    execution = execution,
                    actionToken = actionToken,
                    taskId = taskId,
                )
                try {
                    val updateResult = invokeUpdate(taskId, taskName)
                    result = updateResult
                    // getOrThrow turns a failed Result into an exception, so the wrapper sees that
                    // the action failed. The Result stays in result and is returned by the catch
                    // below.
                    updateResult.getOrThrow()
                } catch (cancelled: CancellationException) {
                    businessCancellation = cancelled
                    throw cancelled
                }
            }
        } catch (cancelled: CancellationException) {
            // A cancelled caller propagates; otherwise fall back to the business outcome.
            coroutineContext.ensureActive()
            // A cancellation raised by the update itself is rethrown before any stored result is
            // looked at.
            businessCancellation?.let { throw it }
            result?.let { return it }
            // If the block started but left no result, the cancellation came from inside it and is
            // rethrown. If the block never ran, the update runs directly.
            if (blockStarted) throw cancelled
            return invokeUpdate(taskId, taskName)
        } catch (failure: Throwable) {
            result?.let { return it }
            // The action wrapper failed before running the update, so run it directly.
            if (!blockStarted) return invokeUpdate(taskId, taskName)
            return Result.failure(failure)
        }
        // If execute returns without ever running the block, result is still null and this failure
        // is returned.
        return result ?: Result.failure(IllegalStateException("Task title action returned no result"))
    }

    private suspend fun invokeUpdate(taskId: String, taskName: String): Result<String> {
        val result = try {
            // map replaces the repository's success value with the trimmed name, so callers get
            // back the name that was saved.
            repository.updateTaskName(taskId, taskName).map { taskName }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        result.exceptionOrNull()?.let { failure ->
            if (failure is CancellationException) throw failure
            reporter.reportFailureSafely(
                operation = TaskInteractionTechnicalOperation.UpdateTitle,
                error = failure,
            )
        }
        return result
    }

    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        actionToken: ActionToken,
        taskId: String,
    ): ActionToken = runCatching {
        execution.attachOperation(token = actionToken, operationId = taskId)
    }.getOrDefault(actionToken)

    private companion object {
        // One descriptor is shared by every rename.
        val TaskTitleUpdateAction = ActionDescriptor(
            module = "task",
            scene = "task_detail",
            actionType = "rename",
            flowName = "task_management",
        )
    }
}
