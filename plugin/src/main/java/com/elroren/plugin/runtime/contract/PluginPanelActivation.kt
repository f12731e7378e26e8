/*
 * Pairs the navigation move that reached a panel with an optional JSON payload.
 */
package com.elroren.plugin.runtime.contract

import kotlinx.serialization.json.JsonElement

data class PluginPanelActivation(
    val navigation: PluginNavigationAction,
    val payload: JsonElement? = null
)
