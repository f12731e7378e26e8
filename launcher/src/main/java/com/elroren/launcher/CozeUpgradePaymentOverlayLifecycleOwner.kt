package com.elroren.launcher

class CozeUpgradePaymentOverlayLifecycleOwner(
    route: String,
    previousRoute: String,
    initiallyActive: Boolean,
) {
    /**
     * The entry starts created and settled; its active state then follows initiallyActive and
     * later host updates.
     */
    internal val entry = CozeProductionNavEntry(
        raw = route,
        transition = CozePageTransition.None,
        previousRoute = previousRoute,
        lastChangeSource = CozeProductionRouteChangeSource.Open,
    ).apply {
        lifecycle.onCreate()
        pageState.updateSettled(true)
        if (initiallyActive) lifecycle.onActive() else lifecycle.onInactive()
    }

    fun updateHostActive(active: Boolean) {
        if (active) entry.lifecycle.onActive() else entry.lifecycle.onInactive()
    }

    fun destroy() {
        entry.destroy()
    }
}
