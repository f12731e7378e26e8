/*
 * Builds analytics events for the search page and sends them through a reporter that ignores its
 * failures. Every builder starts from the same base properties: action, component, a fixed
 * from_position and an optional component_title. The result builders also add the item's position
 * and the trimmed keyword, and they put ids in fromExtraInfo. Callers build an event and pass it
 * to reportSafely. The no-op reporter lets search run with tracking turned off.
 */
package com.elroren.feature.search

import java.util.concurrent.CancellationException

val NoopSessionSearchProductTrackingReporter =
    object : SessionSearchProductTrackingReporter {
        override fun report(event: SessionSearchProductTrackingEvent) = Unit
    }

/**
 * Any error from the reporter is dropped, so tracking does not fail the caller;
 * CancellationException is rethrown so cancelled work still stops.
 */
fun SessionSearchProductTrackingReporter.reportSafely(event: SessionSearchProductTrackingEvent) {
    try {
        report(event)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // Tracking failures are ignored; only cancellation propagates.
    }
}

fun sessionSearchInputTrackingEvent(): SessionSearchProductTrackingEvent =
    SessionSearchProductTrackingEvent(
        properties = sessionSearchBaseTrackingProperties(
            action = "input",
            component = "input_box"
        )
    )

fun sessionSearchTabTrackingEvent(tab: SessionSearchTab): SessionSearchProductTrackingEvent =
    SessionSearchProductTrackingEvent(
        properties = sessionSearchBaseTrackingProperties(
            action = "click",
            component = "vertical_tab",
            componentTitle = tab.label
        )
    )

/**
 * The index is zero-based but is sent one-based, so index 0 becomes "1", and a keyword of " cat "
 * is sent as "cat".
 */
fun sessionSearchMessageResultTrackingEvent(
    message: SessionSearchMessage,
    index: Int,
    keyword: String
): SessionSearchProductTrackingEvent =
    SessionSearchProductTrackingEvent(
        properties = sessionSearchBaseTrackingProperties(
            action = "search",
            component = "result_item",
            componentTitle = sessionSearchSnippetText(message.content, keyword, message.isAgent)
        ) + mapOf(
            "search_index" to (index + 1).toString(),
            "search_keyword" to keyword.trim().toString()
        ),
        fromExtraInfo = mapOf(
            "message_id" to message.id,
            "create_time" to message.createdAtMillis.toString()
        )
    )

/**
 * Same properties as the message event, but titled by file name, with the file id and uri in place
 * of message fields.
 */
fun sessionSearchFileResultTrackingEvent(
    file: SessionSearchFile,
    index: Int,
    keyword: String
): SessionSearchProductTrackingEvent =
    SessionSearchProductTrackingEvent(
        properties = sessionSearchBaseTrackingProperties(
            action = "search",
            component = "result_item",
            componentTitle = file.name
        ) + mapOf(
            "search_index" to (index + 1).toString(),
            "search_keyword" to keyword.trim().toString()
        ),
        fromExtraInfo = mapOf(
            "file_id" to file.id,
            "file_uri" to file.uri
        )
    )

private fun sessionSearchBaseTrackingProperties(
    action: String,
    component: String,
    componentTitle: String? = null
): Map<String, String> = buildMap {
    put("action", action)
    put("component", component)
    put("from_position", "querypage_searchbox")
    // When the title is null, the key is left out of the map rather than sent empty.
    componentTitle?.let { put("component_title", it) }
}
