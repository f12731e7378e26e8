/*
 * Provides the entry screen's startup helpers and splash surface. Readiness maps to an action, and
 * the remaining splash time comes from when the splash appeared. Flags decide whether KMP
 * presentation continues and whether the embedded Ionic history opens.
 */
package com.elroren

import android.view.View

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.elroren.app.AndroidPrivacyStartupReadiness
import com.elroren.space.R

/**
 * Android 启动页开屏内容：全屏视图，背景使用 splash_layer。
 */
@Composable
internal fun AndroidStartupLaunchSurface() {
    AndroidView(
        factory = { context ->
            View(context).apply {
                setBackgroundResource(R.drawable.splash_layer)
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

internal fun shouldContinueKmpStartupPresentation(
    preservesColdStartupPresentation: Boolean,
    minimumDurationMillis: Long,
): Boolean {
    // Both conditions must hold, so a zero or negative minimum duration ends presentation even
    // when the cold-start look is preserved.
    return preservesColdStartupPresentation &&
        minimumDurationMillis > 0L
}

internal fun androidEntryStartupAction(readiness: AndroidPrivacyStartupReadiness): AndroidEntryStartupAction {

    // NotStarted and Initializing both wait, and each readiness value maps to exactly one action.
    return when (readiness) {
        AndroidPrivacyStartupReadiness.NotStarted,
        AndroidPrivacyStartupReadiness.Initializing -> AndroidEntryStartupAction.Wait
        AndroidPrivacyStartupReadiness.Ready -> AndroidEntryStartupAction.Launch
        AndroidPrivacyStartupReadiness.NeedsConsent -> AndroidEntryStartupAction.ShowConsent
        AndroidPrivacyStartupReadiness.Failed -> AndroidEntryStartupAction.ShowFailure
    }
}

internal fun androidStartupPresentationRemainingMillis(
    presentedAtMillis: Long,
    nowMillis: Long,
    minimumDurationMillis: Long,
): Long {
    val elapsed = nowMillis - presentedAtMillis
    // Example: shown at 1000, now 1300 and minimum 500 gives 200; once 500 or more has elapsed,
    // the result clamps to 0.
    return (minimumDurationMillis - elapsed).coerceAtLeast(0L)
}

/** 仅在 Debug 构建、请求打开且已同意隐私时打开内嵌 Ionic 历史页。 */
internal fun shouldOpenEmbeddedIonicHistory(
    isDebug: Boolean,
    opensEmbeddedHistory: Boolean,
    privacyConsentAgreed: Boolean,
): Boolean = isDebug && opensEmbeddedHistory && privacyConsentAgreed
