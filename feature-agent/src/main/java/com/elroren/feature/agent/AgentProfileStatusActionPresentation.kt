/*
 * Pairs a button label with the AgentProfileStatusAction it triggers, with no styling attached.
 */
package com.elroren.feature.agent

data class AgentProfileStatusActionPresentation(
    val text: String,
    val action: AgentProfileStatusAction,
)
