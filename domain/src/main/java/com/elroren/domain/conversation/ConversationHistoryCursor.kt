/*
 * Position in paged conversation history.
 */
package com.elroren.domain.conversation

/**
 * Offset and agentId default to empty strings.
 */
data class ConversationHistoryCursor(val phase: ConversationHistoryPhase, val offset: String = "", val agentId: String = "")
