package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Seeks to the pressed position and keeps seeking while any pointer stays pressed.
 */
private suspend fun AwaitPointerEventScope.awaitSeekGesture(
    currentOnSeekFraction: State<(Float) -> Unit>,
) {
    val down = awaitFirstDown()
    seekToPosition(currentOnSeekFraction, down.position.x)

    while (true) {
        val event = awaitPointerEvent()
        // An event with no changes ends the gesture.
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            seekToPosition(currentOnSeekFraction, change.position.x)
            change.consume()
        }
        // Ends only once every pointer is released, not just the first one.
        if (event.changes.none { it.pressed }) {
            break
        }
    }
}

private fun AwaitPointerEventScope.seekToPosition(
    currentOnSeekFraction: State<(Float) -> Unit>,
    x: Float,
) {
    // A zero width would divide by zero, so the seek is skipped.
    if (size.width > 0) {
        // Example: x = 150 on width 100 gives 1.5, clamped to 1.
        val fraction = (x / size.width).coerceIn(0f, 1f)
        currentOnSeekFraction.value(fraction)
    }
}
