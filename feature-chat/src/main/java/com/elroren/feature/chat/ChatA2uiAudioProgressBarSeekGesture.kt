/*
 * Drives seeking on an audio progress bar: the first press and each pressed move report x divided
 * by width, clamped to 0..1, until no pointer is pressed.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.awaitSeekGesture(
    currentOnSeekFraction: State<(Float) -> Unit>,
) {
    val down = awaitFirstDown()
    seekToPosition(currentOnSeekFraction, down.position.x)

    var event = awaitPointerEvent()
    while (true) {
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            seekToPosition(currentOnSeekFraction, change.position.x)
            // Consuming stops other handlers from also acting on the drag.
            change.consume()
        }

        if (event.changes.none { it.pressed }) {
            break
        }

        event = awaitPointerEvent()
    }
}

private fun AwaitPointerEventScope.seekToPosition(
    currentOnSeekFraction: State<(Float) -> Unit>,
    x: Float,
) {
    if (size.width > 0) {
        // For example x=450 on width 300 gives 1.5, clamped to 1.
        currentOnSeekFraction.value((x / size.width).coerceIn(0f, 1f))
    }
}
