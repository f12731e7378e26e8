/*
 * Gives a function that reads productTrackingRouteState's current context again on each call.
 */
package com.elroren.launcher

internal fun CozeProductionRepositories.currentRouteContextSource(): () -> CozeTrackingRouteContext {
    return productTrackingRouteState::current
}
