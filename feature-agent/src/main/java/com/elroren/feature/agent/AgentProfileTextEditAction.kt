/*
 * Outcomes of saving a profile text edit: the saved value, a failure message, blocked, or agent
 * deleted.
 */
package com.elroren.feature.agent

sealed interface AgentProfileTextEditAction {
    data class SaveSucceeded(val value: String) : AgentProfileTextEditAction
    data class SaveFailed(val message: String) : AgentProfileTextEditAction
    data object SaveBlocked : AgentProfileTextEditAction
    data object AgentDeleted : AgentProfileTextEditAction
}
