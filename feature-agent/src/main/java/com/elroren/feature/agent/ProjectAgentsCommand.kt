/*
 * Sealed set of three command cases, so a when over them can be exhaustive without an else branch.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

sealed interface ProjectAgentsCommand {
    data object Load : ProjectAgentsCommand

    data class ToggleAgent(
        val agent: ProjectAgent,
        val enabled: Boolean,
    ) : ProjectAgentsCommand

    /**
     * Mode is a plain String here, unlike the AgentPermissionModeOption carried by the matching
     * intent case.
     */
    data class SetPermissionMode(
        val agentId: String,
        val mode: String,
    ) : ProjectAgentsCommand
}
