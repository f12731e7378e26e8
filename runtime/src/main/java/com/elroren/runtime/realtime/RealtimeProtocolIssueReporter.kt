/*
 * Receives protocol issues; None discards every issue for callers that have nowhere to send them.
 */
package com.elroren.runtime.realtime

fun interface RealtimeProtocolIssueReporter {
    fun report(issue: RealtimeProtocolIssue)

    companion object {
        val None: RealtimeProtocolIssueReporter =
            RealtimeProtocolIssueReporter {}
    }
}
