/*
 * Carries one message's identifiers, text and attachments for a single plugin; conversationId is
 * null when the message has none.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

data class ChatPluginMessageSurfacePayload(
    val messageId: String,
    val sessionId: String,
    val conversationId: String?,
    val pluginId: String,
    val content: String,
    val attachments: List<MessageAttachment>
)
