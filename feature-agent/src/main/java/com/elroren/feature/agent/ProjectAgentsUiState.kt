/*
 * Holds the screen state, which starts with loading true and every list, map and nullable field
 * empty or null.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectStatus

data class ProjectAgentsUiState(
    val loading: Boolean = true,
    val errorMessage: String? = null,
    val loadError: Throwable? = null,
    val myAgents: List<ProjectAgent> = emptyList(),
    val projectAgents: List<ProjectAgent> = emptyList(),
    val projectStatus: ProjectStatus? = null,
    val togglingAgentId: String? = null,
    val settingModeAgentId: String? = null,
    val agentEnabledOverrides: Map<String, Boolean> = emptyMap(),
)
