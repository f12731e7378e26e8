/*
 * Runs a keyed effect that asks the coordinator to recognize the clipboard once when it starts and
 * again after each poll interval. Whenever the coordinator returns a route, that route is opened.
 * The effect restarts when any key changes and does nothing unless every gate passes.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * The default poll period of one second, used when the caller passes no interval.
 */
private const val ClipboardChangePollIntervalMillis = 1_000L

@Composable
internal fun CozeAppClipboardEffect(
    coordinator: HomeClipboardCoordinator,
    accountId: String,
    sessionId: Long,
    ready: Boolean,
    privacyConsentAgreed: Boolean,
    isForeground: Boolean,
    isHostActive: Boolean,
    clipboardVersion: Long,
    onOpenRoute: (String) -> Unit,
    clipboardChangePollIntervalMillis: Long = ClipboardChangePollIntervalMillis,
) {
    // Holds the newest callback, so a recomposition that passes a new lambda reaches the loop
    // without restarting it.
    val currentOpenRoute by rememberUpdatedState(onOpenRoute)

    // A change in any key cancels the running loop and starts a new one. For example, a bump of
    // clipboardVersion leads to an immediate Foreground recognition.
    LaunchedEffect(coordinator, accountId, sessionId, ready, privacyConsentAgreed, isForeground, isHostActive, clipboardVersion) {
        // A blank account or any false gate skips the effect entirely, so no polling runs.
        if (!ready || !isForeground || !isHostActive || !privacyConsentAgreed || accountId.isBlank()) return@LaunchedEffect
        coordinator.recognizeClipboard(
            accountId = accountId,
            privacyConsentAgreed = privacyConsentAgreed,
            openRoute = { route -> currentOpenRoute(route) },
            triggerReason = HomeClipboardTrigger.Foreground,
        )
        // The loop ends only when the effect is cancelled, because delay throws at that point.
        while (true) {
            delay(clipboardChangePollIntervalMillis)
            coordinator.recognizeClipboard(
                accountId = accountId,
                privacyConsentAgreed = privacyConsentAgreed,
                openRoute = { route -> currentOpenRoute(route) },
                triggerReason = HomeClipboardTrigger.ClipboardChanged,
            )
        }
    }
}

private suspend fun HomeClipboardCoordinator.recognizeClipboard(
    accountId: String,
    privacyConsentAgreed: Boolean,
    openRoute: (String) -> Unit,
    triggerReason: HomeClipboardTrigger,
) {
    val result = onHomeActive(
        accountId = accountId,
        privacyConsentAgreed = privacyConsentAgreed,
        trigger = triggerReason,
    )
    // If the effect was cancelled while onHomeActive ran, this throws, so no route is opened for a
    // stale set of keys.
    coroutineContext.ensureActive()
    if (result is HomeClipboardResult.OpenRoute) {
        openRoute(result.route)
    }
}
