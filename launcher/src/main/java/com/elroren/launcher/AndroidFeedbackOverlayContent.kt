/*
 * Shows the feedback screen inside the overlay. It takes the user, the repositories and a
 * device-info loader from the binding, and the route and draft from the launch. Device info is
 * loaded later through a suspend lambda; a null result from the runtime becomes an empty
 * FeedbackDeviceInfo. Back and close both call the same onClose.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.feature.feedback.FeedbackDeviceInfo
import com.elroren.feature.feedback.FeedbackRouteContent

@Composable
internal fun AndroidFeedbackOverlayContent(
    binding: AndroidFeedbackOverlayBinding,
    launch: AndroidFeedbackOverlayLaunch,
    onClose: () -> Unit,
) {
    // This is read once for each repositories object and is not refreshed on recomposition. With
    // no cached user, the screen gets an empty id and name.
    val cachedUserInfo = remember(binding.repositories) {
        binding.repositories.authRepository.cachedUserInfo
    }
    // The key is the binding, so the lambda passed down keeps the same identity across
    // recompositions.
    val loadDeviceInfo = remember(binding) {
        suspend {
            binding.runtime.device.deviceInfo()?.let { info ->
                FeedbackDeviceInfo(
                    appVersionName = info.appVersionName,
                    model = info.model,
                    platformName = info.platform.name,
                )
            } ?: FeedbackDeviceInfo()
        }
    }
    // A gallery action is passed only when the binding has one; otherwise the screen gets null.
    FeedbackRouteContent(
        repository = binding.repositories.feedbackRepository,
        loadDeviceInfo = loadDeviceInfo,
        route = launch.route,
        userId = cachedUserInfo?.userId.orEmpty(),
        userName = cachedUserInfo?.name.orEmpty(),
        onBack = onClose,
        onClose = onClose,
        onOpenGallery = binding.onOpenGallery?.let { openGallery ->
            remember(openGallery) { { openGallery() } }
        },
        draft = launch.draft,
        screenshotPreview = binding.screenshotPreview,
    )
}
