/*
 * Settles a page back gesture: both offset animations finish first, and only a completed gesture
 * then triggers back navigation.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun finishPageBackGesture(
    complete: Boolean,
    actions: PluginRuntimeUiActions,
    activeOffset: MutableFloatState,
    previousOffset: MutableFloatState,
    gestureRunning: MutableState<Boolean>,
) {
    runPageBackAnimations(
        activeOffset = activeOffset,
        previousOffset = previousOffset,
    )
    if (complete) {
        actions.handleBack()
    }
    // Cleared last, so the gesture still counts as running through the animations and back
    // handling.
    gestureRunning.value = false
}
