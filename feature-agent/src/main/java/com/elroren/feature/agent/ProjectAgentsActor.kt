package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

interface ProjectAgentsActor {
    suspend fun load(projectId: String): Result<ProjectAgentsSnapshot>
    suspend fun toggle(projectId: String, agent: ProjectAgent, enabled: Boolean): Result<Unit>
    /**
     * On success, the resulting mode may be null.
     */
    suspend fun setPermissionMode(projectId: String, agentId: String, mode: String): Result<String?>
}
