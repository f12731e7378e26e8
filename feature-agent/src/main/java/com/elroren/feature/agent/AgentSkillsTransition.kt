/*
 * Pairs the next skills store state with optional effects and commands.
 */
package com.elroren.feature.agent

data class AgentSkillsTransition(
    val state: AgentSkillsStoreState,
    val effects: List<AgentSkillsEffect> = emptyList(),
    val commands: List<AgentSkillsCommand> = emptyList(),
)
