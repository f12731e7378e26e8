/*
 * Accumulates counters across message-history pages. Each append call adds one page's raw and
 * mapped messages, and summary renders every count as a single log line. Raw messages feed the
 * source tallies and the contentV2 present and absent tallies. Mapped messages feed the parse
 * status, event type, stop reason, terminal event and distinct turn id tallies. Nothing in the
 * class resets these counters, so each summary reflects every append made since construction.
 */
package com.elroren.data.conversation

import com.elroren.api.claw_execution.MessageMessage
import com.elroren.domain.conversation.ChatMessage

/** Aggregates typed message history counts for diagnostics. */
internal class TurnAwareMessageHistoryDiagnostics {
    private var pageCount = 0
    private var rawMessageCount = 0
    private val sourceCounts = linkedMapOf<String, Int>()
    private var contentV2AbsentCount = 0
    private var contentV2PresentCount = 0
    private val parseStatusCounts = linkedMapOf<String, Int>()
    private val eventTypeCounts = linkedMapOf<String, Int>()
    private var terminalEventCount = 0
    private val stopReasonCounts = linkedMapOf<String, Int>()
    /**
     * A set, so a turn id repeated across messages or pages is counted once in parsed_turns.
     */
    private val parsedTurnIds = linkedSetOf<String>()

    fun append(
        rawMessages: List<MessageMessage>,
        mappedMessages: List<ChatMessage>,
    ) {
        pageCount += 1
        rawMessageCount += rawMessages.size
        rawMessages.forEach { rawMessage ->
            sourceCounts.increment(rawMessage.source.toHistoryDiagnosticSource())
            if (rawMessage.contentV2 == null) {
                contentV2AbsentCount += 1
            } else {
                contentV2PresentCount += 1
            }
        }
        mappedMessages.forEach { message ->
            parseStatusCounts.increment(message.contentV2ParseStatus.toHistoryDiagnosticValue())
            // A mapped message without an execution frame contributes only its parse status.
            val frame = message.executionFrame ?: return@forEach
            frame.turnId?.takeIf { value -> value.isNotBlank() }?.let(parsedTurnIds::add)
            // A frame with a turn id but no event still records that turn id, because it is added
            // before this return.
            val event = frame.event ?: return@forEach
            eventTypeCounts.increment(event.type.toHistoryDiagnosticEventType())
            event.sessionStatusIdle?.stopReason?.let { stopReason ->
                stopReasonCounts.increment(stopReason.toHistoryDiagnosticStopReason())
            }
            if (event.isHistoryDiagnosticTerminalEvent()) {
                terminalEventCount += 1
            }
        }
    }

    /**
     * Counts are read when summary is called, so call it after the last append. paginationStop is
     * inserted verbatim at the end.
     */
    fun summary(paginationStop: String): String =
        "message_history typed_summary pages=$pageCount raw_messages=$rawMessageCount " +
            "sources=${sourceCounts.toHistoryDiagnosticCounts(HISTORY_SOURCE_KEYS)} " +
            "content_v2={present=$contentV2PresentCount,absent=$contentV2AbsentCount} " +
            "parse=${parseStatusCounts.toHistoryDiagnosticCounts(HISTORY_PARSE_STATUS_KEYS)} " +
            "events=${eventTypeCounts.toHistoryDiagnosticCounts(HISTORY_EVENT_TYPE_KEYS)} " +
            "parsed_turns=${parsedTurnIds.size} terminal_events=$terminalEventCount " +
            "stop_reasons=${stopReasonCounts.toHistoryDiagnosticCounts(HISTORY_STOP_REASON_KEYS)} " +
            "pagination_stop=$paginationStop"
}
