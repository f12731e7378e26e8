/*
 * Turns feedback launch requests into an on-screen feedback overlay. It watches the shared
 * launch-request flow and tries to consume each newly seen request by its id. It logs the outcome,
 * and opens an overlay from a consumed request only when none is open. The overlay state is held
 * here: suppressOverlay hides it without clearing it, and the caller is told of each visibility
 * change, with a final false on disposal. The same content is drawn inline or in a top-level
 * popup, and every back, close and dismiss path clears the state through one shared lambda.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.feature.feedback.FeedbackDeviceInfo
import com.elroren.feature.feedback.FeedbackLaunchRequest
import com.elroren.feature.feedback.FeedbackLaunchStore
import com.elroren.feature.feedback.FeedbackRouteContent
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.navigation.CozePageBackGestureBlocker

/**
 * 这里集中持有反馈弹窗状态，并把每次反馈启动请求的处理结果记录到诊断日志。
 */
@Composable
internal fun CozeFeedbackOverlayHost(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentRoute: String,
    suppressOverlay: Boolean = false,
    presentationLayer: CozeFeedbackOverlayPresentationLayer = CozeFeedbackOverlayPresentationLayer.SameScene,
    onVisibilityChanged: (Boolean) -> Unit = {},
    onOpenGallery: (() -> Unit)? = null,
    screenshotPreview: (@Composable (ByteArray) -> Unit)? = null,
) {
    // Null means no overlay is open; only closeOverlay sets it back to null.
    var overlayState by remember { mutableStateOf<CozeFeedbackOverlayState?>(null) }
    val latestLaunchRequest by FeedbackLaunchStore.launchRequests.collectAsState()
    // Keyed on the request id, so the effect runs again only when a request with a new id is
    // published. The snapshot is taken first so that consuming and logging refer to the same
    // request.
    LaunchedEffect(latestLaunchRequest.id) {
        val snapshot = latestLaunchRequest
        val request = FeedbackLaunchStore.consumeLaunchRequest(snapshot.id)
        // 记录请求是否被消费以及当前是否已有 overlay。
        logFeedbackLaunchDecision(
            runtime = runtime,
            snapshot = snapshot,
            consumedRequest = request,
            currentRoute = currentRoute,
            hasOverlay = overlayState != null,
        )
        // A request that arrives while an overlay is open has already been consumed above, so it
        // is dropped here rather than queued.
        if (request == null || overlayState != null) {
            return@LaunchedEffect
        }
        // The overlay keeps the request's draft and a route string combined from the current route
        // and the request's route hint.
        overlayState = CozeFeedbackOverlayState(
            requestId = request.id,
            route = feedbackRouteWithHint(currentRoute = currentRoute, routeHint = request.routeHint),
            draft = request.draft,
        )
    }
    val overlayVisible = overlayState != null && !suppressOverlay
    // Keyed on the boolean, so onVisibilityChanged fires on the first composition and then once
    // per change, not on every recomposition.
    LaunchedEffect(overlayVisible) {
        onVisibilityChanged(overlayVisible)
    }
    // When the host leaves composition, the caller always hears false, even if the overlay was
    // visible at that moment.
    DisposableEffect(Unit) {
        onDispose {
            onVisibilityChanged(false)
        }
    }
    // Returning here emits nothing while the overlay is closed or suppressed. The state itself
    // survives suppression, so the same overlay shows again once suppression ends.
    val currentOverlay = overlayState?.takeIf { !suppressOverlay } ?: return
    // Remembered once, so every back, close and dismiss handler gets the same lambda instance
    // across recompositions.
    val closeOverlay = remember { { overlayState = null } }
    val userInfo = repositories.authRepository.cachedUserInfo
    val overlayContent: @Composable () -> Unit = {
        CozePageBackGestureBlocker()
        CozeProductionPlatformBackHandler(enabled = true, onBack = closeOverlay)
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            FeedbackRouteContent(
                repository = repositories.feedbackRepository,
                loadDeviceInfo = remember(runtime) {
                    // Remembered per runtime. When deviceInfo() yields null, a default
                    // FeedbackDeviceInfo is passed instead.
                    suspend {
                        runtime.device.deviceInfo()?.let { deviceInfo ->
                            FeedbackDeviceInfo(
                                appVersionName = deviceInfo.appVersionName,
                                model = deviceInfo.model,
                                platformName = deviceInfo.platform.name,
                            )
                        } ?: FeedbackDeviceInfo()
                    }
                },
                route = currentOverlay.route,
                userId = userInfo?.userId.orEmpty(),
                userName = userInfo?.name.orEmpty(),
                onBack = closeOverlay,
                onClose = closeOverlay,
                onOpenGallery = onOpenGallery,
                draft = currentOverlay.draft,
                screenshotPreview = screenshotPreview,
            )
            CozeProductionPlatformBackGestureHandler(enabled = true, onBack = closeOverlay)
        }
    }
    when (presentationLayer) {
        CozeFeedbackOverlayPresentationLayer.SameScene -> {
            overlayContent()
        }

        // The popup's dismiss request also clears the state, just like back and close inside the
        // content.
        CozeFeedbackOverlayPresentationLayer.TopLevelPopup -> {
            CozePopup(
                alignment = Alignment.TopStart,
                onDismissRequest = closeOverlay,
                properties = cozeFeedbackOverlayPopupProperties(),
                content = overlayContent,
            )
        }
    }
}

/**
 * For example, route "home" with hint "settings" gives "home @ settings". A blank or null hint
 * gives "home", and a blank route with no hint gives "unknown".
 */
private fun feedbackRouteWithHint(
    currentRoute: String,
    routeHint: String?,
): String {
    val normalizedRoute = currentRoute.ifBlank { "unknown" }
    val normalizedHint = routeHint?.takeIf { it.isNotBlank() } ?: return normalizedRoute
    // This is a plain substring check, so hint "set" on route "settings" leaves the route
    // unchanged.
    if (normalizedRoute.contains(normalizedHint)) {
        return normalizedRoute
    }
    return "$normalizedRoute @ $normalizedHint"
}

/**
 * 显式记录反馈启动事件的结果。
 * 它把“订阅看到了请求 / 真正消费成功 / 当前是否已有 overlay”拆开记录；id 不大于 0 的请求不记录。
 */
private fun logFeedbackLaunchDecision(
    runtime: CozeRuntimeDepend,
    snapshot: FeedbackLaunchRequest,
    consumedRequest: FeedbackLaunchRequest?,
    currentRoute: String,
    hasOverlay: Boolean,
) {
    if (snapshot.id <= 0L) {
        return
    }
    runtime.logger.log(
        level = CozeLogLevel.Info,
        tag = "FeedbackLaunchDiag",
        message = buildString {
            append("source=CozeFeedbackOverlayHost.kt#launchRequestEffect")
            append(" request_id=")
            append(snapshot.id)
            append(" consumed=")
            append(consumedRequest != null)
            append(" has_overlay=")
            append(hasOverlay)
            append(" route=")
            // A blank route is written as "unknown", the same fallback that feedbackRouteWithHint
            // uses.
            append(currentRoute.ifBlank { "unknown" })
        },
    )
}
