/*
 * Runs one carousel scroll step, animating both progress values to 1f with
 * ScrollingCarouselEasing. The icon tween is launched in the receiver scope and lasts 200 ms,
 * while the caller suspends on the 500 ms scroll tween.
 */
package com.elroren.feature.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.scrollingFeatureCarouselScrollAnimation(
    scrollProgress: Animatable<Float, AnimationVector1D>,
    iconProgress: Animatable<Float, AnimationVector1D>
): AnimationResult<Float, AnimationVector1D> {
    // launch runs the icon tween alongside the scroll, and the function does not wait for this
    // job.
    launch {
        iconProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 200,
                easing = ScrollingCarouselEasing
            )
        )
    }
    // The returned AnimationResult lets the caller tell whether the scroll reached 1f or was
    // interrupted.
    return scrollProgress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 500,
            easing = ScrollingCarouselEasing
        )
    )
}
