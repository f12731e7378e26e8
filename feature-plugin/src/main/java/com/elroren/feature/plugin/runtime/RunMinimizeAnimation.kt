/*
 * Animates minimize progress to 1, then calls minimize; if it returns false, progress animates
 * back to 0 with the enter easing. The minimizing flag stays true across both.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun runMinimizeAnimation(
    minimizeProgress: Animatable<Float, AnimationVector1D>,
    minimize: suspend () -> Boolean,
    minimizing: MutableState<Boolean>,
) {
    minimizing.value = true
    // Completes before minimize() runs, so the callback sees the panel fully minimized.
    minimizeProgress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 300,
            easing = PluginPanelExitEasing,
        ),
    )
    // Roll the panel back when minimizing was refused
    if (!minimize()) {
        minimizeProgress.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 300,
                easing = PluginPanelEnterEasing,
            ),
        )
    }
    minimizing.value = false
}
