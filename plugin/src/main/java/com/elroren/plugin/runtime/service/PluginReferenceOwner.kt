/*
 * Identifies a reference's owner by plugin id and panel id, with an optional plugin name.
 */
package com.elroren.plugin.runtime.service

data class PluginReferenceOwner(
    val pluginId: String,
    val panelId: String,
    val pluginName: String? = null,
)
