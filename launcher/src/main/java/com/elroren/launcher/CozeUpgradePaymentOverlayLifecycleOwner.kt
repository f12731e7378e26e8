package com.elroren.launcher

class CozeUpgradePaymentOverlayLifecycleOwner(
    route: String,
    currentProductionRoute: String,
    hostActive: Boolean,
) {
    /**
     * The entry starts created and settled; its active state then follows hostActive and
     * later host updates.
     */
    internal val entry = CozeProductionNavEntry(
        route = route,
        transition = CozePageTransition.None,
        previousRoute = currentProductionRoute,
        routeChangeSource = CozeProductionRouteChangeSource.Open,
    ).apply {
        lifecycle.onCreate()
        pageState.updateSettled(true)
        if (hostActive) lifecycle.onActive() else lifecycle.onInactive()
    }

    fun updateHostActive(active: Boolean) {
        if (active) entry.lifecycle.onActive() else entry.lifecycle.onInactive()
    }

    fun destroy() {
        entry.destroy()
    }
}
