package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * isPartial and isInitialProjectionPending mark output that may not yet cover all source messages.
 */
internal data class ChatMessageListRenderProjection(
    val sourceMessages: List<ChatMessage>,
    val visibleMessages: List<ChatMessage>,
    val renderItems: List<ChatMessageRenderItem>,
    val isInitialProjectionPending: Boolean,
    val isPartial: Boolean,
)
