/*
 * Declares eight suspending calls to the base-agent plugins service. Each takes its own request
 * type and returns its response wrapped in Result, so callers read a failure from the Result. The
 * method names match the names listed in CozeBaseAgentPluginsApiContract.
 */
package com.elroren.api.coze_base_agent_plugins

interface CozeBaseAgentPluginsApi {
    /**
     * This call, getPluginResources, listMyPlugins and listProjectPlugins default to a request
     * built with no arguments, so they can be called bare. The other four need an explicit
     * request.
     */
    suspend fun listAgentPlugins(req: PluginListAgentPluginsRequest = PluginListAgentPluginsRequest()): Result<PluginListAgentPluginsResponse>
    suspend fun addPluginsToAgent(req: PluginAddPluginsToAgentRequest): Result<PluginAddPluginsToAgentResponse>
    suspend fun mGetAgentPluginBindings(req: PluginFrontMGetAgentPluginBindingsRequest): Result<PluginFrontMGetAgentPluginBindingsResponse>
    suspend fun getPluginResources(req: PluginGetPluginResourcesRequest = PluginGetPluginResourcesRequest()): Result<PluginGetPluginResourcesResponse>
    suspend fun listMyPlugins(req: PluginListMyPluginsRequest = PluginListMyPluginsRequest()): Result<PluginListMyPluginsResponse>
    suspend fun listProjectPlugins(req: PluginListProjectPluginsRequest = PluginListProjectPluginsRequest()): Result<PluginListProjectPluginsResponse>
    suspend fun callMCPServerTool(req: SessionCallMCPServerToolRequest): Result<SessionCallMCPServerToolResponse>
    suspend fun callBuiltinTool(req: SessionCallBuiltinToolRequest): Result<SessionCallBuiltinToolResponse>
}
