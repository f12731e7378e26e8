/*
 * Tracks the current route and forwards route and app-state events to an optional page reporter
 * and an optional app-launch reporter. Each route change builds two contexts: a general one held
 * in a state flow and read by current(), and a page one handed to reporters. Events that arrive
 * before a reporter is bound are dropped for that reporter.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow

internal class CozeProductTrackingRouteState {
    /**
     * Holds an empty path until the first route arrives.
     */
    private val context = MutableStateFlow(CozeTrackingRouteContext(path = ""))
    private var currentRoute: String? = null
    private var pageContext = CozeTrackingRouteContext(path = "")
    private var pageLifecycleReporter: CozePageProductTrackingCoordinator? = null
    private var appLaunchReporter: CozeAppLaunchProductTrackingCoordinator? = null
    /**
     * Kept so that onPrivacyConsentChanged can resend the last foreground flag.
     */
    private var foreground = false

    fun current(): CozeTrackingRouteContext {
        return context.value
    }

    fun bindPageLifecycleReporter(reporter: CozePageProductTrackingCoordinator) {
        pageLifecycleReporter = reporter
    }

    fun bindAppLaunchReporter(reporter: CozeAppLaunchProductTrackingCoordinator) {
        appLaunchReporter = reporter
    }

    fun onExternalOpenRequest(
        requestId: Int,
        openUrl: String?,
        nativeMessageId: String?,
    ) {
        appLaunchReporter?.onExternalOpenRequest(
            requestId,
            openUrl,
            nativeMessageId,
        )
    }

    fun onRouteComposed(route: String) {
        updateRouteContext(route)
    }

    /**
     * The contexts are updated first, so the reporters receive this route's page context and not
     * the previous one.
     */
    fun onRouteDisplayed(route: String) {
        updateRouteContext(route)
        pageLifecycleReporter?.onRouteDisplayed(route, pageContext)
        appLaunchReporter?.onRouteDisplayed(pageContext.path)
    }

    fun onAppStateChanged(
        isForeground: Boolean,
        privacyConsentAgreed: Boolean,
    ) {
        foreground = isForeground
        pageLifecycleReporter?.onAppStateChanged(isForeground, privacyConsentAgreed)
        appLaunchReporter?.onAppStateChanged(
            isForeground,
            privacyConsentAgreed,
        )
    }

    fun onPrivacyConsentChanged(privacyConsentAgreed: Boolean) {
        onAppStateChanged(isForeground = foreground, privacyConsentAgreed = privacyConsentAgreed)
    }

    private fun updateRouteContext(route: String) {
        // Repeated calls for the same route, such as compose followed by display, keep the earlier
        // from value and do not record the route as coming from itself.
        if (route == currentRoute) return
        val fromRoute = currentRoute.orEmpty()
        val history = CozeProductionRouteHistory(
            currentRoute = route,
            previousRoute = fromRoute,
        )
        val routeContext = history.toTrackingRouteContext()
        pageContext = history.toPageTrackingRouteContext()
        currentRoute = route
        context.value = routeContext
    }
}
