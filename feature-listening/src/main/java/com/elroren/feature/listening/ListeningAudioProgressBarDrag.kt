/*
 * Turns one pointer gesture into track fractions from 0 to 1: the press and each later move of
 * that pointer report one, and the drag ends when it lifts or drops out.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.awaitProgressDrag(
    trackWidthPx: MutableIntState,
    currentOnProgressChange: State<(Float) -> Unit>,
    currentOnProgressChangeFinished: State<(Float) -> Unit>,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // The x position over the current track width, clamped: x=150 on a 300 px track gives 0.5, and
    // x=-20 gives 0.
    var latestFraction = (down.position.x / trackWidthPx.intValue).coerceIn(0f, 1f)
    currentOnProgressChange.value(latestFraction)
    down.consume()

    while (true) {
        val event = awaitPointerEvent()
        val drag = event.changes.firstOrNull { change -> change.id == down.id }
        if (drag != null) {
            latestFraction = (drag.position.x / trackWidthPx.intValue).coerceIn(0f, 1f)
            currentOnProgressChange.value(latestFraction)
            val completed = !drag.pressed
            drag.consume()
            if (completed) {
                break
            }
        } else {
            break
        }
    }
    // The finish callback gets the last reported fraction.
    currentOnProgressChangeFinished.value(latestFraction)
}
