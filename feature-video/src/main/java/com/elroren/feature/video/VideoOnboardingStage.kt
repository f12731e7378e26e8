/*
 * Names two onboarding stages, Video and Flow, visible only inside this module.
 */
package com.elroren.feature.video

internal enum class VideoOnboardingStage {
    Video,
    Flow,
}
