/*
 * Animates an Animatable offset to a target over 300 ms, choosing the easing by whether the target
 * is 0.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun PluginRuntimeAnimateOffset(
    offset: Animatable<Float, AnimationVector1D>,
    targetOffset: Float,
    pageBackGestureRunningDelegate: MutableState<Boolean>,
) {
    // While a back gesture is running, the call returns at once and leaves the offset unchanged.
    if (pageBackGestureRunningDelegate.value) {
        return
    }
    offset.animateTo(
        targetValue = targetOffset,
        animationSpec = tween(
            durationMillis = 300,
            easing = if (targetOffset == 0f) {
                PluginPanelEnterEasing
            } else {
                PluginPanelExitEasing
            },
        ),
    )
}
