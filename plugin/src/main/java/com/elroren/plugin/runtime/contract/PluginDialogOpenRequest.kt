/*
 * Request to open a dialog panel by id, with an optional JSON payload that defaults to null.
 */
package com.elroren.plugin.runtime.contract

import kotlinx.serialization.json.JsonElement

data class PluginDialogOpenRequest(
    val panelId: String,
    val payload: JsonElement? = null
) {
    /**
     * Construction throws IllegalArgumentException for an empty or whitespace-only id, so every
     * instance has a usable id.
     */
    init {
        require(panelId.isNotBlank()) { "Dialog Panel id must not be blank" }
    }
}
