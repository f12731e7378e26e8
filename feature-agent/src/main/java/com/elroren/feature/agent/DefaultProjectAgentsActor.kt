/*
 * Loads a project's agents by fetching both the server list and the user's own list, reconciling
 * them, and attaching the project status. It also forwards enable toggles and permission-mode
 * changes to the device repository.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectAgent

class DefaultProjectAgentsActor(private val repository: DeviceRepository) : ProjectAgentsActor {
    override suspend fun load(projectId: String): Result<ProjectAgentsSnapshot> {
        if (projectId.isBlank()) return Result.failure(IllegalArgumentException("项目无效"))
        val server = repository.getProjectAgents(projectId)
        val mine = repository.getMyProjectAgents(projectId)
        // The server error wins when both fetches fail, and either failure aborts the load.
        val error = server.exceptionOrNull() ?: mine.exceptionOrNull()
        if (error != null) return Result.failure(error)
        val agents = mine.getOrThrow()
        val reconciled = reconcileProjectAgents(agents, server.getOrThrow())
        // Status is optional: a failed status fetch gives null and does not fail the snapshot.
        val status = repository.getProjectStatus(projectId).getOrNull()
        return Result.success(ProjectAgentsSnapshot(agents, reconciled, status))
    }

    /**
     * Enabling adds and disabling removes, each sending a copy whose enabled flag matches the
     * request.
     */
    override suspend fun toggle(projectId: String, agent: ProjectAgent, enabled: Boolean): Result<Unit> =
        if (enabled) repository.addProjectAgent(projectId, agent.copy(enabled = true))
        else repository.removeProjectAgent(projectId, agent.copy(enabled = false))

    override suspend fun setPermissionMode(projectId: String, agentId: String, mode: String): Result<String> =
        repository.setProjectAgentPermissionMode(projectId, agentId, mode)
}
