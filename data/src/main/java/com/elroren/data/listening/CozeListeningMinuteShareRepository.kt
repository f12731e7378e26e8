/*
 * Builds the list of targets a listening minute can be shared to, and performs the share.
 * listTargets merges agents, which are fetched only for the first page, with project conversations
 * from a paged search; toShareTarget and toProjectShareTarget drop any entry that cannot be used.
 * share validates the request and resolves a target session. It then copies the source message
 * into that session when there is one, and optionally sends extra text that references the copy.
 * Both public methods wrap failures in Result but rethrow cancellation.
 */
package com.elroren.data.listening

import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.domain.listening.ListeningMinuteShareTargetKind
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.api.claw_listening.ClawListeningApi
import com.elroren.api.claw_listening.MessageCopyMessageRequest
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ConversationSearchFilter
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningMinuteShareRequest
import com.elroren.domain.listening.ListeningMinuteShareResult
import com.elroren.domain.listening.ListeningMinuteShareTargetPage
import com.elroren.domain.listening.ListeningOperationException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Returns null for an agent flagged as deleted (a null flag counts as not deleted) or with a blank
 * id, so mapNotNull callers skip it. A blank sessionId is kept as empty, which later makes
 * resolveTargetSessionId look up the agent's main session.
 */
internal fun CozeAgentAgentDetailInfo.toShareTarget(): ListeningMinuteShareTarget? {
    if (isDeleted == true) return null
    val sourceAgentId = agentId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ListeningMinuteShareTarget(
        id = "agent-$sourceAgentId",
        kind = ListeningMinuteShareTargetKind.Agent,
        name = agentName?.trim().orEmpty().ifBlank { "未命名 Agent" },
        subtitle = description?.trim().orEmpty().ifBlank { "Agent" },
        avatarUrl = icon?.trim()?.takeIf { it.isNotEmpty() },
        agentId = sourceAgentId,
        sessionId = mainSessionId?.trim().orEmpty(),
    )
}

/**
 * Only project conversations with a non-blank session id become targets. The "project-" prefix
 * keeps their ids apart from "agent-" ids in the merged list.
 */
internal fun Conversation.toProjectShareTarget(): ListeningMinuteShareTarget? {
    if (kind != ConversationKind.Project) return null
    val sessionId = sessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    return ListeningMinuteShareTarget(
        id = "project-$sessionId",
        kind = ListeningMinuteShareTargetKind.Project,
        name = title.trim().ifBlank { "未命名项目" },
        subtitle = preview.trim().ifBlank { "项目群聊" },
        avatarUrl = avatarUrl.trim().takeIf { it.isNotEmpty() },
        sessionId = sessionId,
    )
}

class CozeListeningMinuteShareRepository constructor(
    private val clawApi: ClawApi,
    private val listeningApi: ClawListeningApi,
    private val conversationRepository: ConversationRepository,
    private val messageSender: ListeningMinuteShareMessageSender,
) : ListeningMinuteShareRepository {
    /**
     * Projects are paged, but agents are not. Agents join only the first page (offset null or
     * blank), so that page can hold more items than limit.
     */
    override suspend fun listTargets(
        limit: Int,
        offset: String?,
    ): Result<ListeningMinuteShareTargetPage> = try {
        // Example: a limit of 0 becomes 1, and 200 becomes 50.
        val safeLimit = limit.coerceIn(1, MAX_TARGET_PAGE_SIZE)
        Result.success(
            coroutineScope {
                val projectDeferred = async {
                    conversationRepository.searchConversations(
                        keyword = "",
                        filter = ConversationSearchFilter.Project,
                        limit = safeLimit,
                        offset = offset,
                    ).getOrThrow()
                }
                val shareAgentsDeferred = if (offset.isNullOrBlank()) {
                    async { loadShareAgents() }
                } else {
                    null
                }
                val projectPage = projectDeferred.await()
                val shareAgents = shareAgentsDeferred?.await().orEmpty()
                val projectTargets = projectPage.items.mapNotNull { session ->
                    session.toProjectShareTarget()
                }
                // Agents come first, and distinctBy keeps the earliest item for each id.
                val targets = (shareAgents + projectTargets).distinctBy { target -> target.id }
                // Paging state comes only from the project search, and a blank next offset is
                // reported as null.
                ListeningMinuteShareTargetPage(
                    items = targets,
                    hasMore = projectPage.hasMore,
                    nextOffset = projectPage.nextOffset?.takeIf { nextOffset -> nextOffset.isNotBlank() },
                )
            },
        )
    } catch (cancellation: CancellationException) {
        // Cancellation must propagate instead of becoming a failed Result.
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Requests up to SHARE_AGENT_LIMIT agents in one call. A transport failure throws through
     * getOrThrow, and the code and msg go through ensureBusinessSuccess before data is read.
     * Missing data yields an empty list.
     */
    private suspend fun loadShareAgents(): List<ListeningMinuteShareTarget> {
        val response = clawApi.listAgents(
            CozeAgentListAgentsRequest(
                SHARE_AGENT_LIMIT.toDouble(),
            ),
        ).getOrThrow()
        ensureBusinessSuccess("list_listening_share_agents", response.code, response.msg)
        return response.data?.agents.orEmpty()
            .mapNotNull { agent -> agent.toShareTarget() }
    }

    /**
     * Needs a meeting id plus either a source message id or extra text. If sending the extra text
     * fails, the share still succeeds and reports referenceMessageSent = false.
     */
    override suspend fun share(
        request: ListeningMinuteShareRequest,
    ): Result<ListeningMinuteShareResult> = try {
        val meetingId = request.meetingId.trim()
        val sourceMessageId = request.sourceMessageId?.trim().orEmpty()
        val extraMessage = request.extraMessage.trim()
        if (meetingId.isEmpty()) {
            throw IllegalArgumentException("纪要缺少会议信息，暂时无法分享")
        }
        if (sourceMessageId.isEmpty() && extraMessage.isEmpty()) {
            throw IllegalArgumentException("纪要消息尚未同步，请稍后重试")
        }
        val targetSessionId = resolveTargetSessionId(request)
        var copiedMessageId = ""
        if (sourceMessageId.isNotEmpty()) {
            // The copy request needs a numeric conversation id. resolveTargetSessionId never
            // returns a blank id, so an empty string cannot pass this check vacuously.
            if (!targetSessionId.all { character -> character.isDigit() }) {
                throw IllegalArgumentException("分享目标会话异常")
            }
            val response = listeningApi.copyMessage(
                req = MessageCopyMessageRequest(
                    messageId = sourceMessageId,
                    targetConversationId = targetSessionId,
                ),
            ).getOrThrow()
            ensureBusinessSuccess("copy_listening_minute", response.code, response.msg)
            copiedMessageId = response.data?.messageId?.trim().orEmpty()
                .ifEmpty {
                    throw ListeningOperationException(
                        operation = "copy_listening_minute",
                        code = "LISTENING_COPY_MESSAGE_ID_MISSING",
                        message = "服务端未返回分享消息 ID",
                    )
                }
        }
        // With no extra text, nothing is sent and the flag is true. Example: with no source
        // message and extra text "hi", the copy is skipped and copiedMessageId stays empty, so the
        // text is sent with a null referenceMessageId.
        val extraMessageSent = extraMessage.isEmpty() || run {
            val minuteTitle = request.minuteTitle.trim().ifBlank { "会议纪要" }
            messageSender.send(
                request = ListeningMinuteShareMessageRequest(
                    targetSessionId = targetSessionId,
                    text = extraMessage,
                    meetingId = meetingId,
                    minuteTitle = minuteTitle,
                    referenceMessageId = copiedMessageId.ifEmpty { null },
                ),
            ).isSuccess
        }
        Result.success(
            ListeningMinuteShareResult(
                targetSessionId = targetSessionId,
                copiedMessageId = copiedMessageId,
                referenceMessageSent = extraMessageSent,
            ),
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Tries these sources in order: the target's own session id, then the preferred session id,
     * then the main session of an agent target that has an agent id. Anything else, such as a
     * project target with no session, throws.
     */
    private suspend fun resolveTargetSessionId(
        request: ListeningMinuteShareRequest,
    ): String {
        request.target.sessionId.trim().takeIf { sessionId -> sessionId.isNotEmpty() }?.let { sessionId ->
            return sessionId
        }
        request.preferredSessionId?.trim()?.takeIf { sessionId -> sessionId.isNotEmpty() }?.let { sessionId ->
            return sessionId
        }
        val targetAgentId = request.target.agentId?.trim()?.takeIf { agentId -> agentId.isNotEmpty() }
        if (targetAgentId != null && request.target.kind == ListeningMinuteShareTargetKind.Agent) {
            return conversationRepository.getMainSessionId(targetAgentId).getOrThrow().trim().takeIf { sessionId -> sessionId.isNotEmpty() }
                ?: throw IllegalStateException("未找到目标 Agent 会话")
        }
        throw IllegalArgumentException("分享目标异常")
    }

    private companion object {
        /**
         * Passed to listAgents as a Double.
         */
        const val SHARE_AGENT_LIMIT: Int = 100
        const val MAX_TARGET_PAGE_SIZE: Int = 50
    }
}
