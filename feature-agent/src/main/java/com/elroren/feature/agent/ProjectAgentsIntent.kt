/*
 * Sealed set of three intent cases with the same names as the command cases, except that a
 * permission-mode change holds a typed AgentPermissionModeOption.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentPermissionModeOption
import com.elroren.domain.device.ProjectAgent

sealed interface ProjectAgentsIntent {
    data object Load : ProjectAgentsIntent

    /**
     * Holds the whole ProjectAgent, not only its id, together with the requested enabled state.
     */
    data class ToggleAgent(
        val agent: ProjectAgent,
        val enabled: Boolean,
    ) : ProjectAgentsIntent

    data class SetPermissionMode(
        val agentId: String,
        val option: AgentPermissionModeOption,
    ) : ProjectAgentsIntent
}
