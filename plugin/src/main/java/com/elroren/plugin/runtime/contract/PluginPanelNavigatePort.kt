/*
 * Suspending contract that requests a move in one direction and returns the outcome.
 */
package com.elroren.plugin.runtime.contract

fun interface PluginPanelNavigatePort {
    suspend fun navigate(direction: PluginPanelNavigationDirection): PluginPanelNavigateResult
}
