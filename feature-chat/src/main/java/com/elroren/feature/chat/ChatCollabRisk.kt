package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * Pairs the risk text with the chat message it targets.
 */
internal data class ChatCollabRisk(
    val text: String,
    val targetMessage: ChatMessage
)
