/*
 * Holds one agent plugin as an immutable value with its display details and panel list.
 */
package com.elroren.domain.plugin

/**
 * The last five fields default to null when omitted.
 */
data class AgentPlugin(
    val id: String,
    val releaseId: String,
    val manifestName: String,
    val displayName: String,
    val description: String?,
    val iconUrl: String?,
    val version: String,
    val panels: List<AgentPluginPanel>,
    val originType: String? = null,
    val sourceType: String? = null,
    val resourceState: AgentPluginResourceState? = null,
    val manifestJson: String? = null,
    val resourcesJson: String? = null,
)
