/*
 * Names a tracking event and its string-valued properties.
 */
package com.elroren.feature.agent

public data class AgentChannelProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
