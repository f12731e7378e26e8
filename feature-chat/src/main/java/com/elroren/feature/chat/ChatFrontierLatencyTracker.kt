/*
 * Turns latency signals into tracking events for a reply's first action and first character, each
 * reported at most once per message id for the tracker's lifetime. The entry point dispatches on
 * the signal kind. Each builder needs a non-blank message id and a query creation time, then
 * records the id in its own set. The two sets are separate, so one id can be reported once for
 * each kind.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationFrontierLatencyKind
import com.elroren.domain.conversation.ConversationFrontierLatencySignal
import com.elroren.domain.conversation.ConversationSummary

internal class ChatFrontierLatencyTracker {
    /**
     * Holds query message ids that already produced a first-action event.
     */
    private val reportedActionMessageIds = mutableSetOf<String>()
    /**
     * Holds response message ids that already produced a first-character event.
     */
    private val reportedResponseMessageIds = mutableSetOf<String>()

    fun eventFor(
        signal: ConversationFrontierLatencySignal,
        conversation: ConversationSummary?,
    ): ChatProductTrackingEvent? {
        return when (signal.kind) {
            ConversationFrontierLatencyKind.FirstAction -> firstActionEvent(signal, conversation)
            ConversationFrontierLatencyKind.FirstChar -> firstCharEvent(signal, conversation)
        }
    }

    private fun firstActionEvent(
        signal: ConversationFrontierLatencySignal,
        conversation: ConversationSummary?,
    ): ChatProductTrackingEvent? {
        // The first-action event is keyed on the query message id.
        val messageId = signal.queryMessageId.takeIf { it.isNotBlank() } ?: return null
        val createdAt = signal.queryLocalCreatedAtMillis ?: return null
        // add returns false for an id already seen, so duplicates return null. The id is recorded
        // only after both checks pass, so an incomplete signal does not block a later complete
        // one.
        if (!reportedActionMessageIds.add(messageId)) {
            return null
        }
        return ChatProductTrackingEvent(
            name = "claw_first_action_time",
            properties = mapOf(
                "duration" to signal.durationSince(createdAt).toString(),
                "message_id" to messageId,
                "claw_id" to signal.agentId.ifBlank { conversation?.agentId.orEmpty() },
                "session_id" to signal.rootSessionId.value,
            ),
        )
    }

    private fun firstCharEvent(
        signal: ConversationFrontierLatencySignal,
        conversation: ConversationSummary?,
    ): ChatProductTrackingEvent? {
        // The first-character event is keyed on the response message id, not the query's.
        val messageId = signal.responseMessageId.takeIf { it.isNotBlank() } ?: return null
        val createdAt = signal.queryLocalCreatedAtMillis ?: return null
        if (!reportedResponseMessageIds.add(messageId)) {
            return null
        }
        return ChatProductTrackingEvent(
            name = "claw_first_char_time",
            properties = mapOf(
                "first_char_time" to signal.durationSince(createdAt).toString(),
                "message_id" to messageId,
                "claw_id" to signal.agentId.ifBlank { conversation?.agentId.orEmpty() },
                "session_id" to signal.rootSessionId.value,
            ),
        )
    }
}
