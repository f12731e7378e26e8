/*
 * Slides the previous page's offset from wherever it currently sits back to zero over 300 ms.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

internal suspend fun animatePreviousOffset(previousOffset: MutableFloatState) {
    // Starting from the live value lets an offset left mid-gesture settle without a jump.
    val startOffset: Float = previousOffset.floatValue
    animate(
        initialValue = startOffset,
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = PluginPanelExitEasing,
        ),
    ) { frameValue, _ ->
        previousOffset.floatValue = frameValue
    }
}
