/*
 * Identifies a debug plugin panel by source, plugin id, revision and panel id; equality compares
 * all four.
 */
package com.elroren.feature.settings

data class DebugPluginPanelKey(
    val source: DebugPluginPanelSource,
    val pluginId: String,
    val revision: String,
    val panelId: String
)
