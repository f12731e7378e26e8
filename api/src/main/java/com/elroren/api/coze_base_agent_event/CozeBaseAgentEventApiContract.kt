/*
 * Lists the three session-event endpoints with their names, paths, HTTP methods and two sets of
 * field names. The adapter reads these by position.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamEndpoint

object CozeBaseAgentEventApiContract {
    /**
     * The order here is fixed: send, then stream, then list. This is because the adapter uses
     * indices 0, 1 and 2.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            "sendEvents",
            "/internal/base-agent/api/sessions/:session_id/events",
            "POST",
            setOf("session_id"),
            setOf("events"),
        ),
        BamEndpoint(
            "streamEvents",
            "/internal/base-agent/api/sessions/:session_id/events/stream",
            "GET",
            setOf("after_id", "session_id"),
            emptySet(),
        ),
        BamEndpoint(
            "listEvents",
            "/internal/base-agent/api/sessions/:session_id/events",
            "GET",
            setOf("after_cursor", "limit", "session_id"),
            emptySet(),
        ),
    )
}
