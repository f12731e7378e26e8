/*
 * Builds channel tracking events and sends them through a reporter without letting reporting
 * errors reach the caller; the no-op reporter discards every event.
 */
package com.elroren.feature.agent

import java.util.concurrent.CancellationException

public val NoopAgentChannelProductTrackingReporter: AgentChannelProductTrackingReporter =
    AgentChannelProductTrackingReporter {}

public fun AgentChannelProductTrackingReporter.reportSafely(event: AgentChannelProductTrackingEvent) {
    try {
        report(event)
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (_: Throwable) {
        // Tracking failures are ignored.
    }
}

public fun agentChannelProductTrackingEvent(
    action: String,
    component: String,
    componentTitle: String,
    channelType: String? = null,
): AgentChannelProductTrackingEvent {
    return AgentChannelProductTrackingEvent(
        name = "space_common_page_action",
        properties = buildMap {
            put("action", action)
            put("component", component)
            put("component_title", componentTitle)
            // A null or blank channel type leaves the channel_type key out entirely.
            channelType?.takeIf { it.isNotBlank() }?.let { put("channel_type", it) }
        },
    )
}
