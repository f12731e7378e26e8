/*
 * Badge label paired with an abstract color role rather than a concrete Color.
 */
package com.elroren.feature.agent

internal data class AgentProfileStatusBadgePresentation(
    val text: String,
    val colorRole: AgentProfileStatusColorRole,
)
