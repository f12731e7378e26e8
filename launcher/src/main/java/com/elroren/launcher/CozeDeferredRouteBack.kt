/*
 * Decides whether a back navigation runs now, is rejected, or is deferred while navigation is
 * locked, keeping at most one deferred route until consume or clear drops it.
 */
package com.elroren.launcher

internal class CozeDeferredRouteBack {
    private var route: String? = null

    fun request(currentRoute: String?, requestedRoute: String, navigationLocked: Boolean): CozeRouteBackDecision {
        if (currentRoute != requestedRoute) return CozeRouteBackDecision.Reject
        if (!navigationLocked) return CozeRouteBackDecision.Execute
        route = requestedRoute
        return CozeRouteBackDecision.Defer
    }

    /**
     * The pending route is dropped even on a mismatch, so a deferred back can fire at most once.
     */
    fun consume(currentRoute: String?): Boolean {
        val pending = route
        route = null
        return pending != null && pending == currentRoute
    }

    fun clear() {
        route = null
    }
}
