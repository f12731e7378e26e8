/*
 * Returns a back-gesture offset held in a float state to 0 over 300 ms, suspending until the
 * animation ends.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

internal suspend fun PluginRuntimeAnimateBackOffset(pageBackActiveOffsetDelegate: MutableFloatState) {
    // Read once as the start value; each animation frame then overwrites the state.
    val startOffset = pageBackActiveOffsetDelegate.floatValue
    animate(
        initialValue = startOffset,
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = PluginPanelEnterEasing,
        ),
    ) { value, _ ->
        pageBackActiveOffsetDelegate.floatValue = value
    }
}
