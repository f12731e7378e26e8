/*
 * Handles a project agent's add or remove toggle: a removal while the list holds at most one agent
 * is held for confirmation by recording that agent as pending, and every other toggle is
 * dispatched to the store.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState

private class ProjectAgentToggleAction(
    private val projectAgents: List<ProjectAgentItem>,
    private val agent: ProjectAgentItem,
    private val store: ProjectAgentsStore,
    private val pendingRemovalState: MutableState<ProjectAgentItem?>,
) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        // Removing the last remaining agent needs confirmation first
        if (!added && projectAgents.size <= 1) {
            pendingRemovalState.value = agent
        } else {
            store.dispatch(ProjectAgentsIntent.ToggleAgent(agent.toProjectAgent(added), added))
        }
    }
}
