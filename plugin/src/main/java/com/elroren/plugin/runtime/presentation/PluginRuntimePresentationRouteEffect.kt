/*
 * Route changes handed to the port: show a runtime route, or return to a source path.
 */
package com.elroren.plugin.runtime.presentation

sealed interface PluginRuntimePresentationRouteEffect {
    data class ShowRuntime(val route: String) : PluginRuntimePresentationRouteEffect
    data class ReturnToSource(val path: String, val animated: Boolean = true) : PluginRuntimePresentationRouteEffect
}
