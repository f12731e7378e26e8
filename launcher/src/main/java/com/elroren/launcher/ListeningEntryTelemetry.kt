/*
 * Sends one show event for a listening entry, tagged with the entry's campaign id and the chat
 * session id.
 */
package com.elroren.launcher

import com.elroren.feature.listening.ListeningApplicationEntry
import com.elroren.feature.listening.ListeningTelemetryEvent
import com.elroren.feature.listening.ListeningTelemetryReporter

private suspend fun reportListeningEntryShow(
    reporter: ListeningTelemetryReporter,
    entry: ListeningApplicationEntry,
    args: CozeChatRouteArgs,
) {
    // The source is fixed to the plus menu, so every call reports that source whatever its real
    // origin.
    reporter.report(
        ListeningTelemetryEvent(
            name = "listening_entry_show",
            properties = mapOf(
                "campaign_id" to entry.campaignId,
                "session_id" to args.sessionId,
                "source" to "plus_menu",
            ),
        ),
    )
}
