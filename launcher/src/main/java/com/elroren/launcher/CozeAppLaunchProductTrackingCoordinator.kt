/*
 * Decides when to report launch tracking events. It sends one cold_start after a route has been
 * displayed while the app is in the foreground with consent, using the source from an accepted
 * external open request. Later, it sends a hot_start on each change from background to foreground.
 * Callers push route, state and external-request updates into mutable fields, and each entry point
 * checks them before reporting.
 */
package com.elroren.launcher

internal class CozeAppLaunchProductTrackingCoordinator(
    private val isLoggedIn: () -> Boolean,
    private val report: (CozeAppLaunchProductTrackingEvent) -> Unit,
) {
    private var currentPath: String? = null
    private var foreground = false
    private var consentGranted = false
    private var coldReported = false
    /**
     * This is the highest accepted request id, and only larger ids replace it.
     */
    private var lastExternalRequestId = 0
    private var coldSource = AppLaunchSource()

    fun onExternalOpenRequest(requestId: Int, openUrl: String?, nativeMessageId: String?) {
        // Requests are ignored once the cold start has been sent. For example, after id 3 is
        // accepted, a later 3 or 2 is dropped.
        if (coldReported || requestId <= 0 || requestId <= lastExternalRequestId) return
        val url = openUrl ?: return
        if (url.isBlank()) return
        lastExternalRequestId = requestId
        // A nonblank native message id marks the launch as push; otherwise it is a deeplink.
        val fromSchema = if (nativeMessageId.isNullOrBlank()) "deeplink" else "push"
        // The URL's message_id query value wins. If that is absent or blank, nativeMessageId is
        // used, and an empty string when both are missing.
        val messageId = url.toExternalOpenUrl()?.rawQuery
            .toExternalOpenUrlQueryParameters()
            ?.get("message_id")
            .orEmpty()
            .ifBlank { nativeMessageId.orEmpty() }
        coldSource = AppLaunchSource(
            fromSource = fromSchema,
            fromSchema = url,
            messageId = messageId,
        )
    }

    fun onRouteDisplayed(path: String) {
        currentPath = path
        reportColdIfReady()
    }

    fun onAppStateChanged(isForeground: Boolean, privacyConsentAgreed: Boolean) {
        // This must be computed before foreground is overwritten, so a hot start fires only on the
        // transition.
        val foregroundBecameTrue = !foreground && isForeground
        foreground = isForeground
        consentGranted = privacyConsentAgreed
        if (!foreground || !consentGranted) return
        if (!coldReported) {
            reportColdIfReady()
        } else if (foregroundBecameTrue) {
            // A hot start uses the default desktop source instead of coldSource, and nothing is
            // sent before any route has been shown.
            currentPath?.let { path ->
                report(appLaunchEvent(launchType = "hot_start", path = path, source = AppLaunchSource()))
            }
        }
    }

    private fun reportColdIfReady() {
        if (coldReported || !foreground || !consentGranted) return
        val path = currentPath ?: return
        // The flag is set before reporting, so the cold start goes out at most once.
        coldReported = true
        report(appLaunchEvent(launchType = "cold_start", path = path, source = coldSource))
    }

    private fun appLaunchEvent(
        launchType: String,
        path: String,
        source: AppLaunchSource,
    ): CozeAppLaunchProductTrackingEvent =
        CozeAppLaunchProductTrackingEvent(
            buildMap {
                put("launch_type", launchType)
                put("from_schema", source.fromSchema)
                put("from_source", source.fromSource)
                put("landing_path", path)
                // Login state is read when the event is built.
                put("is_login", if (isLoggedIn()) "1" else "0")
                // The message_id key is left out when it is blank.
                if (source.messageId.isNotBlank()) put("message_id", source.messageId)
            },
        )

    /**
     * The defaults describe a launch with no accepted external request.
     */
    internal data class AppLaunchSource(
        val fromSource: String = "desktop",
        val fromSchema: String = "",
        val messageId: String = "",
    )
}
