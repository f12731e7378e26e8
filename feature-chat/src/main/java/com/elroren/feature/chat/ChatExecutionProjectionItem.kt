/*
 * Models projected chat items: a Raw wraps one message, while a Turn groups messages, tool calls,
 * artifacts and media.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

sealed interface ChatExecutionProjectionItem {
    /**
     * Raw derives this from its message id; Turn takes it from whoever builds it.
     */
    val stableId: String

    /**
     * For a message with id m1, the default stableId is raw:m1.
     */
    data class Raw(
        val message: ChatMessage,
        override val stableId: String = "raw:${message.id}"
    ) : ChatExecutionProjectionItem

    data class Turn(
        override val stableId: String,
        val conversationId: String,
        val agentId: String,
        val turnId: String,
        val status: ChatExecutionTurnStatus,
        val stopReason: String? = null,
        val defaultExpanded: Boolean,
        val sourceMessages: List<ChatMessage>,
        val toolCalls: List<ChatExecutionToolCall>,
        val artifacts: List<ChatExecutionArtifactDescriptor>,
        val media: List<ChatExecutionMediaDescriptor>,
        val replyMessageIds: List<String>,
        val elapsedMillis: Long,
        val superseded: Boolean = false
    ) : ChatExecutionProjectionItem
}
