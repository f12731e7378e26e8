/*
 * A plugin's manifest and resources as raw JSON strings, tagged with a draft or release state.
 */
package com.elroren.domain.plugin

data class AgentPluginResourcePackage(
    val pluginId: String,
    val state: AgentPluginResourceState,
    val releaseId: String?,
    val updatedAt: String?,
    val manifestJson: String,
    val resourcesJson: String,
)
