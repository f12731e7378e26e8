/*
 * Exposes the route state's tracking context as a no-argument function.
 */
package com.elroren.launcher

internal class CozeSkillTrackingContextProvider(
    private val state: CozeProductTrackingRouteState,
) : () -> CozeTrackingRouteContext {
    /**
     * Reads state.current() on every call, so callers see the latest context.
     */
    override fun invoke(): CozeTrackingRouteContext {
        return state.current()
    }
}
