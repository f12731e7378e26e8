/*
 * Pairs an event name with properties whose keys and values are all strings.
 */
package com.elroren.feature.agent

data class ProjectAgentsProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
