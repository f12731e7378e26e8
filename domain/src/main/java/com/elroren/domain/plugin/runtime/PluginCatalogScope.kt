/*
 * Closed set of catalog scopes: the whole account, one project with an optional workspace, or one
 * agent.
 */
package com.elroren.domain.plugin.runtime

sealed interface PluginCatalogScope {
    data object Account : PluginCatalogScope
    data class Project(
        val projectId: String,
        val workspaceId: String? = null,
    ) : PluginCatalogScope
    data class Agent(val agentId: String) : PluginCatalogScope
}
