/*
 * A tracking event with a default name and a flat map of string properties.
 */
package com.elroren.feature.agent

data class NewAgentProductTrackingEvent(
    val name: String = "custom_agent_create_action",
    val properties: Map<String, String>
)
