/*
 * Holds a tracking event's fields, with action defaulting to "click".
 */
package com.elroren.feature.agent

data class AgentProfileProductTrackingAction(
    val action: String = "click",
    val component: String,
    val componentTitle: String? = null,
    val modelType: String? = null
)
