/*
 * Keeps enable and disable toggles in the UI state consistent with snapshots loaded afterwards.
 * withToggledAgent applies a toggle at once and records it in agentEnabledOverrides.
 * withLoadedSnapshot then drops each override the snapshot already reflects and reapplies the rest
 * on top of it, so a load that predates the toggle does not undo it.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

internal fun ProjectAgentsUiState.withLoadedSnapshot(
    snapshot: ProjectAgentsSnapshot
): ProjectAgentsUiState {
    // An override survives only while the snapshot disagrees with it. The LinkedHashMap keeps
    // insertion order, which sets the order in which overrides are reapplied.
    val remainingOverrides = agentEnabledOverrides.filterTo(linkedMapOf()) { override ->
        !snapshot.matchesToggle(override.key, override.value)
    }
    val loadedSnapshot = snapshot.withAgentEnabledOverrides(remainingOverrides)
    return copy(
        myAgents = loadedSnapshot.myAgents,
        projectAgents = loadedSnapshot.projectAgents,
        projectStatus = loadedSnapshot.projectStatus,
        agentEnabledOverrides = remainingOverrides
    )
}

internal fun ProjectAgentsUiState.withToggledAgent(
    agent: ProjectAgent,
    enabled: Boolean
): ProjectAgentsUiState {
    val updatedAgent = agent.copy(enabled = enabled)
    // The leading fields and the field after projectStatus are reset positionally
    return copy(
        false,
        null,
        null,
        myAgents.map { current ->
            if (current.id == agent.id) {
                current.copy(enabled = enabled)
            } else {
                current
            }
        },
        if (enabled) {
            // Enabling keeps an existing project entry in place with enabled set. Otherwise the
            // agent is put at the front of projectAgents.
            if (projectAgents.any { it.id == agent.id }) {
                projectAgents.map { current ->
                    if (current.id == agent.id) {
                        current.copy(enabled = true)
                    } else {
                        current
                    }
                }
            } else {
                listOf(updatedAgent) + projectAgents
            }
        } else {
            // Disabling removes the agent from projectAgents instead of marking it.
            projectAgents.filterNot { it.id == agent.id }
        },
        projectStatus,
        null,
        agentEnabledOverrides = agentEnabledOverrides + (agent.id to enabled)
    )
}

private fun ProjectAgentsSnapshot.withAgentEnabledOverrides(
    overrides: Map<String, Boolean>
): ProjectAgentsSnapshot {
    if (overrides.isEmpty()) {
        return this
    }
    var nextProjectAgents = projectAgents
    val nextMyAgents = myAgents.map { current ->
        val enabled = overrides[current.id] ?: return@map current
        current.copy(enabled = enabled)
    }
    // Each override reads the previous one's result. The agent is found in myAgents first, then in
    // projectAgents, and an id in neither is skipped.
    overrides.forEach { (agentId, enabled) ->
        val agent = nextMyAgents.firstOrNull { it.id == agentId }
            ?: nextProjectAgents.firstOrNull { it.id == agentId }
            ?: return@forEach
        nextProjectAgents = if (enabled) {
            if (nextProjectAgents.any { it.id == agentId }) {
                nextProjectAgents.map { current ->
                    if (current.id == agentId) {
                        current.copy(enabled = true)
                    } else {
                        current
                    }
                }
            } else {
                listOf(agent.copy(enabled = true)) + nextProjectAgents
            }
        } else {
            nextProjectAgents.filterNot { it.id == agentId }
        }
    }
    return copy(
        myAgents = nextMyAgents,
        projectAgents = nextProjectAgents
    )
}

private fun ProjectAgentsSnapshot.matchesToggle(
    agentId: String,
    enabled: Boolean
): Boolean {
    // For example, override ("a", true) matches only if myAgents has "a" enabled and projectAgents
    // contains "a". An id missing from myAgents never matches, so its override is kept.
    val agentEnabled = myAgents.firstOrNull { it.id == agentId }?.enabled == enabled
    return if (enabled) {
        agentEnabled && projectAgents.any { it.id == agentId }
    } else {
        agentEnabled && projectAgents.none { it.id == agentId }
    }
}
