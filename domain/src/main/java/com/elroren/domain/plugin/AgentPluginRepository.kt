/*
 * Data access for agent plugins: cached or refreshed plugin lists per scope, manifest-name lookup,
 * per-agent binding flags, resource packages, installation, and building runtime packages.
 */
package com.elroren.domain.plugin

interface AgentPluginRepository {
    suspend fun loadCached(scope: AgentPluginScope): List<AgentPlugin>
    suspend fun refresh(scope: AgentPluginScope): List<AgentPlugin>
    /**
     * Both project-scope methods default to an empty list, so an implementation can leave them out
     * and callers still get a non-null result.
     */
    suspend fun loadProjectCached(scope: ProjectPluginScope): List<AgentPlugin> = emptyList()
    suspend fun refreshProject(scope: ProjectPluginScope): List<AgentPlugin> = emptyList()
    suspend fun resolvePluginIdByManifestName(manifestName: String): String?
    suspend fun getAgentPluginBindings(pluginId: String, agentIds: List<String>): Map<String, Boolean>
    suspend fun loadResources(scope: AgentPluginResourceScope): AgentPluginResourcePackage?
    suspend fun installAndConfirm(agentId: String, pluginId: String)
    /**
     * The result is nullable, so callers must handle a plugin that yields no runtime package.
     */
    suspend fun prepareRuntimePackage(
        plugin: AgentPlugin,
        resourceScope: AgentPluginResourceScope,
    ): AgentPluginRuntimePackage?
}
