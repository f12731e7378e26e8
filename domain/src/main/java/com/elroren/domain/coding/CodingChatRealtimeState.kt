/*
 * Immutable data holder for a coding chat's realtime state, where every field defaults to empty,
 * false or zero, so it can be built with no arguments.
 */
package com.elroren.domain.coding

data class CodingChatRealtimeState(
    val projectId: String = "",
    val conversationId: String = "",
    val messages: List<CodingChatMessage> = emptyList(),
    val running: Boolean = false,
    val activeQueryMsgId: String = "",
    val conversationChanged: Boolean = false,
    val conversationRevision: Long = 0,
    val deletedConversationId: String = "",
    val replacementConversationId: String = "",
    val conversationDeletionRevision: Long = 0,
)
