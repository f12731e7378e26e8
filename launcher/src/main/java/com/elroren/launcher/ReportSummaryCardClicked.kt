/*
 * Reports one telemetry event when a listening summary card in chat is clicked, built from the
 * card's fields and the chat route arguments.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatListeningMinuteCardPayload
import com.elroren.feature.listening.ListeningTelemetryEvent
import com.elroren.feature.listening.ListeningTelemetryReporter

internal suspend fun reportSummaryCardClicked(
    reporter: ListeningTelemetryReporter,
    card: ChatListeningMinuteCardPayload,
    args: CozeChatRouteArgs,
) {
    // A missing source message id is sent as an empty string, and the session id falls back to the
    // route's session when the card has none.
    reporter.report(
        ListeningTelemetryEvent(
            name = "listen_session_action",
            properties = mapOf(
                "action" to "click",
                "component" to "listen_summary_card",
                "component_title" to card.title,
                "meeting_id" to card.meetingId,
                "message_id" to card.sourceMessageId.orEmpty(),
                "session_id" to (card.carrierSessionId ?: args.sessionId),
            ),
        ),
    )
}
