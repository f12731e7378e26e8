/*
 * Data class pairing a chat message with its JSON content and its conversation, agent and turn
 * identifiers.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import kotlinx.serialization.json.JsonObject

/**
 * The sequence number and the three event fields may be null, while arrivalIndex is a required
 * Int.
 */
data class NormalizedChatExecutionMessage(
    val message: ChatMessage,
    val content: JsonObject,
    val messageType: String,
    val conversationId: String,
    val agentId: String,
    val turnId: String,
    val turnIdentitySource: TurnIdentitySource,
    val source: ResolvedChatExecutionContent.Source,
    val sequenceNumber: String?,
    val arrivalIndex: Int,
    val eventId: String?,
    val formalEventType: String?,
    val eventPhase: String?,
)
