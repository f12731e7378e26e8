/*
 * Defines the outcome messages for project agent work: a loaded snapshot, a load failure with an
 * optional cause, and the results of enable toggles and permission mode changes.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

sealed interface ProjectAgentsAction {
    data class Loaded(
        val snapshot: ProjectAgentsSnapshot
    ) : ProjectAgentsAction

    data class LoadFailed(
        val message: String,
        val error: Throwable? = null
    ) : ProjectAgentsAction

    data class ToggleFinished(
        val agent: ProjectAgent,
        val enabled: Boolean,
        val errorMessage: String?
    ) : ProjectAgentsAction

    data class PermissionModeFinished(
        val agentId: String,
        val currentMode: String?,
        val errorMessage: String?
    ) : ProjectAgentsAction
}
