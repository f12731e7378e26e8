/*
 * One Coding chat realtime update, the value passed to
 * CodingChatRealtimeProtocolConsumer.classify. Its ids and sequenceId form the stream key and
 * sequence, and optional fields default to empty or false.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingChatMessage

data class CodingChatRealtimeMessageEvent(
    val projectId: String,
    val conversationId: String,
    val sequenceId: Double?,
    val message: CodingChatMessage?,
    val localMessageId: String = "",
    val messageId: String = "",
    val startsMessage: Boolean = false,
    val endsMessage: Boolean = false,
    val conversationChanged: Boolean = false,
    val conversationDeleted: Boolean = false,
    val replacementConversationId: String = "",
    val replacesStreamingContent: Boolean = false,
)
