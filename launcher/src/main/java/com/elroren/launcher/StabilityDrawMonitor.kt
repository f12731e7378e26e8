/*
 * Watches one displayed route at a time and turns its draw and content events into stability
 * reports. displayRoute resets the per-route state whenever the route instance key changes, and
 * onDraw calls it first, so draws alone can start a route. The first draw of each instance yields
 * a page_first_draw timing, and every draw feeds an app-wide and a per-page frame window. The
 * blank-screen checks read the same per-route flags. captureMeaningfulContent queues
 * meaningful-content events on a bounded channel, reportMeaningfulContent reports them later, and
 * every exception from the stability sink is swallowed.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.StabilityPerformanceEvent
import com.elroren.runtime.stability.reportNativeDiagnostic
import kotlinx.coroutines.channels.Channel
import kotlin.time.TimeSource

internal class StabilityDrawMonitor(
    private val stability: CozeStability,
    private val appStartupFmpProvider: () -> CozeAppStartupFmpMeasurement?,
) {
    /**
     * Timestamps are nanoseconds since this monitor was created, taken from a monotonic source so
     * that differences are not skewed by wall-clock changes.
     */
    private val clockOrigin = TimeSource.Monotonic.markNow()
    /**
     * An empty key means no route has been displayed yet, and flushCurrentRoute treats a blank key
     * as nothing to flush.
     */
    private var routeInstanceKey: String = ""
    private var route: String = ""
    private var routeStartedAtNanos: Long = 0L
    private var firstDrawReported: Boolean = false
    private var blankScreenReported: Boolean = false
    /**
     * Unlike the other flags this one is never reset by displayRoute, so it holds for the whole
     * monitor and not per route.
     */
    private var appStartupFmpReported: Boolean = false
    /**
     * Only pageFrames is replaced on a route change, so this window keeps collecting frames across
     * routes.
     */
    private var appFrames: ActiveFrameWindow = ActiveFrameWindow()
    private var pageFrames: ActiveFrameWindow = ActiveFrameWindow()
    /**
     * With 16 reports pending, trySend in captureMeaningfulContent fails and that event is dropped
     * instead of suspending.
     */
    val meaningfulContentReports = Channel<CapturedMeaningfulContent>(capacity = 16)

    fun displayRoute(
        nextRouteInstanceKey: String,
        nextRoute: String,
    ) {
        // Repeated calls for the same instance, as onDraw makes on every draw, must not restart
        // the timing or clear the flags.
        if (routeInstanceKey == nextRouteInstanceKey) return

        // The open windows are flushed before route is overwritten, so a partial page window is
        // reported under the route it belongs to.
        flushCurrentRoute()
        routeInstanceKey = nextRouteInstanceKey
        route = nextRoute
        routeStartedAtNanos = nowNanos()
        firstDrawReported = false
        blankScreenReported = false
        // A fresh page window starts with each route instance, while appFrames carries on.
        pageFrames = ActiveFrameWindow()
        try {
            stability.reportPageView(route)
        } catch (e: Exception) {
        }
    }

    /**
     * A key mismatch gives false, so a check scheduled for an earlier route instance cannot read
     * the current route's flags.
     */
    fun hasFirstDraw(expectedRouteInstanceKey: String): Boolean =
        routeInstanceKey == expectedRouteInstanceKey && firstDrawReported

    fun shouldContinueVisualMonitoring(expectedRouteInstanceKey: String): Boolean =
        hasFirstDraw(expectedRouteInstanceKey) && !blankScreenReported

    fun reportMissingFirstDrawIfNeeded(expectedRouteInstanceKey: String) {
        if (
            !shouldReportBlankScreen(
                currentRoute = routeInstanceKey,
                expectedRoute = expectedRouteInstanceKey,
                firstDrawReported = firstDrawReported,
                blankScreenReported = blankScreenReported,
            )
        ) {
            return
        }
        // The flag is set before the report call, so a report that throws still counts as done; it
        // is reset only in displayRoute.
        blankScreenReported = true
        try {
            stability.reportNativeDiagnostic(
                "NativeBlankScreen",
                "Route stayed foreground for 5000ms without a first Compose draw",
                "blank_screen",
                categories = mapOf(
                    "route" to route,
                    "timeout_ms" to "5000",
                    "definition" to "route_displayed_without_first_draw",
                    "app_lifecycle" to "foreground",
                ),
                fingerprintCategories = mapOf("route" to route, "definition" to "route_displayed_without_first_draw"),
                issueType = StabilityIssueType.BLANK_SCREEN,
            )
        } catch (e: Exception) {
        }
    }

    fun reportUniformBlankScreenIfNeeded(
        expectedRouteInstanceKey: String,
        firstSample: BlankScreenVisualSample,
        secondSample: BlankScreenVisualSample,
    ) {
        if (
            !shouldReportUniformBlankScreen(
                currentRoute = routeInstanceKey,
                expectedRoute = expectedRouteInstanceKey,
                firstSample = firstSample,
                secondSample = secondSample,
                blankScreenReported = blankScreenReported,
            )
        ) {
            return
        }
        // Both blank-screen paths share this flag, which is passed into both shouldReport checks.
        blankScreenReported = true
        try {
            // The tone and the description come from the second sample, and the two tone ratios
            // are reported for comparison.
            stability.reportNativeDiagnostic(
                "NativeBlankScreen",
                "Route rendered persistently uniform ${secondSample.tone.category} content",
                "blank_screen",
                categories = mapOf(
                    "route" to route,
                    "definition" to "persistent_uniform_viewport",
                    "blank_tone" to secondSample.tone.category,
                    "first_tone_ratio" to firstSample.toneRatio.toString(),
                    "second_tone_ratio" to secondSample.toneRatio.toString(),
                    "sample_width" to "32",
                    "sample_height" to "64",
                    "sample_count" to "2",
                    "screenshot_uploaded" to "false",
                    "app_lifecycle" to "foreground",
                ),
                fingerprintCategories = mapOf(
                    "route" to route,
                    "definition" to "persistent_uniform_viewport",
                    "blank_tone" to secondSample.tone.category,
                ),
                issueType = StabilityIssueType.BLANK_SCREEN,
            )
        } catch (e: Exception) {
        }
    }

    fun onDraw(
        expectedRouteInstanceKey: String,
        expectedRoute: String,
    ) {
        // For a new key this switches routes first; for the current key it does nothing.
        displayRoute(expectedRouteInstanceKey, expectedRoute)

        val now = nowNanos()
        // The first draw of an instance reports the elapsed time in milliseconds, for example a
        // start at 10_000_000 ns and a draw at 45_500_000 ns give 35.5 ms, with negative gaps
        // clamped to 0.
        if (!firstDrawReported) {
            firstDrawReported = true
            try {
                stability.reportPerformance(
                    StabilityPerformanceEvent(
                        name = "page_first_draw",
                        value = (now - routeStartedAtNanos).coerceAtLeast(0L) / 1_000_000.0,
                        categories = mapOf(
                            "route" to route,
                            "definition" to "route_displayed_to_first_compose_draw",
                            "unit" to "ms",
                        ),
                    ),
                )
            } catch (e: Exception) {
            }
        }

        // Each draw timestamp goes to both windows, and any non-null result is reported, without a
        // route for the app window.
        appFrames.add(now)?.let { reportFrameWindow(stability, "app", null, it) }
        pageFrames.add(now)?.let { reportFrameWindow(stability, "page", route, it) }
    }

    fun flushCurrentRoute() {
        // Before any route has been displayed there is nothing to flush.
        if (routeInstanceKey.isBlank()) return

        val now = nowNanos()
        appFrames.flush(now)?.let { reportFrameWindow(stability, "app", null, it) }
        pageFrames.flush(now)?.let { reportFrameWindow(stability, "page", route, it) }
    }

    fun captureMeaningfulContent(event: CozePageMeaningfulContent) {
        var startup: CozeAppStartupFmpMeasurement? = null
        // The startup measurement is fetched only while none has been claimed and the event
        // qualifies; runCatching turns a throwing provider into null.
        if (!appStartupFmpReported && shouldClaimStartupFmp(event)) {
            startup = runCatching(appStartupFmpProvider).getOrNull()
        }
        // The startup measurement counts as claimed only once its report was queued.
        val queued = meaningfulContentReports.trySend(CapturedMeaningfulContent(event, startup)).isSuccess
        if (queued && startup != null) appStartupFmpReported = true
    }

    fun reportMeaningfulContent(report: CapturedMeaningfulContent) {
        val event = report.event
        // This local route comes from the event and shadows the monitor's current route field, so
        // a report processed after navigation keeps its own route.
        val route = stabilityRouteId(event.route)
        try {
            stability.reportPerformance(
                StabilityPerformanceEvent(
                    name = "page_fmp",
                    value = event.durationMillis.coerceAtLeast(0.0),
                    categories = buildMap {
                        put("measurement_version", "3")
                        put("route", route)
                        // root_tab is added only when a category is found for the route.
                        stabilityRootTabCategory(event.route)?.let { put("root_tab", it) }
                        put("route_instance_id", event.routeInstanceId)
                        put("route_change_source", event.routeChangeSource.name.lowercase())
                        put("content_state", event.contentState)
                        put("metric_scope", "page")
                        put("start_boundary", "route_appearance_started")
                        put("end_boundary", "settled_meaningful_content_compose_draw")
                        put(
                            "definition",
                            "route_appearance_started_to_settled_meaningful_content_compose_draw",
                        )
                        put("render_confirmation", "compose_draw_after_content_ready")
                        put("presentation_confirmed", "false")
                        put("unit", "ms")
                    },
                ),
            )
        } catch (e: Exception) {
        }

        // Without a claimed startup measurement only page_fmp is reported.
        val startupMeasurement = report.startup ?: return
        // The metric name and definition are chosen by the startup path.
        val metric = startupFmpMetric(startupMeasurement.path)
        try {
            // startup_type is background_prewarmed only for the BackgroundPrewarmed path and cold
            // for every other path, the attempt count is reported as at least 1, and
            // normal_fmp_eligible is true only for the Clean path.
            stability.reportPerformance(
                StabilityPerformanceEvent(
                    name = metric.name,
                    value = startupMeasurement.durationMillis.coerceAtLeast(0L).toDouble(),
                    categories = mapOf(
                        "measurement_version" to "2",
                        "route" to route,
                        "route_instance_id" to event.routeInstanceId,
                        "route_change_source" to event.routeChangeSource.name.lowercase(),
                        "content_state" to event.contentState,
                        "metric_scope" to "app_startup",
                        "start_boundary" to "process_start",
                        "end_boundary" to "initial_page_settled_meaningful_content_compose_draw",
                        "definition" to metric.definition,
                        "startup_type" to
                            if (
                                startupMeasurement.path ==
                                    CozeAppStartupPath.BackgroundPrewarmed
                            ) {
                                "background_prewarmed"
                            } else {
                                "cold"
                            },
                        "startup_path" to startupMeasurement.path.wireValue,
                        "startup_attempt_count" to
                            startupMeasurement.attemptCount.coerceAtLeast(1).toString(),
                        "normal_fmp_eligible" to
                            (
                                startupMeasurement.path ==
                                    CozeAppStartupPath.Clean
                            ).toString(),
                        "render_confirmation" to "compose_draw_after_content_ready",
                        "presentation_confirmed" to "false",
                        "unit" to "ms",
                    ),
                ),
            )
        } catch (e: Exception) {
        }
    }

    private fun nowNanos(): Long = clockOrigin.elapsedNow().inWholeNanoseconds
}
