package com.elroren.launcher

/**
 * Returns a lambda, so each call reads the route state afresh.
 */
@Suppress("FunctionNaming")
private fun CozeTrackingRouteContextProvider(productState: CozeProductTrackingRouteState) = {
    productState.current()
}
