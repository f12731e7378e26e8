/*
 * Immutable snapshot of one session turn: records, tool pairs, visible message ids, turn-end flag
 * and optional start and end millis.
 */
package com.elroren.domain.conversation

data class ChatExecutionTurnAggregate(
    val sessionId: String,
    val turnId: String,
    val records: List<ChatExecutionFrameRecord>,
    val toolPairs: List<ChatExecutionToolPair>,
    val visibleMessageIds: List<String>,
    val finalVisibleMessageId: String?,
    val hasTurnEnd: Boolean,
    val startedAtMillis: Long?,
    val endedAtMillis: Long?,
)
