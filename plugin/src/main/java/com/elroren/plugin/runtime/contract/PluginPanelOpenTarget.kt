/*
 * Open target with a required non-blank panelId and an optional pluginId that must also be
 * non-blank when present.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelOpenTarget(
    val panelId: String,
    val pluginId: String? = null,
) {
    init {
        require(panelId.isNotBlank()) { "Panel id must not be blank" }
        if (pluginId != null) require(pluginId.isNotBlank()) { "Plugin id must not be blank" }
    }
}
