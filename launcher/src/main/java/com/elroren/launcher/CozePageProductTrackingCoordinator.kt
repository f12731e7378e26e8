/*
 * Turns route changes and app foreground and consent changes into page_view and page_close events,
 * and passes each non-empty batch to report. At most one PageSession is open at a time.
 * startCurrent opens it only when there is a route, the app is in the foreground and consent is
 * granted. closeCurrent ends it and measures the stay with currentTimeMillis. On a route switch,
 * the old session's close event is added before the new view event, so one report call carries
 * both in that order.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.newStabilityId

class CozePageProductTrackingCoordinator(
    private val environment: String,
    private val userIdProvider: () -> String,
    private val currentTimeMillis: () -> Long,
    private val sessionIdProvider: () -> String = { newStabilityId() },
    private val report: (List<CozePageProductTrackingEvent>) -> Unit,
) {
    private var currentRoute: String? = null
    // Placeholder with an empty path until the first onRouteDisplayed call sets a real context.
    private var currentContext: CozeTrackingRouteContext = CozeTrackingRouteContext("")
    private var foreground: Boolean = false
    private var consentGranted: Boolean = false
    // Non-null only while a page_view has been emitted and its page_close has not yet been
    // produced or dropped.
    private var session: PageSession? = null

    fun onRouteDisplayed(route: String, context: CozeTrackingRouteContext) {
        // Showing the same route again does nothing, even if its context differs, so the stored
        // context stays the old one.
        if (route == currentRoute) return
        val events = mutableListOf<CozePageProductTrackingEvent>()
        closeCurrent()?.let(events::add)
        currentRoute = route
        currentContext = context
        startCurrent()?.let(events::add)
        if (events.isNotEmpty()) report(events)
    }

    fun onAppStateChanged(isForeground: Boolean, privacyConsentAgreed: Boolean) {
        val foregroundChanged = foreground != isForeground
        val consentChanged = consentGranted != privacyConsentAgreed
        // Calls that change neither flag emit nothing, so repeated lifecycle callbacks are
        // harmless.
        if (!foregroundChanged && !consentChanged) return

        foreground = isForeground
        consentGranted = privacyConsentAgreed
        val events = mutableListOf<CozePageProductTrackingEvent>()
        when {
            // This also reopens a session when the app returns to the foreground with consent.
            foreground && consentGranted -> startCurrent()?.let(events::add)
            // With consent but in the background, the session is closed and its page_close is
            // reported.
            consentGranted -> closeCurrent()?.let(events::add)
            // Without consent the open session is dropped without reporting a close event.
            else -> session = null
        }
        if (events.isNotEmpty()) report(events)
    }

    private fun startCurrent(): CozePageProductTrackingEvent? {
        val route = currentRoute ?: return null
        // When the app is backgrounded, consent is missing or a session is already open, no view
        // is emitted and the existing session is kept.
        if (!foreground || !consentGranted || session != null) return null

        // The id is trimmed first, so a whitespace-only id reports have_access as "false".
        val userId = userIdProvider().trim()
        val context = currentContext
        // The session id joins the path and a generated id, for example path "/home" and id "abc"
        // give "/home_abc".
        val pageSession = PageSession(
            context = context,
            needLogin = route.requiresLoginForPageTracking(),
            startedAtMillis = currentTimeMillis(),
            sessionId = "${context.path}_${sessionIdProvider()}",
        )
        session = pageSession

        return CozePageProductTrackingEvent(
            name = "page_view",
            properties = mapOf(
                "path" to pageSession.context.path,
                "from" to pageSession.context.from,
                "user_id" to userId,
                "have_access" to userId.isNotBlank().toString(),
                "need_login" to pageSession.needLogin.toString(),
                "is_inhouse" to (environment == "cn-inhouse").toString(),
                "environment" to environment,
            ),
        )
    }

    private fun closeCurrent(): CozePageProductTrackingEvent? {
        val pageSession = session ?: return null
        // The session is cleared before the duration check, so it ends even when no event is
        // produced.
        session = null
        val stayDuration = currentTimeMillis() - pageSession.startedAtMillis
        // A stay of zero or fewer milliseconds, such as an open and close within the same
        // millisecond, emits no page_close.
        if (stayDuration <= 0) return null

        return CozePageProductTrackingEvent(
            name = "page_close",
            properties = mapOf(
                "path" to pageSession.context.path,
                "from" to pageSession.context.from,
                "query" to pageSession.context.search,
                "need_login" to pageSession.needLogin.toString(),
                "stay_duration" to stayDuration.coerceAtLeast(0L).toString(),
                "session_id" to pageSession.sessionId,
            ),
        )
    }

    data class PageSession(
        val context: CozeTrackingRouteContext,
        val needLogin: Boolean,
        val startedAtMillis: Long,
        val sessionId: String,
    )
}
