package com.elroren.data.task

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ScheduledTaskCreateCozeScheduledTaskRequest
import com.elroren.api.coze_space.ScheduledTaskUpdateCozeScheduledTaskRequest
import com.elroren.api.coze_space.TaskOperateTaskReplayRequest
import com.elroren.api.coze_space.TaskTaskReplayOperateType
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.developer_api.DeveloperApiSpaceListRequest
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskScheduleDraft
import com.elroren.domain.task.TaskWorkspace

// Repository backed by the coze task APIs: share visibility, scheduled tasks and workspaces.
class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val developerApi: DeveloperApiApi?,
) : TaskDetailRepository, TaskHistoryRepository {

    private companion object

    /**
     * Both ids must be non-blank; isPublic picks Open, otherwise Close.
     */
    override suspend fun setTaskSharePublic(taskId: String, shareId: String, isPublic: Boolean): Result<Unit> = runCatching {
        require(taskId.isNotBlank() && shareId.isNotBlank()) { "任务分享信息为空" }
        val response = cozeSpaceApi.operateTaskReplay(
            TaskOperateTaskReplayRequest(
                taskId,
                shareId,
                if (isPublic) TaskTaskReplayOperateType.Open else TaskTaskReplayOperateType.Close,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
    }

    /**
     * All three checks run before any network call; a blank value ends as a failed Result carrying
     * the message, not a thrown exception.
     */
    override suspend fun saveScheduledTask(taskId: String, draft: TaskScheduleDraft): Result<Unit> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        require(draft.trigger.isNotBlank()) { "请选择执行时间" }
        require(draft.query.isNotBlank()) { "请输入任务内容" }
        val task = loadTaskInfo(taskId)
        val sourceTask = task.scheduledTask?.sourceScheduledTask
        // Whether the loaded task already has a source scheduled task decides between creating a
        // new one and updating the existing one by its scheduledTaskId.
        if (sourceTask == null) {
            val response = cozeSpaceApi.createScheduledTask(
                ScheduledTaskCreateCozeScheduledTaskRequest(
                    taskId = taskId,
                    trigger = draft.trigger,
                    query = draft.query,
                    tryRun = draft.tryRun,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        } else {
            val response = cozeSpaceApi.updateScheduledTask(
                ScheduledTaskUpdateCozeScheduledTaskRequest(
                    scheduledTaskId = sourceTask.scheduledTaskId,
                    taskId = taskId,
                    taskType = task.taskType,
                    query = draft.query,
                    // Only send the trigger when it changed
                    trigger = draft.trigger.takeIf { it != sourceTask.trigger },
                    tryRun = draft.tryRun,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    override suspend fun getWorkspaces(): Result<List<TaskWorkspace>> = runCatching {
        // With no developerApi the call succeeds with an empty list rather than failing, and no
        // response code is checked.
        val response = developerApi?.spaceList(DeveloperApiSpaceListRequest())?.getOrThrow()
            ?: return@runCatching emptyList()
        ensureSuccess(response.code, response.msg)
        // Spaces with a null or blank id are dropped; a missing name or icon URL becomes an empty
        // string.
        response.botSpaceList.orEmpty().mapNotNull { space ->
            val id = space.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            TaskWorkspace(id = id, name = space.name.orEmpty(), iconUrl = space.iconUrl.orEmpty())
        }
    }

}
