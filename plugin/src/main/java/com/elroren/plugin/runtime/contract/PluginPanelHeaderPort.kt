/*
 * Bundles the two header ports, so callers get patching and action updates together.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelHeaderPort(
    val set: PluginPanelHeaderPatchPort,
    val setActions: PluginPanelHeaderActionsPort,
)
