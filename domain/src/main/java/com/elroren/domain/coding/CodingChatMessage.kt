/*
 * Carries one chat message as immutable data; callers must supply id, role, content and
 * createdAtMillis, and every other field falls back to a default.
 */
package com.elroren.domain.coding

/**
 * Unless set, kind is Text, finished is true, tool and version are null, and the string fields are
 * empty.
 */
data class CodingChatMessage(
    val id: String,
    val role: String,
    val content: String,
    val createdAtMillis: Long,
    val prompt: List<CodingChatPromptBlock> = emptyList(),
    val localMessageId: String = "",
    val kind: CodingChatMessageKind = CodingChatMessageKind.Text,
    val tool: CodingChatToolCall? = null,
    val version: CodingChatVersion? = null,
    val finished: Boolean = true,
    val roundNo: String = "",
    val queryMsgId: String = "",
    val reportEvidenceId: String = "",
    /** 消息发送者 id。 */
    val senderId: String = "",
    /** 发送者昵称。 */
    val senderName: String = "",
    /** 发送者头像 URL。 */
    val senderAvatarUrl: String = ""
)
