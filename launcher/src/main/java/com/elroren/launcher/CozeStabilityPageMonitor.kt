/*
 * Watches one displayed page for stability problems and reports them through CozeStability: a
 * missing first draw, a screen that stays one uniform light or dark tone, and meaningful-content
 * events. The composable builds a StabilityDrawMonitor per stability instance and tells it the
 * current route after each composition. It installs a draw modifier that notifies the monitor on
 * every frame and, when BlankScreenCaptureCoordinator has a pending request, records a 32x64
 * downscaled copy of the page. A lifecycle-driven coroutine turns pairs of those captures into
 * blank-screen reports. The remaining top-level functions are the pure helpers behind these steps:
 * route normalisation, pixel classification, report predicates and metric naming.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.unit.IntSize

import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.appstate.CozeAppLifecycle
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityPerformanceEvent

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

private const val ActiveFrameGapNanos = 250_000_000L

private const val BlankScreenCaptureTimeoutMillis = 1_000L

/**
 * Time the page gets after each foreground transition before a missing first draw is reported or
 * pixel sampling starts.
 */
private const val BlankScreenTimeoutMillis = 5_000L

/**
 * Pause between successive sample pairs once the first pair has been checked.
 */
private const val BlankScreenResampleIntervalMillis = 30_000L

/**
 * Gap between the two captures of one pair, so a single transient frame cannot produce a report.
 */
private const val BlankScreenSampleIntervalMillis = 2_000L

/**
 * Captures are recorded at this fixed 32x64 size whatever the page size, keeping pixel analysis
 * cheap.
 */
private const val BlankScreenSampleWidth = 32

private const val BlankScreenSampleHeight = 64

/**
 * At least 99.5% of sampled pixels must share one tone for a capture to count as blank.
 */
private const val BlankScreenToneRatio = 0.995

private const val PageRenderReportQueueCapacity = 16

/**
 * 32_000_000 ns is 32 ms, the same threshold reportFrameWindow writes as slow_frame_threshold_ms.
 */
private const val SlowFrameNanos = 32_000_000L

private const val FrameWindowNanos = 3_000_000_000L

/**
 * stabilityRouteId takes the first prefix that matches, so specific prefixes must precede shorter
 * ones they start with: "video/project/editor/42" maps to "video/project/editor/" only because
 * that entry comes before "video/project/", and the catch-all "project/" comes last.
 */
private val stabilityDynamicRoutePrefixes = listOf(
    "web-container/",
    "coding/project/deploy-detail/",
    "coding/project/edit-description/",
    "coding/project/commit-history/",
    "project/authorized-folders/",
    "coding/project/edit-name/",
    "coding/project/profile/",
    "coding/project/member/",
    "coding/project/preview/",
    "coding/project/deploy/",
    "coding/project/chat/",
    "device/computer/player/",
    "device/mobile/player/",
    "project/profile-edit/",
    "project/profile/",
    "project/conversation-settings/",
    "project/member/",
    "project/agents/",
    "video/project/editor/",
    "video/project/",
    "settings/insite-notification/detail/",
    "conversation/unsupported/",
    "agent/authorized-folders/",
    "agent/description-edit/",
    "agent/profile/",
    "agent/name-edit/",
    "agent/skills/",
    "agent/extension/",
    "agent/channels/",
    "agent/projects/",
    "schedule/detail/",
    "article/detail/",
    "asset/detail/",
    "email/contact/",
    "email/detail/",
    "device/edit-name/",
    "device/detail/",
    "settings/report/detail/",
    "skill/detail/",
    "extension/detail/",
    "extension-search/",
    "skill/search/",
    "session/search/",
    "coding/welcome/",
    "video/profile/",
    "browser-task/",
    "background-task/",
    "process/",
    "channel/",
    "chat/",
    "project/",
)

/**
 * Routes starting with any of these prefixes are never pixel-sampled; only the missing-first-draw
 * check applies to them.
 */
private val blankScreenPlatformSurfacePrefixes = listOf(
    "web-container/",
    "browser-task/",
    "device/mobile/player/",
    "device/computer/player/",
    "video/project/editor/",
    "video/project/",
)

@Composable
internal fun rememberCozeStabilityPageMonitor(
    route: String,
    stability: CozeStability?,
    platformPixelMonitoringEnabled: Boolean = true,
    currentProductionStartupFmp: (() -> CozeAppStartupFmpMeasurement?)? = { null },
): CozeStabilityPageMonitorHandle {
    // A null stability disables all monitoring: every effect returns at once and the page gets a
    // plain Modifier.
    val monitor = remember(stability) {
        stability?.let {
            StabilityDrawMonitor(
                stability = it,
                appStartupFmpProvider = currentProductionStartupFmp ?: { null },
            )
        }
    }
    val captureLayer = rememberGraphicsLayer()
    val captureCoordinator = remember { BlankScreenCaptureCoordinator() }
    // The route ID groups dynamic pages under their prefix for reporting, while the instance key
    // keeps the full path, so moving between two project pages restarts the visual checks.
    val routeId = stabilityRouteId(route)
    val routeInstanceKey = stabilityRouteInstanceKey(route)
    // SideEffect runs after every successful composition, so the monitor learns of a route change
    // before the next frame is drawn.
    SideEffect {
        monitor?.displayRoute(nextRouteInstanceKey = routeInstanceKey, nextRoute = routeId)
    }
    // Drains queued meaningful-content events one at a time; the finally block flushes the current
    // route when the effect is cancelled.
    LaunchedEffect(monitor) {
        if (monitor == null) return@LaunchedEffect
        try {
            for (content in monitor.meaningfulContentReports) {
                monitor.reportMeaningfulContent(content)
            }
        } finally {
            monitor.flushCurrentRoute()
        }
    }
    // Suspends until the monitor leaves composition or is replaced, then flushes, even if the
    // report loop above has already ended.
    LaunchedEffect(monitor) {
        if (monitor == null) return@LaunchedEffect
        try {
            awaitCancellation()
        } finally {
            monitor.flushCurrentRoute()
        }
    }
    // Keyed on the instance key, so each new page starts a fresh pass; collectLatest also cancels
    // the pass in progress whenever the lifecycle state changes.
    LaunchedEffect(monitor, routeInstanceKey) {
        if (monitor == null) return@LaunchedEffect
        // Restart visual monitoring on every lifecycle change; flush when leaving the foreground.
        CozeAppLifecycle.state.collectLatest { snapshot ->
            if (snapshot.lifecycleState != AppLifecycleState.FOREGROUND) {
                monitor.flushCurrentRoute()
                return@collectLatest
            }
            delay(BlankScreenTimeoutMillis)
            if (!monitor.hasFirstDraw(routeInstanceKey)) {
                monitor.reportMissingFirstDrawIfNeeded(routeInstanceKey)
                return@collectLatest
            }
            if (!blankScreenPixelMonitoringEnabled(routeId, platformPixelMonitoringEnabled)) {
                return@collectLatest
            }
            if (!monitor.shouldContinueVisualMonitoring(routeInstanceKey)) return@collectLatest
            // A null capture ends this pass silently; the next lifecycle emission or route change
            // starts a new one.
            val currentFirstSample = captureCoordinator.capture(captureLayer) ?: return@collectLatest
            delay(BlankScreenSampleIntervalMillis)
            if (!monitor.shouldContinueVisualMonitoring(routeInstanceKey)) return@collectLatest
            val currentSecondSample = captureCoordinator.capture(captureLayer)
            // A report needs two captures taken 2 s apart on the same route instance, and each
            // capture must already have passed the tone threshold.
            monitor.reportUniformBlankScreenIfNeeded(
                expectedRouteInstanceKey = routeInstanceKey,
                firstSample = currentFirstSample,
                secondSample = currentSecondSample ?: return@collectLatest,
            )
            // Keeps sampling every 32 s (30 s wait plus the 2 s gap) for as long as the monitor
            // allows visual monitoring of this instance.
            while (monitor.shouldContinueVisualMonitoring(routeInstanceKey)) {
                delay(BlankScreenResampleIntervalMillis)
                if (!monitor.shouldContinueVisualMonitoring(routeInstanceKey)) return@collectLatest
                val firstSample = captureCoordinator.capture(captureLayer) ?: return@collectLatest
                delay(BlankScreenSampleIntervalMillis)
                if (!monitor.shouldContinueVisualMonitoring(routeInstanceKey)) return@collectLatest
                val secondSample = captureCoordinator.capture(captureLayer) ?: return@collectLatest
                monitor.reportUniformBlankScreenIfNeeded(
                    expectedRouteInstanceKey = routeInstanceKey,
                    firstSample = firstSample,
                    secondSample = secondSample,
                )
            }
        }
    }
    val drawModifier = monitor?.let {
        val pendingCapture = captureCoordinator.pendingCapture
        // pendingCapture is read here and used as a remember key, so the draw lambda is rebuilt
        // whenever the coordinator publishes a different request.
        remember(monitor, routeInstanceKey, routeId, pendingCapture, captureLayer) {
        Modifier.drawWithContent {
            drawContent()
            monitor.onDraw(routeInstanceKey, routeId)
            // The size check keeps the scale factors below from dividing by zero, and the
            // isCompleted check records each request only once.
            if (
                pendingCapture != null &&
                !pendingCapture.frameRecorded.isCompleted &&
                size.width > 0f &&
                size.height > 0f
            ) {
                val sourceWidth = size.width
                val sourceHeight = size.height
                // Record a downscaled copy of the page content into the capture layer.
                captureLayer.record(
                    size = IntSize(
                        width = BlankScreenSampleWidth,
                        height = BlankScreenSampleHeight,
                    ),
                ) {
                    // The recording scope shares this draw context, so the canvas state and size
                    // are saved and restored to leave the on-screen drawing unchanged.
                    val captureDrawContext = drawContext
                    val previousSize = captureDrawContext.size
                    captureDrawContext.canvas.save()
                    try {
                        // For a 1080x2400 page the factors are 32/1080 ≈ 0.030 and 64/2400 ≈
                        // 0.027, shrinking the whole page into the 32x64 layer.
                        captureDrawContext.transform.scale(
                            scaleX = BlankScreenSampleWidth.toFloat() / sourceWidth,
                            scaleY = BlankScreenSampleHeight.toFloat() / sourceHeight,
                            pivot = Offset.Zero,
                        )
                        this@drawWithContent.drawContent()
                    } finally {
                        captureDrawContext.canvas.restore()
                        captureDrawContext.size = previousSize
                    }
                }
                // Tells the waiting capture call that the layer now holds a frame it can turn into
                // a bitmap.
                captureCoordinator.markFrameRecorded(pendingCapture)
            }
        }
    }
    } ?: Modifier
    // Remembered per monitor so callers get a stable lambda; with no monitor the call does
    // nothing.
    val reportMeaningfulContent = remember(monitor) {
        { event: CozePageMeaningfulContent ->
            monitor?.captureMeaningfulContent(event)
            Unit
        }
    }
    return CozeStabilityPageMonitorHandle(
        modifier = drawModifier,
        onMeaningfulContent = reportMeaningfulContent,
    )
}

/**
 * Only content from the initial route counts toward startup FMP; later navigations are ignored.
 */
internal fun shouldClaimStartupFmp(event: CozePageMeaningfulContent): Boolean =
    event.routeChangeSource == CozeProductionRouteChangeSource.Initial

/**
 * Each startup path reports under its own metric name, so consent and recovery delays stay
 * separate from clean cold starts.
 */
internal fun startupFmpMetric(path: CozeAppStartupPath): StartupFmpMetric =
    when (path) {
        CozeAppStartupPath.Clean -> StartupFmpMetric(
            name = "app_cold_start_fmp",
            definition = "process_start_to_initial_page_settled_meaningful_content_compose_draw",
        )
        CozeAppStartupPath.PrivacyConsent -> StartupFmpMetric(
            name = "app_cold_start_consent_fmp",
            definition = "process_start_through_privacy_consent_to_initial_page_settled_meaningful_content_compose_draw",
        )
        CozeAppStartupPath.Recovered -> StartupFmpMetric(
            name = "app_cold_start_recovery_fmp",
            definition = "process_start_through_startup_recovery_to_initial_page_settled_meaningful_content_compose_draw",
        )
        CozeAppStartupPath.BackgroundPrewarmed -> StartupFmpMetric(
            name = "app_background_prewarm_to_fmp",
            definition = "background_process_start_to_initial_page_settled_meaningful_content_compose_draw",
        )
    }

/**
 * True only while the expected route is still shown and neither a first draw nor a blank screen
 * has been reported for it.
 */
internal fun shouldReportBlankScreen(
    currentRoute: String,
    expectedRoute: String,
    firstDrawReported: Boolean,
    blankScreenReported: Boolean,
): Boolean =
    currentRoute == expectedRoute && !firstDrawReported && !blankScreenReported

/**
 * Skips a 1/32 border on each side, classifies every other ARGB pixel as light, dark or neither,
 * and returns the dominant tone only when it reaches the ratio. For a 32x64 capture, x runs 1..30
 * and y runs 2..61, giving 1800 samples, so at most 9 may differ from the dominant tone. On a tie
 * maxBy keeps the first entry, which is Light.
 */
internal fun analyzeBlankScreenPixels(
    pixels: IntArray,
    width: Int,
    height: Int,
): BlankScreenVisualSample? {
    if (width <= 0 || height <= 0 || pixels.size < width * height) return null
    val sampleLeft = (width / 32).coerceAtLeast(0)
    // The coercions keep at least one column and one row, so a 1-pixel-wide image still yields one
    // sample per row.
    val sampleRight = (width - sampleLeft).coerceAtLeast(sampleLeft + 1)
    val sampleTop = (height / 32).coerceAtLeast(0)
    val sampleBottom = (height - sampleTop).coerceAtLeast(sampleTop + 1)
    var samples = 0
    var lightPixels = 0
    var darkPixels = 0
    for (y in sampleTop until sampleBottom) {
        for (x in sampleLeft until sampleRight) {
            val pixel = pixels[y * width + x]
            val alpha = pixel ushr 24 and 0xff
            val red = pixel ushr 16 and 0xff
            val green = pixel ushr 8 and 0xff
            val blue = pixel and 0xff
            if (alpha > 240 && minOf(red, green, blue) >= 225) {
                lightPixels += 1
            } else if (alpha > 240 && maxOf(red, green, blue) <= 36) {
                darkPixels += 1
            }
            samples += 1
        }
    }
    if (samples == 0) return null

    val (tone, dominantPixels) = listOf(
        BlankScreenTone.Light to lightPixels,
        BlankScreenTone.Dark to darkPixels,
    ).maxBy { it.second }
    val dominantRatio = dominantPixels.toDouble() / samples
    val sample = BlankScreenVisualSample(
        tone = tone,
        toneRatio = dominantRatio,
    )
    return if (dominantRatio >= BlankScreenToneRatio) sample else null
}

/**
 * Each sample already passed the tone threshold, so both captures only need to show the same tone
 * on the still-current route.
 */
internal fun shouldReportUniformBlankScreen(
    currentRoute: String,
    expectedRoute: String,
    firstSample: BlankScreenVisualSample,
    secondSample: BlankScreenVisualSample,
    blankScreenReported: Boolean,
): Boolean =
    currentRoute == expectedRoute &&
        !blankScreenReported &&
        firstSample.tone == secondSample.tone

// Platform surfaces are excluded from pixel sampling.
internal fun blankScreenPixelMonitoringEnabled(
    route: String,
    platformPixelMonitoringEnabled: Boolean = true,
): Boolean =
    platformPixelMonitoringEnabled &&
        blankScreenPlatformSurfacePrefixes.none(route::startsWith)

/**
 * Copies the bitmap into an ARGB IntArray of width*height entries and classifies it like a raw
 * pixel buffer.
 */
internal fun ImageBitmap.analyzeBlankScreenImage(): BlankScreenVisualSample? {
    val pixels = IntArray(width * height)
    @Suppress("DEPRECATION")
    readPixels(pixels)
    return analyzeBlankScreenPixels(
        pixels = pixels,
        width = width,
        height = height,
    )
}

/**
 * Sends two performance events that share one field map; the second replaces "unit" with "ratio"
 * through the map plus operator.
 */
internal fun reportFrameWindow(
    stability: CozeStability,
    scope: String,
    route: String?,
    metrics: ActiveFrameMetrics,
) {
    val fields = buildMap {
        put("measurement", "compose_active_frames")
        put("unit", "fps")
        put("window_duration_ms", metrics.windowDurationMillis.toString())
        put("total_frames", metrics.totalFrames.toString())
        put("slow_frames", metrics.slowFrames.toString())
        put("slow_frame_threshold_ms", "32")
        put("partial_window", metrics.partialWindow.toString())
        route?.let { put("route", it) }
    }
    runStabilityReport {
        stability.reportPerformance(
            StabilityPerformanceEvent(
                name = "${scope}_fps",
                value = metrics.framesPerSecond,
                categories = fields,
            )
        )
    }
    runStabilityReport {
        stability.reportPerformance(
            StabilityPerformanceEvent(
                name = "${scope}_slow_frame_rate",
                value = metrics.slowFrameRate,
                categories = fields + ("unit" to "ratio"),
            )
        )
    }
}

/**
 * Catches and discards any Exception from a report so a failed report never disturbs drawing or
 * navigation; Errors still propagate.
 */
internal inline fun runStabilityReport(block: () -> Unit) {
    try {
        block()
    } catch (_: Exception) {
    }
}

/**
 * Strips the query and fragment, trims, then maps to the first matching dynamic prefix or caps the
 * length at 256: "chat/abc?x=1" becomes "chat/".
 */
internal fun stabilityRouteId(route: String): String {
    val path = route
        .substringBefore('?')
        .substringBefore('#')
        .trim()
    return stabilityDynamicRoutePrefixes.firstOrNull(path::startsWith) ?: path.take(256)
}

/**
 * Unlike stabilityRouteId, this keeps the full untrimmed path, capped at 512 characters, so
 * "project/9#top" becomes "project/9"; only "home" is split by root tab, such as "home/calendar".
 */
internal fun stabilityRouteInstanceKey(route: String): String {
    val path = route
        .substringBefore('?')
        .substringBefore('#')
    if (path.trim() != "home") return path.take(512)
    return "home/${stabilityRootTabCategory(route) ?: "conversation"}"
}

/**
 * Returns null for every route except home; on home an unresolved tab counts as "conversation".
 */
internal fun stabilityRootTabCategory(route: String): String? {
    val path = route
        .substringBefore('?')
        .substringBefore('#')
    if (path.trim() != "home") return null
    return when (cozeRootTab(route)) {
        null,
        CozeRootTab.Conversation -> "conversation"
        CozeRootTab.Calendar -> "calendar"
        CozeRootTab.Extensions -> "extensions"
        CozeRootTab.Drive -> "drive"
        CozeRootTab.More -> "more"
    }
}
