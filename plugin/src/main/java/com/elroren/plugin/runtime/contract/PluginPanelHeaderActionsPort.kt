/*
 * Suspending one-method contract that takes the full list of header actions; it can be built from
 * a lambda.
 */
package com.elroren.plugin.runtime.contract

fun interface PluginPanelHeaderActionsPort {
    suspend fun setActions(actions: List<PluginPanelHeaderAction>)
}
