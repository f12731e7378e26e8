package com.elroren.data.task

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageResumeData
import com.elroren.api.coze_space.MessageSkillBuilderResumeData
import com.elroren.api.coze_space.TaskBrowserResumeData
import com.elroren.api.coze_space.TaskOperatePausedTaskRequest
import com.elroren.api.coze_space.TaskOperateTaskRequest
import com.elroren.api.coze_space.TaskOperateType
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskResumeRequest
import com.elroren.domain.task.TaskResumeResult

internal class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : TaskDetailRepository, TaskHistoryRepository {
    private companion object

    override suspend fun operatePausedTask(
        taskId: String,
        pauseReason: String,
    ): Result<Unit> {
        // Blank arguments, a failed call and a rejected response code all come back as a failed
        // Result instead of being thrown to the caller.
        return runCatching {
            require(taskId.isNotBlank() && pauseReason.isNotBlank()) { "暂停任务参数为空" }
            val response = cozeSpaceApi.operatePausedTask(
                TaskOperatePausedTaskRequest(taskId = taskId, pauseReason = pauseReason),
            ).getOrThrow()
            // getOrThrow only surfaces a failed request, so the response code is checked
            // separately.
            ensureSuccess(response.code, response.msg)
            Unit
        }
    }

    override suspend fun resumeTask(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<Unit> = resumeTaskWithResult(taskId, request).map { Unit }

    override suspend fun resumeTaskWithResult(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<TaskResumeResult> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            when (request) {
                is TaskResumeRequest.BrowserSkip -> {
                    val response = cozeSpaceApi.operateTask(
                        TaskOperateTaskRequest(
                            taskId = taskId,
                            operate = TaskOperateType.Resume,
                            pauseReason = "TAKE_OVER_BROWSER",
                            resumeData = TaskBrowserResumeData(skipTask = true),
                        ),
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg)
                    val answerId = response.data?.answerId
                    // Only answerId is required to be present. The returned messageId is not
                    // checked and becomes an empty string when the response carries none.
                    check(!answerId.isNullOrBlank()) { "浏览器任务恢复结果为空" }
                    TaskResumeResult(messageId = response.data?.messageId ?: "")
                }

                is TaskResumeRequest.Card -> {
                    // A card without resume data still sends an empty MessageResumeData.
                    val resumeData =
                        request.resumeData?.let(::toMessageResumeData) ?: MessageResumeData()
                    sendResumeMessage(
                        taskId = taskId,
                        query = request.query,
                        pauseReason = request.pauseReason,
                        resumeData = resumeData,
                        files = if (request.useCurrentTaskFiles) loadFiles(taskId) else emptyList(),
                        mcpList = if (request.useCurrentTaskMcp) {
                            loadTaskInfo(taskId).mcpToolList
                        } else {
                            null
                        },
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.VideoPlanning -> {
                    val resumeData =
                        request.resumeData?.let(::toMessageResumeData) ?: MessageResumeData()
                    sendResumeMessage(
                        taskId = taskId,
                        query = "确认",
                        pauseReason = "VIDEO_PLANNING",
                        resumeData = resumeData,
                        mcpList = loadTaskInfo(taskId).mcpToolList,
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.Workspace -> {
                    // The chosen space goes in both the query text and the resume data.
                    sendResumeMessage(
                        taskId = taskId,
                        query = "确认技能所属空间：${request.spaceName}",
                        pauseReason = "SELECT_SPACE",
                        resumeData = MessageResumeData(
                            workspaceResumeData = MessageSkillBuilderResumeData(
                                workspaceId = request.spaceId,
                                workspaceName = request.spaceName,
                            ),
                        ),
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.SkillSecrets -> {
                    sendResumeMessage(
                        taskId = taskId,
                        query = "环境变量填写完成",
                        pauseReason = "FILL_SKILL_VARIABLE",
                        resumeData = MessageResumeData(skillEnvValues = request.values),
                    )
                    TaskResumeResult()
                }
            }
        }
    }
}
