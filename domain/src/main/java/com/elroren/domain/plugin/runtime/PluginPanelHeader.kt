/*
 * Describes a panel header: whether it is visible, its title, and its ordered actions.
 */
package com.elroren.domain.plugin.runtime

data class PluginPanelHeader(val visible: Boolean, val title: String, val actions: List<PluginPanelHeaderAction>)
