/*
 * An event name plus a map of string-only properties, passed to reporters.
 */
package com.elroren.feature.agent

data class AgentProfileProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
