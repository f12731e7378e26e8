/*
 * Holds one panel's id, label, runtime, placement and header, plus an optional resource URI, an
 * optional resource descriptor and an icon that defaults to null.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimePanel(
    val id: String,

    val label: String,

    val runtime: PluginPanelRuntime,

    val placement: PluginPanelPlacement,

    val header: PluginPanelHeader,

    val resourceUri: String?,

    val resource: PluginResourceDescriptor?,

    val icon: String? = null,
)
