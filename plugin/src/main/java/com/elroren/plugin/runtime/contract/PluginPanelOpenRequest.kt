/*
 * Pairs a panel target with an optional history mode and an optional arbitrary JSON payload, both
 * null by default.
 */
package com.elroren.plugin.runtime.contract

import kotlinx.serialization.json.JsonElement

data class PluginPanelOpenRequest(
    val target: PluginPanelOpenTarget,
    val history: PluginPanelHistoryMode? = null,
    val payload: JsonElement? = null,
)
