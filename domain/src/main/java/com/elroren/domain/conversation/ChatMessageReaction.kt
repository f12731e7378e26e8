package com.elroren.domain.conversation

/**
 * Aggregated reaction on a chat message.
 */
data class ChatMessageReaction(
    val name: String,
    val text: String,
    val count: Int,
    val selectedByCurrentUser: Boolean = false
)
