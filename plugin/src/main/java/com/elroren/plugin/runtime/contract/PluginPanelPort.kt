/*
 * Groups the panel open and navigate ports into one immutable value.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelPort(
    val open: PluginPanelOpenPort,
    val navigate: PluginPanelNavigatePort,
)
