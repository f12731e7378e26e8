package com.elroren.data.coding

import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.build_agent_api.ServerServerMessage
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.hasCodingChatPromptContent

class CozeCodingChatRepository(
    private val localMessageIdProvider: () -> String,
) : CodingChatRepository {

    /**
     * A null message yields no blocks. An unknown type tries query, then edit, then retry, and
     * blocks that fail to convert are dropped.
     */
    private fun ClientClientMessage?.toUserPrompt(): List<CodingChatPromptBlock> {
        if (this == null) return emptyList()
        return (
            when (type) {
                "query" -> content?.query?.prompt
                "edit" -> content?.edit?.prompt
                "retry" -> content?.retry?.prompt
                else -> content?.query?.prompt
                    ?: content?.edit?.prompt
                    ?: content?.retry?.prompt
            }.orEmpty()
        ).mapNotNull { it.toCodingChatPromptBlock() }
    }

    private fun ServerServerMessage.toChatMessage(
        conversationId: String,
        fallbackRoundNo: String,
        fallbackQueryMsgId: String,
        fallbackReportEvidenceId: String = "",
        defaultFinished: Boolean,
    ): CodingChatMessage? {
        val content = this.content ?: return null
        // Blank server values count as missing, so the caller's fallbacks apply.
        val roundNo = this.roundNo?.takeIf { it.isNotBlank() } ?: fallbackRoundNo
        val queryMsgId = this.queryMsgId?.takeIf { it.isNotBlank() } ?: fallbackQueryMsgId

        val userMessageStart = content.messageStart
        if (userMessageStart != null) {
            val blocks = userMessageStart.content.toUserPrompt()
            // A start without prompt content is not a user message and falls through to the
            // assistant kinds below.
            if (blocks.hasCodingChatPromptContent()) {
                // The server id comes from the start block first, then the envelope. The local id
                // and a generated id only name the message, so reportEvidenceId stays empty unless
                // a server id exists.
                val userMsgId = userMessageStart.msgId?.takeIf { it.isNotBlank() }
                    ?: this.msgId?.takeIf { it.isNotBlank() }
                val user = userMessageStart.content?.context?.user
                return CodingChatMessage(
                    userMsgId
                        ?: userMessageStart.localMsgId?.takeIf { it.isNotBlank() }
                        ?: localMessageIdProvider(),
                    "user",
                    blocks.codingChatUserText(),
                    0L,
                    blocks,
                    userMessageStart.localMsgId.orEmpty(),
                    CodingChatMessageKind.Text,
                    finished = false,
                    roundNo = roundNo,
                    queryMsgId = queryMsgId,
                    reportEvidenceId = userMsgId.orEmpty(),
                    userId = user?.id.orEmpty(),
                    userName = user?.name.orEmpty(),
                    userAvatarUrl = user?.avatarUrl.orEmpty(),
                )
            }
        }

        // Id precedence: msgId, then replyId, then the enqueued msgId, then a fresh local id, so
        // the result is never blank.
        val assistantMessageId = this.msgId?.takeIf { it.isNotBlank() }
            ?: this.replyId?.takeIf { it.isNotBlank() }
            ?: content.messageEnqueued?.msgId?.takeIf { it.isNotBlank() }
            ?: localMessageIdProvider()
        // A non-blank caller-supplied evidence id wins over replyId. If both are missing it is
        // empty.
        val evidenceId = fallbackReportEvidenceId.ifBlank { this.replyId.orEmpty() }
        val base = CodingChatMessage(
            assistantMessageId,
            "assistant",
            "",
            0L,
            localMsgId = content.messageEnqueued?.localMsgId.orEmpty(),
            finished = this.finish ?: defaultFinished,
            roundNo = roundNo,
            queryMsgId = queryMsgId,
            reportEvidenceId = evidenceId,
        )

        // The order of these checks sets priority when several fields are present. A blank answer,
        // thinking or error text does not claim the message, and the next kind is tried.
        content.answer?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Answer, text = it) }
        content.thinking?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Thinking, text = it) }
        content.error?.errorMsg?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Error, text = it) }
        // Deploy matches on presence alone and keeps the empty text.
        content.deploy?.let {
            return base.copy(
                kind = CodingChatMessageKind.Deploy,
            )
        }
        // A version needs a non-blank commitId. Its text and commitMsg are both commitMsg.
        content.version?.commitId?.takeIf { it.isNotBlank() }?.let { commitId ->
            return base.copy(
                kind = CodingChatMessageKind.Version,
                text = content.version?.commitMsg.orEmpty(),
                version = CodingChatVersion(
                    commitId = commitId,
                    commitMsg = content.version?.commitMsg.orEmpty(),
                    previewUrl = content.version?.previewUrl.orEmpty(),
                ),
            )
        }

        val toolCall = content.toToolCall()
        if (toolCall != null) {
            return base.copy(
                kind = CodingChatMessageKind.ToolCall,
                text = toolCall.title,
                toolCall = toolCall,
            )
        }

        // No known content kind: show the prompt text and/or a session-switch notice, if any.
        val fallbackText = listOfNotNull(
            content.messageStart?.content.toUserPrompt().codingChatUserText().takeIf { it.isNotBlank() },
            content.sessionChanged?.newSessionId?.takeIf { it.isNotBlank() }?.let { "会话已切换" },
        ).joinToString("\n").takeIf { it.isNotBlank() } ?: return null
        return base.copy(
            kind = CodingChatMessageKind.Fallback,
            text = fallbackText,
        )
    }

}
