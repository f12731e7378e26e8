package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType

/**
 * 聊天页消息发送者跳转请求
 */
data class ChatSenderNavigationRequest(
    val senderType: ChatMentionType,
    val senderId: String,
    val fromSource: String = "",
    val projectId: String = "",
    val sessionId: String = ""
)
