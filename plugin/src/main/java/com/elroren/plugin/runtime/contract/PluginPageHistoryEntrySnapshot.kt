/*
 * One page-history entry: its own entryId, the surface, plugin and panel it points at, and an
 * optional payload.
 */
package com.elroren.plugin.runtime.contract

import kotlinx.serialization.json.JsonElement

data class PluginPageHistoryEntrySnapshot(
    val entryId: String,
    val surfaceId: String,
    val pluginId: String,
    val panelId: String,
    val payload: JsonElement? = null
)
