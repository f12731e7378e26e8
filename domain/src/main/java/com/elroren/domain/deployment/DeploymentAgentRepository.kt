/*
 * Contract for paging through agents, looking up their plugin statuses against a manifest name,
 * and preparing one agent into a session target. Each call suspends and wraps its outcome in
 * Result.
 */
package com.elroren.domain.deployment

interface DeploymentAgentRepository {
    suspend fun listAgents(
        cursor: String?
    ): Result<DeploymentAgentPage>

    suspend fun loadPluginStatuses(
        agentIds: List<String>,
        pluginManifestName: String
    ): Result<Map<String, DeploymentAgentPluginStatus>>

    suspend fun prepareAgent(
        agentId: String,
        pluginManifestName: String
    ): Result<DeploymentAgentTarget>
}
