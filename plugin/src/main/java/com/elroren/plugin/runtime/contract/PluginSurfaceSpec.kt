/*
 * Describes one plugin surface: its ids, label, presentation mode and starting header, plus
 * optional plugin display details.
 */
package com.elroren.plugin.runtime.contract

data class PluginSurfaceSpec(
    val pluginId: String,
    val panelId: String,
    val panelLabel: String,
    val presentation: PluginSurfacePresentation,
    val initialHeader: PluginSurfaceHeaderSnapshot,
    val pluginLabel: String? = null,
    val pluginDescription: String? = null,
    val pluginAvatarUrl: String? = null
) {
    /**
     * Construction throws IllegalArgumentException if any of these three strings is empty or
     * whitespace; the optional plugin fields are not checked.
     */
    init {
        require(pluginId.isNotBlank()) { "Plugin id must not be blank" }
        require(panelId.isNotBlank()) { "Panel id must not be blank" }
        require(panelLabel.isNotBlank()) { "Panel label must not be blank" }
    }
}
