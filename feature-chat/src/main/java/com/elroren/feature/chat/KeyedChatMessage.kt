package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * Pairs a chat message with a business key that may be null.
 */
internal data class KeyedChatMessage(
    val message: ChatMessage,
    val key: ChatListeningMinuteBusinessKey?,
)
