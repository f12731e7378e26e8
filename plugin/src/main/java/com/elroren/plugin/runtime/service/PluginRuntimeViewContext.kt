/*
 * Holds a panel id plus an optional initial activation, which is null by default.
 */
package com.elroren.plugin.runtime.service

import com.elroren.plugin.runtime.contract.PluginPanelActivation

data class PluginRuntimeViewContext(
    val panelId: String,
    val initialActivation: PluginPanelActivation? = null,
) {
    /**
     * A blank id such as " " throws IllegalArgumentException at construction.
     */
    init {
        require(panelId.isNotBlank()) { "Plugin panel id must not be blank" }
    }
}
