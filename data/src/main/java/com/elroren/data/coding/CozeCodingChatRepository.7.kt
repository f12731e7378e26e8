package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.build_agent_api.ClientClientMessageContent
import com.elroren.api.build_agent_api.ClientInputDetail
import com.elroren.api.build_agent_api.QueueClearProjectQueueRequest
import com.elroren.api.build_agent_api.QueueDeleteQueueMessageRequest
import com.elroren.api.build_agent_api.QueueResumeProjectQueueRequest
import com.elroren.domain.coding.CodingChatQueue
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.runtime.realtime.RealtimeGateway

class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val realtimeGateway: RealtimeGateway,
    private val localMessageIdProvider: () -> String,
) : CodingChatRepository {
    /**
     * Keyed by sessionKey; each value is the latest non-blank session id seen for that project and
     * conversation.
     */
    private val latestSessionIds: MutableMap<String, String> = mutableMapOf()
    override suspend fun deleteQueuedMessage(
        projectId: String,
        conversationId: String,
        messageId: String,
    ): Result<CodingChatQueue> {
        // Validation errors, transport errors and failing codes all end up as Result.failure
        // rather than being thrown.
        return try {
            requireQueueIds(projectId, conversationId)
            if (messageId.isBlank()) {
                throw IllegalArgumentException("消息 ID 为空")
            }
            val response =
                buildAgentApi.deleteQueueMessage(
                    QueueDeleteQueueMessageRequest(
                        projectId = projectId,
                        messageId = messageId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            // A response can come back from the transport with a failing code. It is checked
            // before its data is converted to a queue.
            ensureQueueSuccess(response.code, response.msg, "删除队列消息失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun resumeMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue> {
        return try {
            requireQueueIds(projectId, conversationId)
            val response =
                buildAgentApi.resumeProjectQueue(
                    QueueResumeProjectQueueRequest(
                        projectId = projectId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "恢复消息队列失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun clearMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue> {
        return try {
            requireQueueIds(projectId, conversationId)
            val response =
                buildAgentApi.clearProjectQueue(
                    QueueClearProjectQueueRequest(
                        projectId = projectId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "清空消息队列失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun sendCommandMessage(
        projectId: String,
        conversationId: String,
        checkpointId: String,
        data: String,
        operation: String,
    ): Result<Unit> {
        return try {
            if (projectId.isBlank()) {
                throw IllegalArgumentException("项目 ID 为空")
            }
            if (conversationId.isBlank()) {
                throw IllegalArgumentException("会话 ID 为空")
            }
            // Project, conversation and checkpoint ids are required; operation and data may be
            // blank.
            if (checkpointId.isBlank()) {
                throw IllegalArgumentException("确认点 ID 为空")
            }
            val sessionId = chatSessionId(projectId, conversationId)
            // Each call takes a new id from localMessageIdProvider, so a resend carries a
            // different id.
            val payload = toJsonText(
                ClientClientMessage(
                    action = "input",
                    project_id = projectId,
                    session_id = sessionId,
                    id = localMessageIdProvider(),
                    conversation_id = conversationId,
                    client_message = ClientClientMessageContent(
                        input = ClientInputDetail(
                            checkPointID = checkpointId,
                            operation = operation,
                            data = data,
                        ),
                    ),
                ).toJson(),
            )
            // A send failure is rethrown here and returned as Result.failure below.
            realtimeGateway.send(33555726, payload, "message").getOrThrow()
            Result.success(Unit)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    private fun rememberChatSessionId(
        projectId: String,
        conversationId: String,
        sessionId: String?,
    ) {
        // Null or blank session ids are ignored, so an earlier remembered id is kept rather than
        // cleared.
        val normalized = sessionId?.takeIf { it.isNotBlank() } ?: return
        latestSessionIds[sessionKey(projectId, conversationId)] = normalized
    }

    // Falls back to the conversation id when no session id has been remembered.
    private fun chatSessionId(
        projectId: String,
        conversationId: String,
    ): String {
        // With nothing remembered for key "p1:c1", the session id becomes "c1".
        return latestSessionIds[sessionKey(projectId, conversationId)]
            .orEmpty()
            .ifBlank { conversationId }
    }

    /**
     * Example: project "p1" and conversation "c1" give the key "p1:c1".
     */
    private fun sessionKey(
        projectId: String,
        conversationId: String,
    ): String = "$projectId:$conversationId"

    // Enqueue when messages are already waiting or the queue reports a busy status.
    private suspend fun shouldEnqueue(
        projectId: String,
        conversationId: String,
    ): Boolean {
        // If the queue state cannot be loaded, the message is not enqueued.
        val state = loadQueueState(projectId, conversationId) ?: return false
        val status = state.status.orEmpty()
        val queued = state.queuedMessages.orEmpty().size
        logInfo("queue state projectId=$projectId conversationId=$conversationId status=$status queued=$queued")
        // Status is lowercased before the lookup, so "Paused" or "RUNNING" also count as busy. A
        // non-empty queue enqueues whatever the status is.
        return queued > 0 || status.lowercase() in BusyQueueStatuses
    }

    private companion object {
        /**
         * Entries must stay lowercase because shouldEnqueue lowercases the status before checking
         * membership.
         */
        val BusyQueueStatuses: Set<String> = setOf("running", "processing", "pending", "paused")
    }
}
