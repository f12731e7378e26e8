/*
 * Two flags for a basic info row: whether it is clickable and whether it shows a chevron.
 */
package com.elroren.feature.agent

data class AgentProfileBasicInfoRowPresentation(
    val clickable: Boolean,
    val chevron: Boolean
)
