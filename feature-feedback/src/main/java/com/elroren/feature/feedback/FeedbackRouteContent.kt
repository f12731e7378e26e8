package com.elroren.feature.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState

import com.elroren.domain.feedback.FeedbackRepository

/**
 * The feedback route: loads the device info once and shows FeedbackScreen with it. The screenshot
 * comes from draft, or when none is given, from the draft pending in FeedbackLaunchStore.
 * A successful submit calls onSubmitted, which closes the form by default.
 */
@Composable
fun FeedbackRouteContent(
    repository: FeedbackRepository,
    loadDeviceInfo: suspend () -> FeedbackDeviceInfo,
    route: String,
    userId: String,
    userName: String,
    onBack: () -> Unit,
    onClose: () -> Unit = onBack,
    onSubmitted: () -> Unit = onClose,
    onOpenGallery: (() -> Unit)? = null,
    draft: FeedbackDraft? = null,
    screenshotPreview: (@Composable (ByteArray) -> Unit)? = null,
) {
    // Until the loader answers, the form shows the defaults.
    val deviceInfo by produceState(FeedbackDeviceInfo(), loadDeviceInfo) {
        value = loadDeviceInfo()
    }
    FeedbackScreen(
        feedbackRepository = repository,
        currentRoute = route,
        versionName = deviceInfo.appVersionName,
        deviceModel = deviceInfo.model,
        environment = deviceInfo.platformName,
        userId = userId,
        nickname = userName,
        onBack = onBack,
        onSubmitted = onSubmitted,
        onOpenGallery = onOpenGallery,
        initialDraft = draft,
        screenshotPreview = screenshotPreview,
    )
}
