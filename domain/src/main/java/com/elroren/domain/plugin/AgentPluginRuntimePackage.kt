/*
 * Everything needed to run one plugin: manifest name, release and revision, resource state, origin
 * and source types, and its panels.
 */
package com.elroren.domain.plugin

data class AgentPluginRuntimePackage(
    val pluginId: String,
    val manifestName: String,
    val releaseId: String,
    val revision: String,
    val resourceState: AgentPluginResourceState,
    val originType: String?,
    val sourceType: String?,
    val panels: List<AgentPluginRuntimePanel>,
)
