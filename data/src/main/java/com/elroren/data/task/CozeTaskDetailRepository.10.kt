package com.elroren.data.task

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.LttDeleteTaskFileRequest
import com.elroren.api.coze_space.TaskCozeSpaceTask
import com.elroren.api.coze_space.TaskDeleteCozeSpaceTaskRequest
import com.elroren.api.coze_space.TaskGetTaskInfoRequest
import com.elroren.api.coze_space.TaskOperateTaskRequest
import com.elroren.api.coze_space.TaskOperateType
import com.elroren.api.coze_space.TaskUpdateCozeSpaceTaskRequest
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi
    ) : TaskDetailRepository, TaskHistoryRepository {

    override suspend fun deleteTask(taskId: String): Result<Unit> {
        // Blank IDs and failed API calls end up as Result.failure rather than being thrown to the
        // caller.
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            val response = cozeSpaceApi.deleteCozeSpaceTask(TaskDeleteCozeSpaceTaskRequest(taskID = taskId)).getOrThrow()
            ensureDeleteSuccess(response.code, response.msg)
        }
    }

    override suspend fun deleteTaskFile(fileId: String): Result<Unit> {
        return runCatching {
            require(fileId.isNotBlank()) { "文件 ID 为空" }
            val response = cozeSpaceApi.deleteTaskFile(LttDeleteTaskFileRequest(fileID = fileId)).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    override suspend fun updateTaskName(taskId: String, taskName: String): Result<Unit> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            val trimmedName = taskName.trim()
            // The length is checked after trimming, so "  Report " passes as 6 characters and a
            // whitespace-only name fails. The trimmed value is what gets sent.
            require(trimmedName.length in 1..64) { "任务名称长度应为 1-64 个字符" }
            val response = cozeSpaceApi.updateCozeSpaceTask(
                TaskUpdateCozeSpaceTaskRequest(taskID = taskId, taskName = trimmedName)
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    override suspend fun reportTaskRead(taskId: String, readProgress: String?): Result<Unit> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            val response = cozeSpaceApi.operateTask(
                TaskOperateTaskRequest(
                    taskID = taskId,
                    operateType = TaskOperateType.Read,
                    readProgress = readProgress?.takeIf { it.isNotBlank() }
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    private suspend fun loadTaskInfo(taskId: String): TaskCozeSpaceTask {
        // A missing task becomes an exception, so callers never see null.
        return loadTaskInfoOrNull(taskId) ?: throw IllegalStateException("任务不存在")
    }

    private suspend fun loadTaskInfoOrNull(taskId: String): TaskCozeSpaceTask? {
        val response = cozeSpaceApi.getTaskInfo(TaskGetTaskInfoRequest(taskID = taskId)).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // This is null when the call succeeded but returned no data or no task info.
        return response.data?.taskInfo
    }

    private suspend fun List<TaskDetailMessage>.withTemplateInfo(): List<TaskDetailMessage> =
        coroutineScope {
            // Templates are fetched concurrently, one per message. awaitAll keeps the input order,
            // and if any fetch fails the others are cancelled and that error is rethrown.
            this@withTemplateInfo.map { message ->
                async {
                    val templateDetail = templateRepository.getTemplateDetail(message.templateId)
                    // When no template detail is found, the name, icon and template data become
                    // null.
                    message.copy(
                        templateName = templateDetail?.name,
                        icon = templateDetail?.icon,
                        templateData = templateDetail?.toListItem()
                    )
                }
            }.awaitAll()
        }

    private companion object
}
