/*
 * Adapts the route state into a no-argument function that reads its current tracking context each
 * time it is called.
 */
package com.elroren.launcher

private class CozeTrackingRouteContextProvider(
    private val productTrackingRouteState: CozeProductTrackingRouteState,
) : () -> CozeTrackingRouteContext {
    override fun invoke(): CozeTrackingRouteContext {
        return productTrackingRouteState.current()
    }
}
