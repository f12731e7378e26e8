/*
 * Describes one header action button and rejects blank text at construction, so no instance can
 * hold blank values.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelHeaderAction(
    val id: String,
    val label: String,
    val icon: String? = null,
) {
    init {
        require(id.isNotBlank()) { "Header action id must not be blank" }
        require(label.isNotBlank()) { "Header action label must not be blank" }
        // A null icon is accepted; only a present but blank icon fails.
        if (icon != null) require(icon.isNotBlank()) { "Header action icon must not be blank" }
    }
}
