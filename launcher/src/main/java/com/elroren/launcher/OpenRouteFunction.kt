/*
 * Exposes the bridge's route opening as a function taking the route string.
 */
package com.elroren.launcher

internal class OpenRouteFunction(
    private val bridge: CozeProductionListeningNavigationBridge,
) : (String) -> Unit {
    override fun invoke(route: String) {
        bridge.open(route)
    }
}
