package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageCozeSpaceChatRequest
import com.elroren.api.coze_space.TaskOperateTaskRequest
import com.elroren.api.news_server_go.NewsServerGoApi
import com.elroren.api.news_server_go.SystemFeedbackRequest
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskMessageRole
import com.elroren.domain.task.TaskOperation
import com.elroren.domain.task.TaskStatusSnapshot

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val newsServerGoApi: NewsServerGoApi,
    private val taskMessageSendTechnicalReporter: TaskMessageSendTechnicalReporter
) : TaskDetailRepository, TaskHistoryRepository {

    private companion object

    override suspend fun getTaskStatusSnapshot(taskId: String): Result<TaskStatusSnapshot> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            val task = loadTaskInfoOrNull(taskId)
            if (task == null) {
                // A task that can no longer be loaded is reported as deleted
                TaskStatusSnapshot(
                    taskId = taskId,
                    status = "Delete",
                    statusCode = CommonCozeSpaceTaskStatus.Delete.wireCode()
                )
            } else {
                // A blank or missing id from the server falls back to the requested id, so the
                // snapshot always carries a non-blank id.
                val resolvedId = task.taskId.orEmpty().ifBlank { taskId }
                val status = task.taskStatus
                // A null status gives an empty name and a null code rather than failing.
                TaskStatusSnapshot(
                    taskId = resolvedId,
                    status = status?.name.orEmpty(),
                    statusCode = status?.wireCode()
                )
            }
        }
    }

    override suspend fun reportTask(
        task: TaskDetail,
        description: String
    ): Result<Unit> {
        return runCatching {
            // Trimming comes before the blank check, so a description of only spaces is rejected
            // and the trimmed text is sent.
            val normalizedDescription = description.trim()
            require(task.taskId.isNotBlank()) { "任务 ID 为空" }
            require(normalizedDescription.isNotBlank()) { "请输入举报理由" }

            // Each field goes on its own line and the description comes last with no trailing
            // newline, for example "task_id: 42" through "description:" followed by the text.
            val content = buildString {
                appendLine("task_id: ${task.taskId}")
                appendLine("task_title: ${task.title}")
                appendLine("task_type: ${task.type}")
                appendLine("task_status: ${task.status}")
                appendLine("description:")
                append(normalizedDescription)
            }
            val response = newsServerGoApi.feedback(
                SystemFeedbackRequest(
                    content = content,
                    source = "coze_space_task_report"
                )
            ).getOrThrow()
            ensureFeedbackSuccess(response.code, response.message)
        }
    }

    override suspend fun sendMessage(
        taskId: String,
        content: String
    ): Result<TaskDetailMessage> {
        return runCatching {
            if (taskId.isBlank()) {
                // Local validation failures are reported under their own stage, separate from
                // response problems.
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskDetail,
                    TaskMessageSendFailureStage.LocalValidation
                )
                throw IllegalArgumentException("任务无效")
            }
            val response = cozeSpaceApi.cozeSpaceChat(
                MessageCozeSpaceChatRequest(
                    taskId = taskId,
                    question = content,
                    isTask = true
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val data = response.data
            // A blank queryId is treated the same as a missing one.
            val queryId = data?.queryId?.takeIf { it.isNotBlank() }
            // The failure stage is reported before throwing, because runCatching turns the
            // exception into a Result and the caller only sees the failure.
            if (data == null || queryId == null) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskDetail,
                    TaskMessageSendFailureStage.ResponseValidation
                )
                throw IllegalStateException("任务对话发送结果为空")
            }
            // The server's queryId becomes the message id, and the content is kept exactly as
            // passed in.
            TaskDetailMessage(
                messageId = queryId,
                role = TaskMessageRole.User,
                content = content
            )
        }
    }

    override suspend fun operateTask(
        taskId: String,
        operation: TaskOperation
    ): Result<Unit> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            val response = cozeSpaceApi.operateTask(
                TaskOperateTaskRequest(
                    taskId = taskId,
                    operateType = operation.toApiType()
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    /**
     * Keys are kept and only the values are converted.
     */
    private fun TaskActionValue.ObjectValue.toBamObject(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            fields = fields.mapValues { (_, value) ->
                value.toBamValue()
            }
        )
    }

}
