/*
 * Leave request: the action and origin location, with a destination that is optional and null by
 * default.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelBeforeLeaveRequest(
    val action: PluginBeforeLeaveAction,
    val from: PluginPanelLocation,
    val to: PluginPanelLocation? = null
)
