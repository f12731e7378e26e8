/*
 * One header action, with an id, a label, and an optional icon.
 */
package com.elroren.domain.plugin.runtime

data class PluginPanelHeaderAction(val id: String, val label: String, val icon: String?)
