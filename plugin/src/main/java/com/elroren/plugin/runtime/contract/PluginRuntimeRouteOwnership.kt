/*
 * Says where a runtime's screen lives: on its own route with a path back, or inside a host route.
 */
package com.elroren.plugin.runtime.contract

sealed interface PluginRuntimeRouteOwnership {
    data class Dedicated(
        val runtimeRoute: String,
        val returnPath: String,
    ) : PluginRuntimeRouteOwnership

    data class Ambient(val hostRoute: String) : PluginRuntimeRouteOwnership
}
