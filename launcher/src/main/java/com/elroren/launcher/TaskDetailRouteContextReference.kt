/*
 * Returns the current tracking route context from the shared route state on every call.
 */
package com.elroren.launcher

internal class TaskDetailRouteContextReference(
    private val state: CozeProductTrackingRouteState,
) : () -> CozeTrackingRouteContext {

    override fun invoke(): CozeTrackingRouteContext {
        return state.current()
    }
}
