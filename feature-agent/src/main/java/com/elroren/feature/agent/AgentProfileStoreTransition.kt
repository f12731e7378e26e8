/*
 * Pairs the next state with the effects and commands one step emits.
 */
package com.elroren.feature.agent

data class AgentProfileStoreTransition(
    val state: AgentProfileStoreState,
    val effects: List<AgentProfileStoreEffect> = emptyList(),
    val commands: List<AgentProfileStoreCommand> = emptyList(),
)
