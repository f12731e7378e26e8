package com.elroren.domain.share

import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.conversation.ChatMessageMember

/**
 * 会话分享消息
 */
data class ShareSessionMessage(
    val id: String,
    val isAgent: Boolean,
    val senderKey: String,
    val createdAt: Long,
    val content: String,
    val rawContent: String = content,
    val messageType: String? = null,
    val turnId: String = "",
    val rawContentV2: String? = null,
    val executionFrame: ChatExecutionFrame? = null,
    val contentV2ParseStatus: ChatExecutionContentV2ParseStatus =
        ChatExecutionContentV2ParseStatus.Absent,
    val sender: ChatMessageMember? = null,
    val atMembers: List<ChatMessageMember> = emptyList(),
    val replyToMessageId: String = "",
    val referenceUserName: String = "",
    val referenceContent: String = "",
    val files: List<ShareSessionFile> = emptyList()
)
