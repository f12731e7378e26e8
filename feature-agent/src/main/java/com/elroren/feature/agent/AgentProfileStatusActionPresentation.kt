package com.elroren.feature.agent

/**
 * Pairs button text with its action, without any colors.
 */
internal data class AgentProfileStatusActionPresentation(
    val text: String,
    val action: AgentProfileStatusAction,
)
