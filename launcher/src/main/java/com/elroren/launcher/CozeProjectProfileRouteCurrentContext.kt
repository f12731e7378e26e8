/*
 * Exposes the tracking route state as a function that reads its current context on each call.
 */
package com.elroren.launcher

class CozeProjectProfileRouteCurrentContext internal constructor(
    private val routeState: CozeProductTrackingRouteState,
) : () -> CozeTrackingRouteContext {
    override operator fun invoke(): CozeTrackingRouteContext = routeState.current()
}
