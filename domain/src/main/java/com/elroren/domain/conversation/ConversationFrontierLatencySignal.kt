/*
 * Latency signal record for one root session; only kind, rootSessionId and receivedAtMillis lack
 * defaults.
 */
package com.elroren.domain.conversation

/**
 * Missing message and agent ids default to empty strings, and missing conversation or creation
 * time to null.
 */
data class ConversationFrontierLatencySignal(
    val kind: ConversationFrontierLatencyKind,
    val rootSessionId: SessionId,
    val conversationId: ConversationId? = null,
    val responseMessageId: String = "",
    val replyMessageId: String = "",
    val queryMessageId: String = "",
    val queryLocalCreatedAtMillis: Long? = null,
    val agentId: String = "",
    val receivedAtMillis: Long,
)
