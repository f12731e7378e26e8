/*
 * Describes one plugin panel: its identity, runtime, placement, optional URLs and header and UI
 * metadata kept as raw JSON strings.
 */
package com.elroren.domain.plugin

/**
 * Only icon has a default, so callers must pass every other nullable field explicitly.
 */
data class AgentPluginRuntimePanel(
    val id: String,
    val displayName: String,
    val runtime: AgentPluginPanelRuntime,
    val placement: String,
    val resourceUri: String?,
    val entryUrl: String?,
    val assetRootUrl: String?,
    val bundleUrl: String?,
    val directoryVisible: Boolean?,
    val headerJson: String?,
    val uiMetadataJson: String?,
    val icon: String? = null
)
