/*
 * Runs a task resume through the repository, one call at a time per coordinator, optionally
 * wrapped in an ActionExecutionContract action. resume holds a non-suspending mutex around
 * executeResume. executeResume tracks whether the action block ran and what it produced, and falls
 * back to a direct call when the block never started. invokeResume turns repository exceptions
 * into Result failures but rethrows cancellation.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskResumeRequest
import com.elroren.domain.task.TaskResumeResult
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

class TaskResumeCoordinator(
    private val repository: TaskDetailRepository,
    private val actionExecution: ActionExecutionContract? = null,
) {
    private val mutex = Mutex()

    suspend fun resume(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<TaskResumeResult> {
        // tryLock does not suspend, so a concurrent second call fails at once instead of waiting
        // for the first one.
        if (!mutex.tryLock()) return Result.failure(IllegalStateException("任务恢复中"))
        return try {
            executeResume(
                taskId = taskId,
                request = request,
            )
        } finally {
            // Unlocking in finally releases the lock even when cancellation or an error escapes.
            mutex.unlock()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun executeResume(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<TaskResumeResult> {
        // Without a contract the repository is called directly, with no action tracking.
        val execution = actionExecution ?: return invokeResume(taskId, request)
        // These three locals are set inside the block so the catch branches can tell whether the
        // business call ran and what it returned.
        var blockStarted = false
        var businessCancellation: CancellationException? = null
        var businessResult: Result<TaskResumeResult>? = null
        return try {
            execution.execute(TaskResumeAction) { token ->
                blockStarted = true
                attachOperationBestEffort(
                    execution = execution,
                    token = token,
                    taskId = taskId,
                )
                try {
                    val result = invokeResume(taskId, request)
                    businessResult = result
                    // A failure Result throws here so the contract sees the action as failed,
                    // while the original Result stays in businessResult for the caller.
                    result.getOrThrow()
                } catch (exception: CancellationException) {
                    businessCancellation = exception
                    throw exception
                }
            }
            // A null here means execute returned without running the block, which yields an empty
            // success.
            businessResult ?: Result.success(TaskResumeResult())
        } catch (exception: CancellationException) {
            // A business result wins; if the action block never ran, resume directly instead.
            currentCoroutineContext().ensureActive()
            businessCancellation?.let { cancellation -> throw cancellation }
            // A stored result is returned even if the contract threw afterwards; a started block
            // with no result rethrows; an unstarted block resumes directly.
            businessResult ?: if (blockStarted) {
                throw exception
            } else {
                invokeResume(taskId, request)
            }
        } catch (throwable: Throwable) {
            // For example, when getOrThrow throws inside the block, businessResult already holds
            // that failure Result and it is returned unchanged.
            businessResult ?: if (blockStarted) {
                Result.failure(throwable)
            } else {
                invokeResume(taskId, request)
            }
        }
    }

    private suspend fun invokeResume(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<TaskResumeResult> = try {
        // A failure Result that carries a CancellationException is thrown instead, so cancellation
        // propagates rather than being returned as a value.
        repository.resumeTaskWithResult(taskId, request).also { result ->
            (result.exceptionOrNull() as? CancellationException)?.let { cancellation ->
                throw cancellation
            }
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    @Suppress("TooGenericExceptionCaught")
    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        taskId: String,
    ): ActionToken = try {
        execution.attachOperation(token, taskId)
    } catch (throwable: Throwable) {
        // A failed attach is ignored and the original token is returned.
        token
    }

    private companion object {
        /**
         * One descriptor is shared by every resume action.
         */
        val TaskResumeAction = ActionDescriptor(
            module = "task",
            scene = "task_detail",
            actionType = "resume",
            flowName = "task_interaction",
        )
    }
}
