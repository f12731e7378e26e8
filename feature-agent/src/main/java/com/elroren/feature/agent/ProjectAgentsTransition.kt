/*
 * Pairs a new ProjectAgentsUiState with effects and commands, both empty unless given.
 */
package com.elroren.feature.agent

data class ProjectAgentsTransition(
    val state: ProjectAgentsUiState,
    val effects: List<ProjectAgentsEffect> = emptyList(),
    val commands: List<ProjectAgentsCommand> = emptyList(),
)
