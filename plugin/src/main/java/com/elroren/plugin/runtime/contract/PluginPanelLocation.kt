/*
 * Names a panel by plugin id and panel id, both required non-blank; as a data class, equality
 * compares both ids.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelLocation(val pluginId: String, val panelId: String) {
    init {
        require(pluginId.isNotBlank()) { "Plugin id must not be blank" }
        require(panelId.isNotBlank()) { "Panel id must not be blank" }
    }
}
