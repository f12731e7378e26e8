/*
 * Exposes the tracking route state's current context, possibly null, as a no-argument function
 * value.
 */
package com.elroren.launcher

internal class CurrentRouteContextFunction(
    private val state: CozeProductTrackingRouteState,
) : () -> CozeTrackingRouteContext? {
    override fun invoke(): CozeTrackingRouteContext? =
        state.current()
}
