/*
 * Pairs a chat message with its display text and a kind, which defaults to Message rather than
 * Thinking.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ChatExecutionIntermediateMessage(
    val message: ChatMessage,
    val text: String,
    val kind: Kind = Kind.Message
) {
    enum class Kind {
        Message,
        Thinking
    }
}
