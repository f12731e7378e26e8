/*
 * Holds one debug plugin panel entry: its key, title, description and enabled flag.
 */
package com.elroren.feature.settings

data class DebugPluginPanelItem(
    val key: DebugPluginPanelKey,
    val title: String,
    val description: String,
    val enabled: Boolean
)
