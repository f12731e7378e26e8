package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.build_agent_api.ClientClientMessageContent
import com.elroren.api.build_agent_api.ClientEditDetail
import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.api.build_agent_api.ClientPromptBlockContent
import com.elroren.api.build_agent_api.QueueEnqueueMessageRequest
import com.elroren.api.build_agent_api.QueueGetProjectQueueRequest
import com.elroren.api.build_agent_api.QueuePauseProjectQueueRequest
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatQueue
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.datetime.Clock

/**
 * Queue calls go over the HTTP API, while edits go through the realtime gateway. Every public
 * method wraps its failures, including blank-id require errors, in Result.
 */
class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val realtimeGateway: RealtimeGateway,
    private val currentUserIdProvider: suspend () -> String = { "" },
    private val localMessageIdProvider: () -> String = { "local_${Clock.System.now().toEpochMilliseconds()}" }
) : CodingChatRepository {
    override suspend fun regenerateMessage(
        projectId: String,
        conversationId: String,
        rawMessageId: String,
        content: String
    ): Result<Unit> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            require(rawMessageId.isNotBlank()) { "找不到原始消息" }
            require(content.isNotBlank()) { "消息内容不能为空" }

            // One local id serves as both msgId and the edit's messageId, so the two always match
            // for a single edit.
            val messageId = localMessageIdProvider()
            val message = ClientClientMessage(
                type = "edit",
                projectId = projectId,
                sessionId = chatSessionId(projectId, conversationId),
                msgId = messageId,
                conversationId = conversationId,
                content = ClientClientMessageContent(
                    edit = ClientEditDetail(
                        rawMessageId = rawMessageId,
                        messageId = messageId,
                        prompt = listOf(
                            ClientPromptBlock(
                                type = "text",
                                content = ClientPromptBlockContent(text = content.trim())
                            )
                        )
                    )
                )
            )
            // The 33555726 frame type and the "message" payload type are sent as given. A gateway
            // failure is rethrown so it ends up in the returned Result.
            val payload = message.toJson()
            realtimeGateway.send(
                type = 33555726,
                payload = payload.toJsonText(),
                payloadType = "message"
            ).getOrThrow()
        }
    }

    override suspend fun getMessageQueue(projectId: String, conversationId: String): Result<CodingChatQueue> {
        return runCatching {
            requireQueueIds(projectId, conversationId)
            val response = buildAgentApi.getProjectQueue(
                QueueGetProjectQueueRequest(
                    projectId = projectId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            // The HTTP call can succeed and still carry a business error code, so the code is
            // checked separately.
            ensureQueueSuccess(response.code, response.msg, "消息队列加载失败")
            response.data.toCodingChatQueue()
        }
    }

    override suspend fun enqueuePrompt(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>
    ): Result<CodingChatQueue> {
        return runCatching {
            val clientMessage = buildQueryMessage(projectId, conversationId, prompt)
            val userId = currentUserIdProvider()
            // Without a signed-in user the project id stands in for the user id.
            val deviceId = queueDeviceId(userId.ifBlank { projectId }, projectId)
            val response = buildAgentApi.enqueueMessage(
                QueueEnqueueMessageRequest(
                    projectId = projectId,
                    clientMessage = clientMessage,
                    deviceId = deviceId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "消息入队失败")
            // The result holds only the item just enqueued, so items has zero or one entry and is
            // not the whole queue.
            CodingChatQueue(
                status = response.data?.queueStatus.toCodingChatQueueStatus(),
                items = listOfNotNull(response.data?.queueItem?.toCodingChatQueueItem())
            )
        }
    }

    override suspend fun pauseMessageQueue(projectId: String, conversationId: String): Result<CodingChatQueue> {
        return runCatching {
            requireQueueIds(projectId, conversationId)
            val response = buildAgentApi.pauseProjectQueue(
                QueuePauseProjectQueueRequest(projectId = projectId, conversationId = conversationId)
            ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "暂停消息队列失败")
            response.data.toCodingChatQueue()
        }
    }

    private fun buildQueryMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        messageId: String = localMessageIdProvider()
    ): ClientClientMessage {
        return ClientClientMessage(
            type = "query",
            projectId = projectId,
            sessionId = chatSessionId(projectId, conversationId),
            msgId = messageId,
            conversationId = conversationId,
            content = ClientClientMessageContent(
                query = prompt.map { it.toClientPromptBlock() }
            )
        )
    }

    private fun requireQueueIds(projectId: String, conversationId: String) {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
    }

    private fun chatSessionId(projectId: String, conversationId: String): String {
        // For example, project "p1" and conversation "c9" give "p1-c9". Edits and queries both use
        // this format.
        return "$projectId-$conversationId"
    }

    // Builds a device id from sanitized user and project ids, capped at 64 characters.
    private fun queueDeviceId(userId: String, projectId: String): String {
        // Every character outside letters, digits, "_" and "-" becomes "_". For example, "a.b@c"
        // becomes "a_b_c", so user "a.b@c" with project "p1" gives "qh-a_b_c-p1".
        val normalizedUserId = userId.replace(Regex("[^a-zA-Z0-9_-]"), "_").ifBlank { projectId }.take(24)
        val normalizedProjectId = projectId.replace(Regex("[^a-zA-Z0-9_-]"), "_").take(24)
        return "qh-${normalizedUserId}-${normalizedProjectId}".take(64)
    }

    private fun ensureQueueSuccess(code: String?, message: String?, fallback: String) {
        // Only "0" and "200" count as success, so a null code fails too. A null or blank server
        // message falls back to the given text.
        if (code != "0" && code != "200") {
            error(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    private companion object {
        val CodeFileToolNames = setOf(
            "listdirectory",
            "readfile",
            "readmanyfiles",
            "searchfileslowlevel",
            "searchtext",
            "writefile",
            "patchfile"
        )

        val BusyQueueStatuses = setOf("running", "handoff_pending", "pausing")
    }
}
