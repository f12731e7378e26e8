/*
 * Links an agent to a plugin by their ids; the agent name defaults to null when omitted.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimeBoundAgent(
    val pluginId: String,
    val agentId: String,
    val agentName: String? = null,
)
