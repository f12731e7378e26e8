/*
 * Provides a reporter that does nothing, a wrapper that stops reporting errors from reaching
 * callers, and a builder for tab button events.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

val NoopChatFilesProductTrackingReporter: ChatFilesProductTrackingReporter =
    ChatFilesProductTrackingReporter { _ -> }

internal fun ChatFilesProductTrackingReporter.reportSafely(event: ChatFilesProductTrackingEvent) {
    try {
        report(event)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Throwable) {
        // Reporting failures are ignored.
    }
}

fun chatFilesTabEvent(
    action: String,
    tab: ChatFilesTab,
    clawId: String?,
    projectId: String?,
): ChatFilesProductTrackingEvent = ChatFilesProductTrackingEvent(
    name = "space_common_page_action",
    properties = buildMap {
        put("action", action)
        put("component", "button")
        put("component_title", tab.label)
        // Null or blank ids are left out of the map. For example, a clawId of " " adds no claw_id
        // key.
        clawId?.takeIf { value -> value.isNotBlank() }
            ?.let { value -> put("claw_id", value) }
        projectId?.takeIf { value -> value.isNotBlank() }
            ?.let { value -> put("project_id", value) }
    },
)
