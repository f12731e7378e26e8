/*
 * Single-method reporter interface, so a lambda can implement it.
 */
package com.elroren.feature.agent

public fun interface AgentChannelProductTrackingReporter {
    public fun report(event: AgentChannelProductTrackingEvent)
}
