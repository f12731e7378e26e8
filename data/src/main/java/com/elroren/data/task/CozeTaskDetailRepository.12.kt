package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.CommonMcp
import com.elroren.api.coze_space.CommonTaskItem
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageCozeSpaceChatRequest
import com.elroren.api.coze_space.MessageResumeData
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskPlanItem

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : TaskDetailRepository, TaskHistoryRepository {
    private companion object {
    }

    private fun List<TaskDetailMessage>.enrichWithLatestImages(
        latestImages: List<TaskFile>,
    ): List<TaskDetailMessage> {
        // With no images the same list is returned, without copying the messages.
        if (latestImages.isEmpty()) {
            return this
        }
        return map { message ->
            message.copy(
                files = message.files.map { enrichWithLatestImagesEnriched(it, latestImages) },
                actionSteps = message.actionSteps.map { step ->
                    step.copy(
                        actions = step.actions.map { action ->
                            action.copy(files = action.files.map { enrichWithLatestImagesEnriched(it, latestImages) })
                        },
                    )
                },
            )
        }
    }

    private fun TaskActionValue.ObjectValue.toMessageResumeData(): MessageResumeData =
        MessageResumeData.fromJson(this.toBamObject())

    private fun TaskActionValue.toBamValue(): BamValue = when (this) {
        is TaskActionValue.ObjectValue -> this.toBamObject()
        is TaskActionValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
        is TaskActionValue.StringValue -> BamValue.StringValue(value)
        is TaskActionValue.NumberValue -> {
            val raw = value
            // Integer strings are passed on as-is so no precision is lost
            if (raw.matches(Regex("-?\\d+"))) {
                BamValue.Int64NumberValue(raw)
            } else {
                // Decimals and exponent forms such as "1e5" go through Double; a string that does
                // not parse is sent as 0.0 rather than failing.
                BamValue.NumberValue(raw.toDoubleOrNull() ?: 0.0)
            }
        }
        is TaskActionValue.BooleanValue -> BamValue.BooleanValue(value)
        TaskActionValue.NullValue -> BamValue.NullValue
    }

    private suspend fun sendResumeMessage(
        taskId: String,
        query: String,
        pauseReason: String,
        resumeData: MessageResumeData,
        files: List<TaskFile> = emptyList(),
        mcpList: List<CommonMcp>? = null,
    ) {
        val response = cozeSpaceApi.cozeSpaceChat(
            MessageCozeSpaceChatRequest(
                taskId = taskId,
                query = query,
                files = files
                    .map {
                        CommonFile(
                            name = it.name,
                            uri = it.uri,
                            url = it.url,
                        )
                    }
                    .takeIf { it.isNotEmpty() },
                mcpList = mcpList,
                resumeType = "resume",
                pauseReason = pauseReason,
                messageResumeDatas = resumeData,
                saveHistory = true,
            ),
        ).getOrThrow()

        ensureSuccess(response.code, response.msg)
        val resultTaskId = response.data?.queryId
        // A success code alone is not enough: a missing or blank queryId is also treated as a
        // failed resume.
        if (resultTaskId.isNullOrBlank()) {
            throw IllegalStateException("任务恢复结果为空")
        }
    }

    /**
     * Blank ids fall back to the position, e.g. index 2 gives "plan-item-2"; a blank title falls
     * back to the description, then to the default text.
     */
    private fun CommonTaskItem.toTaskPlanItem(index: Int): TaskPlanItem = TaskPlanItem(
        id = id?.takeIf { it.isNotBlank() } ?: "plan-item-$index",
        title = title?.takeIf { it.isNotBlank() }
            ?: description?.takeIf { it.isNotBlank() }
            ?: "计划事项",
        status = status?.name.orEmpty(),
        messageIds = messageIds.orEmpty(),
        startTime = startTime.orEmpty(),
        description = description.orEmpty(),
        executedAt = executedAt.orEmpty(),
        deletedAt = deletedAt.orEmpty(),
        timeCritical = timeCritical == true,
        files = productFiles.orEmpty().mapIndexed { fileIndex, file -> file.toTaskFile(fileIndex) },
    )

    private fun ensureSuccess(code: String?, message: String?) {
        // A null code counts as success, and "0.0" is accepted beside "0" so a zero code rendered
        // as a decimal also passes; any other code throws with the server message, or the default
        // text when that is blank.
        if (code == null || code == "0" || code == "0.0") {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "任务请求失败")
    }

    private fun ensureFeedbackSuccess(code: Double?, message: String?) {
        // A null feedback code counts as success.
        if (code == null || code == 0.0) {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "举报提交失败")
    }

    private fun ensureDeleteSuccess(code: String?, message: String?) {
        // Unlike ensureSuccess, a null code fails here, so a delete counts as done only with an
        // explicit zero code.
        if (code == "0" || code == "0.0") {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "任务删除失败")
    }
}
