package com.elroren.feature.agent

/**
 * Work the text edit store starts after a transition; Save writes value through the actor.
 */
sealed interface AgentProfileTextEditCommand {
    data class Save(val value: String) : AgentProfileTextEditCommand
}
