package com.elroren.domain.conversation

/**
 * Stream frame payload paired with the root session it belongs to.
 */
data class ConversationStreamFrameWire(
    val rootSessionId: SessionId,
    val contentV2: String
)
