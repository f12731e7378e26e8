package com.elroren.data.task

import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageGetMessageListRequest
import com.elroren.api.coze_space.MessageMessage
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.MessagePollStepListRequest
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskHistoryRepository

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : TaskDetailRepository, TaskHistoryRepository {

    private fun resolveReplyAttachmentFiles(messages: List<TaskDetailMessage>): List<TaskDetailMessage> {
        // Number of non-blank descriptive fields; the most complete file wins per uri.
        fun fileScore(file: TaskFile): Int {
            return listOf(file.url, file.thumbnailUrl, file.name, file.type)
                .count { it.isNotBlank() }
        }
        val fileByUri = messages
            .asSequence()
            .flatMap { message -> message.actionSteps.asSequence() }
            .flatMap { step -> step.actions.asSequence() }
            .flatMap { action -> action.files.asSequence() }
            .filter { file -> file.uri.isNotBlank() }
            .groupBy { file -> file.uri }
            .mapValues { (_, files) ->
                var winner = files.first()
                if (files.size > 1) {
                    var maxScore = fileScore(winner)
                    val iterator = files.iterator()
                    // The first file is already the winner, so scoring starts from the second one.
                    iterator.next() // skip first

                    while (iterator.hasNext()) {
                        val file = iterator.next()
                        val score = fileScore(file)
                        // The strict comparison keeps the earliest file when scores tie, so a
                        // later file must have strictly more non-blank fields to replace it.
                        if (maxScore < score) {
                            winner = file
                            maxScore = score
                        }
                    }
                }
                winner
            }
        // No action file has a non-blank uri, so the messages are returned unchanged.
        if (fileByUri.isEmpty()) return messages
        return messages.map { message ->
            message.copy(
                actionSteps = message.actionSteps.map { step ->
                    step.copy(
                        actions = step.actions.map { action ->
                            action.copy(
                                files = action.files.map { file ->
                                    resolveReplyAttachmentFilesResolved(file, fileByUri)
                                },
                            )
                        },
                    )
                },
            )
        }
    }

    private suspend fun loadMessages(
        taskId: String,
        readProgress: String?,
        taskStatus: CommonCozeSpaceTaskStatus
    ): TaskMessagesPage {
        // A null cursor asks for the newest page; this first request fetches only 5 messages.
        var response = cozeSpaceApi.getMessageList(
            messageGetMessageListRequest = MessageGetMessageListRequest(
                conversationId = taskId,
                cursor = null,
                count = "5",
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        val mergedMessages = ArrayList<MessageMessage>()

        // 1. 初始加载逻辑
        mergedMessages.addAll(0, response.data?.messages?.asReversed().orEmpty())
        var cursor: String? = response.data?.cursor
        val nextKey = response.data?.nextKey
            .orEmpty()
        // A missing or non-numeric progress becomes 0, which skips the incremental loop entirely.
        val currentReadProgress = readProgress?.toLongOrNull() ?: 0L

        // 2. 增量加载
        while (currentReadProgress > 0 && (cursor?.toLongOrNull()
                ?.let { it > currentReadProgress } == true)) {
            // Paging goes on only while the cursor parses to a number greater than the read
            // progress; a null or non-numeric cursor ends it. Each page is reversed and put in
            // front, so older messages come before newer ones.
            response = cozeSpaceApi.getMessageList(
                messageGetMessageListRequest = MessageGetMessageListRequest(
                    conversationId = taskId,
                    cursor = cursor,
                    count = "20",
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val moreMessages = response.data?.messages?.asReversed().orEmpty()

            // 添加新的消息并更新状态
            mergedMessages.addAll(0, moreMessages)
            cursor = response.data?.cursor
        }

        // 3. 轮询逻辑
        if (taskStatus == CommonCozeSpaceTaskStatus.Running && nextKey.isNotBlank()) {
            // This is -1 when there is no Answer message, and the check below then skips polling.
            val lastAIIndex = mergedMessages.indexOfLast { msg ->
                msg.type == MessageMessageType.Answer
            }
            val lastAI = mergedMessages.getOrNull(lastAIIndex)

            val pollMessageId = lastAI?.messageId.orEmpty()
            if (lastAIIndex >= 0 && pollMessageId.isNotBlank()) {
                val pollResponse = cozeSpaceApi.pollStepList(
                    MessagePollStepListRequest(
                        conversationId = taskId,
                        messageId = pollMessageId,
                        key = nextKey
                    )
                ).getOrThrow()
                ensureSuccess(pollResponse.code, pollResponse.msg)

                // 轮询成功后，我们只更新 mergedMessages 中特定的一个消息对象
                val newSteps = pollResponse.data?.steps.orEmpty()
                if (newSteps.isNotEmpty()) {
                    // lastAI is non-null here because lastAIIndex >= 0 was checked above.
                    val originalSteps = lastAI!!.steps.orEmpty()
                    // 合并并去重
                    val finalSteps = (originalSteps + newSteps).distinctBy { step ->
                        if (!step.stepId.isNullOrBlank()) {
                            // distinctBy keeps the first occurrence, so an existing step wins over
                            // a polled step with the same key.
                            step.stepId
                        } else {
                            // A step without an id is keyed by its actions, for example "A:x|B:"
                            // for two actions, one with empty content.
                            step.actionList
                                .orEmpty()
                                .joinToString(separator = "|") { action ->
                                    "${action.actionType}:${action.content.orEmpty()}"
                                }
                        }
                    }

                    // 更新 mergedMessages 中的那个对象，而不是清空整个列表
                    mergedMessages[lastAIIndex] = lastAI.copy(steps = finalSteps)
                }
            }
        }
        val messages = mergedMessages.mapIndexed { index, message ->
            val resumeData =
                if (mergedMessages.getOrNull(index + 1)?.type == MessageMessageType.Query) {
                    mergedMessages.getOrNull(index + 1)?.resumeData
                } else {
                    null
                }
            LegacyTaskMessageMapper.map(message, index, resumeData)
        }
        return TaskMessagesPage(
            resolveReplyAttachmentFiles(messages).withTemplateInfo(),
            nextKey,
            cursor?.takeIf { it.isNotBlank() },
        )
    }

}
