/*
 * Selects which plugin resources to load, with agent and project defaulting to null when omitted.
 */
package com.elroren.domain.plugin

data class AgentPluginResourceScope(
    val accountId: String,
    val organizationId: String?,
    val pluginId: String,
    val state: AgentPluginResourceState,
    val agentId: String? = null,
    val projectId: String? = null,
)
