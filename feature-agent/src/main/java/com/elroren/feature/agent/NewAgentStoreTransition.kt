/*
 * Holds one reducer step's new state plus effects and commands, both empty by default.
 */
package com.elroren.feature.agent

data class NewAgentStoreTransition(
    val state: NewAgentStoreUiState,
    val effects: List<NewAgentStoreEffect> = emptyList(),
    val commands: List<NewAgentStoreCommand> = emptyList()
)
