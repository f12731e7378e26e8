/*
 * Holds a surface header's visibility, optional title and actions; actions default to an empty
 * list.
 */
package com.elroren.plugin.runtime.contract

data class PluginSurfaceHeaderSnapshot(
    val visible: Boolean,
    val title: String?,
    val actions: List<PluginPanelHeaderAction> = emptyList()
)
