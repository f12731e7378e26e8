/*
 * Renders the feedback route by passing the feedback repository, cached account details and a
 * device-info loader into FeedbackRouteContent, and both back and a finished submission leave
 * through onBack.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.feature.feedback.FeedbackDeviceInfo
import com.elroren.feature.feedback.FeedbackRouteContent
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeProductionFeedbackRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onOpenGallery: (() -> Unit)?,
    previewContent: (@Composable (ByteArray) -> Unit)?,
    onBack: () -> Unit,
) {
    // Taken from the cache only, with no fetch; without a cached user, the id and name are passed
    // as empty strings.
    val userInfo = repositories.authRepository.cachedUserInfo
    FeedbackRouteContent(
        repository = repositories.feedbackRepository,
        loadDeviceInfo = remember(runtime) {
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
        route = route,
        userId = userInfo?.userId ?: "",
        userName = userInfo?.name ?: "",
        onBack = onBack,
        onSubmitted = onBack,
        onOpenGallery = onOpenGallery,
        screenshotPreview = previewContent,
    )
}
