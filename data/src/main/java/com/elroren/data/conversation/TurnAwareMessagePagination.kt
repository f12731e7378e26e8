/*
 * Decides when turn-aware history applies and derives grouping keys for messages. A message whose
 * execution frame has a supported stream kind and a non-blank turn id gets a per-session turn key.
 * Any other message falls back to a per-message key.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ChatMessage

private val SUPPORTED_STREAM_FRAME_KINDS =
    setOf("event_start", "event_delta", "event")

fun shouldUseTurnAwareMessageHistory(
    kind: ConversationKind?,
    hasExecutionApi: Boolean,
): Boolean = hasExecutionApi && kind in setOf(ConversationKind.Agent, ConversationKind.Project)

internal fun ChatMessage.turnAwareDisplayUnitKey(): String =
    executionTurnKey() ?: "message:$id"

internal fun ChatMessage.executionTurnKey(): String? {
    val frame = executionFrame ?: return null
    if (frame.kind !in SUPPORTED_STREAM_FRAME_KINDS) return null
    val turnId = frame.turnId?.takeIf(String::isNotBlank) ?: return null
    // For example, session s1 with turn t7 gives "turn:s1:t7".
    return "turn:${frame.sessionId}:$turnId"
}

internal const val FULL_MESSAGE_HALF_UNITS = 2
internal const val PROJECT_MESSAGE_HALF_UNITS = 1
internal const val DEFAULT_MAX_PHYSICAL_PAGES = 100
internal const val DEFAULT_MAX_CONSECUTIVE_NO_PROGRESS_PAGES = 2
