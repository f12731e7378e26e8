package com.elroren.data.task

import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.TaskGetCozeSpaceTaskListRequest
import com.elroren.api.coze_space.UserFeelGoodRequest
import com.elroren.api.coze_space.UserFeelType
import com.elroren.api.coze_space.UserSearchFeelGoodRequest
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryPage
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskMessageFeedback

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi
) : TaskDetailRepository, TaskHistoryRepository {

    private companion object

    override suspend fun getMessageFeedback(
        taskId: String,
        messageId: String
    ): Result<TaskMessageFeedback?> {
        // Any exception thrown in this block, including one from ensureSuccess, becomes a failed
        // Result instead of propagating.
        return runCatching {
            val response = cozeSpaceApi.searchFeelGood(
                request = UserSearchFeelGoodRequest(
                    taskId = taskId,
                    messageId = messageId
                )
            )
            ensureSuccess(response.code, response.msg)
            // A missing data block and a missing feel both come back as null, meaning no feedback.
            when (response.data?.feelGoodData?.feel) {
                null -> null
                UserFeelType.Good -> TaskMessageFeedback.Good
                UserFeelType.Bad -> TaskMessageFeedback.Bad
            }
        }
    }

    override suspend fun setMessageFeedback(
        taskId: String,
        messageId: String,
        feedback: TaskMessageFeedback?
    ): Result<Unit> {
        return runCatching {
            // A null feedback is still sent, as a null feel, rather than skipping the request.
            val feelType = when (feedback) {
                null -> null
                TaskMessageFeedback.Good -> UserFeelType.Good
                TaskMessageFeedback.Bad -> UserFeelType.Bad
            }
            val response = cozeSpaceApi.feelGood(
                request = UserFeelGoodRequest(
                    taskId = taskId,
                    messageId = messageId,
                    feel = feelType
                )
            )
            ensureSuccess(response.code, response.msg)
            Unit
        }
    }

    override suspend fun getTaskHistory(
        cursor: String?,
        size: Int,
        longTerm: Boolean
    ): Result<TaskHistoryPage> {
        return runCatching {
            // The API takes size as a string, so 20 is sent as "20".
            val response = cozeSpaceApi.getCozeSpaceTaskList(
                request = TaskGetCozeSpaceTaskListRequest(
                    cursor = cursor,
                    size = size.toString(),
                    longTerm = longTerm
                )
            )
            ensureSuccess(response.code, response.msg)
            val data = response.data
            // Deleted tasks and tasks that toTaskHistoryItem maps to null are dropped, so a page
            // can hold fewer than size items while hasMore is still true. A missing data block
            // yields an empty page with hasMore false.
            TaskHistoryPage(
                items = data?.taskList.orEmpty()
                    .filterNot { it.taskStatus == CommonCozeSpaceTaskStatus.Delete }
                    .mapNotNull { task -> task.toTaskHistoryItem(longTerm = longTerm) },
                // A blank cursor means there is no next page cursor.
                nextCursor = data?.nextCursor?.takeIf { it.isNotBlank() },
                hasMore = data?.hasMore == true
            )
        }
    }

}
