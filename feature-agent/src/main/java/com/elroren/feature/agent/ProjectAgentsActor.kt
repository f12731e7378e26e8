/*
 * Declares suspend calls for load, toggle and permission mode that return Result, and merges
 * myAgents into projectAgents.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

interface ProjectAgentsActor {
    suspend fun load(projectId: String): Result<ProjectAgentsSnapshot>
    suspend fun toggle(projectId: String, agent: ProjectAgent, enabled: Boolean): Result<Unit>
    suspend fun setPermissionMode(projectId: String, agentId: String, mode: String): Result<String?>
}

// Appends the user's enabled agents that the project does not already contain.
fun reconcileProjectAgents(
    myAgents: List<ProjectAgent>,
    projectAgents: List<ProjectAgent>
): List<ProjectAgent> {
    val projectAgentIds = projectAgents.mapTo(mutableSetOf()) { it.id }
    // add returns false for ids already taken, so project entries win and repeated enabled ids in
    // myAgents keep only the first.
    val localProjectAgents = myAgents.filter { it.enabled && projectAgentIds.add(it.id) }
    return projectAgents + localProjectAgents
}
