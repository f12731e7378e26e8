/*
 * Reports two telemetry events when a listening summary card is shown: first a show action, then a
 * monitored success result for rendering the card.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatListeningMinuteCardPayload
import com.elroren.feature.listening.ListeningTelemetryEvent
import com.elroren.feature.listening.ListeningTelemetryReporter

internal suspend fun reportSummaryCardShown(
    reporter: ListeningTelemetryReporter,
    card: ChatListeningMinuteCardPayload,
    args: CozeChatRouteArgs,
) {
    // Same properties as the click event except the action, including the fallback to the route's
    // session id.
    reporter.report(
        ListeningTelemetryEvent(
            name = "listen_session_action",
            properties = mapOf(
                "action" to "show",
                "component" to "listen_summary_card",
                "component_title" to card.title,
                "meeting_id" to card.meetingId,
                "message_id" to card.sourceMessageId.orEmpty(),
                "session_id" to (card.carrierSessionId ?: args.sessionId),
            ),
        ),
    )
    // Flagged as monitor; it carries no title or session id, and the message id is empty when the
    // card has none.
    reporter.report(
        ListeningTelemetryEvent(
            name = "listening_a2ui_result",
            properties = mapOf(
                "meeting_id" to card.meetingId,
                "message_id" to card.sourceMessageId.orEmpty(),
                "result" to "success",
                "stage" to "render_summary_card",
            ),
            monitor = true,
        ),
    )
}
