/*
 * Turns a press and drag on a progress bar into seek calls, reporting each pressed position as a
 * fraction of the bar width.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

private suspend fun AwaitPointerEventScope.assetAudioProgressBarSeekGesture(
    currentOnSeekFraction: State<(Float) -> Unit>,
) {
    val down = awaitFirstDown()
    fun seekToPosition(x: Float) {
        // A zero width is skipped. For example, x=150 on a 300px width gives 0.5, and drags past
        // either edge clamp to 0 or 1.
        if (size.width > 0) {
            currentOnSeekFraction.value(
                (x / size.width).coerceIn(0f, 1f),
            )
        }
    }

    seekToPosition(down.position.x)
    do {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            seekToPosition(change.position.x)
            change.consume()
        }
    } while (event.changes.any { it.pressed })
}
