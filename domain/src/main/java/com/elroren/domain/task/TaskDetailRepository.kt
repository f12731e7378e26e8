/*
 * A single task's contract covers loading, status, renaming, deletion, pausing, resuming,
 * messages, feedback and reporting. Every call returns a Result instead of throwing. Members with
 * default bodies need overriding only when an implementation supports them.
 */
package com.elroren.domain.task

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlin.Result
import kotlin.collections.emptyList

interface TaskDetailRepository {
    suspend fun getTaskDetail(taskId: String, query: String, taskType: String): Result<TaskDetail>

    suspend fun getTaskStatusSnapshot(taskId: String): Result<TaskStatusSnapshot>

    suspend fun reportTaskRead(taskId: String, readProgress: String? = null): Result<Unit>

    suspend fun updateTaskName(taskId: String, taskName: String): Result<Unit>

    suspend fun deleteTask(taskId: String): Result<Unit>

    /**
     * Succeeds without doing any work by default, so callers can invoke it unconditionally.
     */
    suspend fun confirmPlanIfNeeded(taskId: String): Result<Unit> = Result.success(Unit)

    suspend fun operatePausedTask(taskId: String, pauseReason: String): Result<Unit>

    suspend fun operateTask(taskId: String, operation: TaskOperation): Result<Unit>

    suspend fun resumeTask(taskId: String, request: TaskResumeRequest): Result<Unit>

    /**
     * A failure from resumeTask passes through unchanged, and a success maps to a no-argument
     * TaskResumeResult, so overriding resumeTask alone is enough.
     */
    suspend fun resumeTaskWithResult(
        taskId: String,
        request: TaskResumeRequest
    ): Result<TaskResumeResult> =
        resumeTask(taskId, request).map {
            TaskResumeResult()
        }

    suspend fun getWorkspaces(): Result<List<TaskWorkspace>> = Result.success(emptyList())

    suspend fun sendMessage(taskId: String, content: String): Result<TaskDetailMessage>

    /**
     * The default flow completes at once without emitting, so collectors get no change signals
     * unless this is overridden.
     */
    fun observeTaskChanges(taskId: String): Flow<Unit> = emptyFlow()

    suspend fun getMessageFeedback(taskId: String, messageId: String): Result<TaskMessageFeedback?>

    suspend fun setMessageFeedback(
        taskId: String,
        messageId: String,
        feedback: TaskMessageFeedback?
    ): Result<Unit>

    suspend fun reportTask(task: TaskDetail, description: String): Result<Unit>

    /**
     * These four members default to a failed Result holding UnsupportedOperationException, so
     * callers must check the Result.
     */
    suspend fun saveScheduledTask(taskId: String, draft: TaskScheduleDraft): Result<Unit> =
        Result.failure(UnsupportedOperationException("定时任务暂不可用"))

    suspend fun prepareTaskShare(taskId: String): Result<TaskShareInfo> =
        Result.failure(UnsupportedOperationException("任务分享暂不可用"))

    suspend fun setTaskSharePublic(taskId: String, shareId: String, isPublic: Boolean): Result<Unit> =
        Result.failure(UnsupportedOperationException("任务分享设置暂不可用"))

    suspend fun deleteTaskFile(fileId: String): Result<Unit> =
        Result.failure(UnsupportedOperationException("删除任务文件暂不可用"))
}
