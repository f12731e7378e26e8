/*
 * Bundles a reducer's new state, an optional command to run, and effects to emit.
 */
package com.elroren.feature.agent

data class AgentProfileTextEditTransition(
    val state: AgentProfileTextEditUiState,
    val command: AgentProfileTextEditCommand? = null,
    val effects: List<AgentProfileTextEditEffect> = emptyList(),
)
