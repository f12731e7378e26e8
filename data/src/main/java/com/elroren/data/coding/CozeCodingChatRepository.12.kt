package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ChatHistory
import com.elroren.api.build_agent_api.ChatRoleType
import com.elroren.api.build_agent_api.ConversationGetProjectDefaultConversationRequest
import com.elroren.api.build_agent_api.ConversationListConversationsRequest
import com.elroren.api.build_agent_api.ServerContentGenerateImageDetail
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatGeneratedImage
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.hasCodingChatPromptContent
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.api.build_agent_api.ConversationConversation

class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val logger: CozeLogger? = null,
) : CodingChatRepository {

    private suspend fun loadConversationList(projectId: String): List<CodingChatConversation> {
        // Any failure here, whether a transport error or ensureSuccess throwing, and an empty list
        // both fall through to the default conversation. The fallback call is not wrapped, so its
        // errors reach the caller.
        runCatching {
            val response = buildAgentApi.listConversations(
                ConversationListConversationsRequest(projectId, null, null, "100", true),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "\u4f1a\u8bdd\u5217\u8868\u52a0\u8f7d\u5931\u8d25")
            // Conversations without a usable id are skipped rather than failing the whole list.
            val conversations = response.conversations.orEmpty().mapNotNull { it.toChatConversation() }
            logInfo("listConversations projectId=$projectId conversations=${conversations.size}")
            conversations
        }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { return it }

        // Fall back to the project's default conversation when the list is empty or failed to load.
        val response = buildAgentApi.getProjectDefaultConversation(
            ConversationGetProjectDefaultConversationRequest(projectId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "\u9ed8\u8ba4\u4f1a\u8bdd\u52a0\u8f7d\u5931\u8d25")
        // A successful response with no data yields an empty list, not an error.
        val conversations = response.data?.toChatConversation()?.let { listOf(it) }.orEmpty()
        logInfo("getDefaultConversation projectId=$projectId conversations=${conversations.size}")
        return conversations
    }

    private fun logInfo(message: String) {
        logger?.log(CozeLogLevel.Info, "CozeCodingChatRepository", message)
    }

    private fun logWarn(message: String) {
        logger?.log(CozeLogLevel.Warn, "CozeCodingChatRepository", message)
    }

    /**
     * A blank display name falls back to userName.
     */
    private fun UserInfo.displayName(): String =
        name.ifBlank { userName }

    /**
     * The id comes from conversationId, then apiId, with blank treated as absent. With neither,
     * the conversation is dropped. The name falls back to the id, so it is never blank.
     */
    private fun ConversationConversation.toChatConversation(): CodingChatConversation? {
        val id = conversationId?.takeIf { it.isNotBlank() }
            ?: apiId?.takeIf { it.isNotBlank() }
            ?: return null
        return CodingChatConversation(
            id = id,
            name = conversationName?.takeIf { it.isNotBlank() } ?: id,
            rawType = conversationType?.value,
        )
    }

    private fun ChatHistory.toChatMessages(conversationId: String): List<CodingChatMessage> =
        when (effectiveRole()) {
            ChatRoleType.RoleTypeUser -> {
                val user = user
                val parsedPrompts = user?.message.toUserPrompt()
                // User rounds whose prompts carry no content produce no message at all, not an
                // empty one.
                if (!hasCodingChatPromptContent(parsedPrompts)) {
                    emptyList()
                } else {
                    val userMessageId = user?.msgId?.takeIf { it.isNotBlank() }.orEmpty()
                    val identityUser = user?.message?.context?.user
                    listOf(
                        CodingChatMessage(
                            id = userMessageId.ifBlank { "user-${user?.roundNo.orEmpty()}" },
                            role = "user",
                            text = codingChatUserText(parsedPrompts),
                            0L,
                            prompts = parsedPrompts,
                            localMsgId = user?.message?.localMsgId.orEmpty(),
                            kind = CodingChatMessageKind.Text,
                            roundNo = user?.roundNo.orEmpty(),
                            apiMessageId = userMessageId,
                            replyId = identityUser?.id.orEmpty(),
                            senderName = identityUser?.name.orEmpty(),
                            avatarUrl = identityUser?.avatarUrl.orEmpty(),
                        ),
                    )
                }
            }
            ChatRoleType.RoleTypeAssistant -> {
                val assistant = assistant
                // Messages are mapped in the reverse of their list order before tool-call messages
                // are merged.
                val assistantMessages = assistant?.messages.orEmpty()
                    .asReversed()
                    .mapNotNull { message ->
                        message.toChatMessage(
                            conversationId = conversationId,
                            fallbackRoundNo = assistant?.roundNo.orEmpty(),
                            fallbackQueryMsgId = assistant?.queryMsgId.orEmpty(),
                            fallbackReportEvidenceId = assistant?.replyId.orEmpty(),
                            defaultFinished = true,
                        )
                    }
                    .mergeToolCallMessages()
                // If no assistant message survives mapping, the round's final result text becomes
                // a single Answer message. If that text is blank too, the round contributes
                // nothing.
                assistantMessages.ifEmpty {
                    assistant?.result?.message?.takeIf { it.isNotBlank() }?.let { answer ->
                        listOf(
                            CodingChatMessage(
                                id = assistant.replyId?.takeIf { it.isNotBlank() }
                                    ?: "assistant-${assistant.roundNo.orEmpty()}",
                                role = "assistant",
                                text = answer,
                                0L,
                                kind = CodingChatMessageKind.Answer,
                                roundNo = assistant.roundNo.orEmpty(),
                                queryMsgId = assistant.queryMsgId.orEmpty(),
                                apiMessageId = assistant.replyId.orEmpty(),
                            ),
                        )
                    }.orEmpty()
                }
            }
            else -> emptyList()
        }

    /**
     * A null detail gives an empty list. All URLs of all images are flattened into one list, and
     * null or blank URLs are skipped.
     */
    private fun ServerContentGenerateImageDetail?.toGeneratedImages(): List<CodingChatGeneratedImage> =
        this?.images.orEmpty().flatMap { image ->
            image.imageUrls.orEmpty().mapNotNull { imageUrl ->
                imageUrl.url?.takeIf { it.isNotBlank() }?.let { url ->
                    CodingChatGeneratedImage(
                        url = url,
                        status = imageUrl.status.orEmpty(),
                    )
                }
            }
        }

    /**
     * An explicit role wins. Otherwise the role is inferred from which payload is present, and
     * user is checked before assistant.
     */
    private fun ChatHistory.effectiveRole(): ChatRoleType? =
        role ?: when {
            user != null -> ChatRoleType.RoleTypeUser
            assistant != null -> ChatRoleType.RoleTypeAssistant
            else -> null
        }

    /**
     * User rounds page by msgId. Assistant rounds page by queryMsgId, or by the first message's
     * queryMsgId when that is missing. Blank values count as missing and give null.
     */
    private fun ChatHistory.paginationCursor(): String? =
        when (effectiveRole()) {
            ChatRoleType.RoleTypeUser -> {
                val user = user ?: return null
                user.msgId?.takeIf { it.isNotBlank() }
            }
            ChatRoleType.RoleTypeAssistant -> {
                val assistant = assistant ?: return null
                assistant.queryMsgId?.takeIf { it.isNotBlank() }
                    ?: assistant.messages?.firstOrNull()?.queryMsgId?.takeIf { it.isNotBlank() }
            }
            else -> null
        }

    private companion object {
        val CodeFileToolNames = setOf(
            "create_file",
            "modify_file",
            "fix_full_code",
            "fix_small_section",
        )

        val BusyQueueStatuses = setOf(
            "queueing",
            "queue",
            "queued",
            "waitqueue",
            "wait_queue",
            "pending",
            "busy",
            "processing",
            "running",
        )
    }
}
