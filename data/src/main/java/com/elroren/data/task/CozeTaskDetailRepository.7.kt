package com.elroren.data.task

import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskMessageRole
import com.elroren.domain.task.TaskPlanMeta
import com.elroren.domain.task.TaskScheduledTask
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * One class serves both the detail and history repository interfaces.
 */
class CozeTaskDetailRepository(
    private val taskDetailService: TaskDetailService,
    private val fileService: FileService,
) : TaskDetailRepository, TaskHistoryRepository {
    /**
     * A blank taskId makes no service calls and returns a placeholder in the Running state.
     */
    override suspend fun getTaskDetail(taskId: String, query: String, taskType: String): Result<TaskDetail> = runCatching {
        if (taskId.isBlank()) {
            // No task yet: build a placeholder detail from the query.
            TaskDetail(
                taskId = "",
                taskName = "未命名任务",
                taskType = taskType,
                taskStatusName = "Running",
                taskStatus = CommonCozeSpaceTaskStatus.Running.wireCode(),
                articleId = "",
                readProgress = "",
                previousPageKey = "",
                messages = if (query.isBlank()) {
                    // A blank query gives a placeholder with no messages rather than an empty user
                    // message.
                    emptyList()
                } else {
                    listOf(
                        TaskDetailMessage(
                            "mock_query_id",
                            TaskMessageRole.User,
                            query,
                        ),
                    )
                },
                planItems = emptyList(),
                files = emptyList(),
            )
        } else {
            // Each side fetch swallows both a failed Result and a thrown exception, falling back
            // to an empty list (or null for the plan file), so one failing call never cancels the
            // scope or fails the whole detail.
            coroutineScope {
                val planItemsDeferred = async { runCatching { taskDetailService.getPlanItems(taskId).getOrNull()?.planItems.orEmpty() }.getOrDefault(emptyList()) }
                val filesDeferred = async { runCatching { fileService.listTaskFiles(taskId).getOrNull()?.files.orEmpty() }.getOrDefault(emptyList()) }
                val planFileDeferred = async { runCatching { fileService.getTaskPlanFile(taskId).getOrNull()?.planFile }.getOrNull() }
                val latestImagesDeferred = async { runCatching { fileService.getTaskLatestImages(taskId).getOrNull()?.latestImages.orEmpty() }.getOrDefault(emptyList()) }

                // Task info and messages load while the four side fetches run; a failure here
                // cancels those fetches and becomes the returned failure.
                val taskInfo = loadTaskInfo(taskId)
                // Messages need the read progress and status from task info, so this must follow
                // loadTaskInfo.
                val history = loadMessages(taskId, taskInfo.readProgress, taskInfo.taskStatus)
                val latestImages = latestImagesDeferred.await()

                // Blank server values fall back to the caller's arguments; the name falls back to
                // the query, then to a fixed label.
                TaskDetail(
                    taskId = taskInfo.taskId?.takeIf { it.isNotBlank() } ?: taskId,
                    taskName = taskInfo.taskName?.takeIf { it.isNotBlank() } ?: query.ifBlank { "任务详情" },
                    taskType = taskInfo.taskType?.takeIf { it.isNotBlank() } ?: taskType,
                    taskStatusName = taskInfo.taskStatus?.name.orEmpty(),
                    taskStatus = taskInfo.taskStatus?.wireCode(),
                    articleId = taskInfo.expertAgentConfig?.articleConfig?.articleId.orEmpty(),
                    stockOnboarding = taskInfo.expertAgentConfig?.stockConfig?.onboarding.orEmpty(),
                    readProgress = taskInfo.readProgress.orEmpty(),
                    previousPageKey = history.nextKey,
                    historyCursor = history.previousCursor,
                    messages = history.messages.enrichWithLatestImages(
                        latestImages = latestImages,
                    ),
                    planItems = planItemsDeferred.await(),
                    files = filesDeferred.await(),
                    planFile = planFileDeferred.await(),
                    scheduledTask = taskInfo.scheduledTask?.sourceScheduledTask?.let { sourceScheduledTask ->
                        TaskScheduledTask(
                            scheduledTaskId = sourceScheduledTask.scheduledTaskId.orEmpty(),
                            trigger = sourceScheduledTask.trigger.orEmpty(),
                            taskPlanV2 = sourceScheduledTask.taskPlanV2?.takeIf(String::isNotBlank)
                                ?: sourceScheduledTask.taskPlan.orEmpty(),
                        )
                    },
                    planMeta = taskInfo.planMeta?.let { planMeta ->
                        TaskPlanMeta(
                            status = planMeta.status?.name.orEmpty(),
                            needConfirm = planMeta.needConfirm == true,
                            terminateType = planMeta.terminateType?.name.orEmpty(),
                        )
                    },
                    mcpToolIds = taskInfo.mcpToolList.orEmpty().mapNotNull { mcp ->
                        mcp.id?.takeIf(String::isNotBlank)
                    },
                )
            }
        }
    }

    private companion object
}
