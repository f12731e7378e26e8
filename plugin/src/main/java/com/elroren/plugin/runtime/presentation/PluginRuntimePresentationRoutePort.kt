/*
 * Navigation boundary; the coordinator treats any non-cancellation exception as a failed route.
 */
package com.elroren.plugin.runtime.presentation

interface PluginRuntimePresentationRoutePort {
    suspend fun apply(effect: PluginRuntimePresentationRouteEffect)
}
