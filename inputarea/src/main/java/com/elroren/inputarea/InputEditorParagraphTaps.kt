/*
 * Turns quick single-finger taps on the editor text into corrected text offsets. One pointer-input
 * coroutine watches every gesture in the Initial pass, before child handlers see it. A tap is
 * reported only if it releases before the long-press timeout, stays within touch slop with one
 * pointer, is unconsumed, and the transformation returns an offset.
 */
package com.elroren.inputarea

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextLayoutResult

@Composable
fun Modifier.inputEditorParagraphTaps(
    transformation: InputEditorParagraphTransformation?,
    result: TextLayoutResult?,
    onCorrectedTap: (Int) -> Unit,
): Modifier {
    // These updated-state holders let the coroutine keyed on Unit read the newest arguments
    // without restarting its gesture loop.
    val currentTransformation by rememberUpdatedState(transformation)
    val currentLayoutResult by rememberUpdatedState(result)
    val currentOnCorrectedTap by rememberUpdatedState(onCorrectedTap)
    // Reports a short tap that stayed within touch slop, mapped to a corrected text offset.
    val pointerInputHandler: suspend PointerInputScope.() -> Unit = {
        awaitEachGesture {
            // Unconsumed downs are not required, so a down already claimed by another handler
            // still starts tracking.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            var movedBeyondSlop = false
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // If the first pointer's change is missing from an event, the gesture is dropped
                // without reporting a tap.
                val tracked = event.changes.firstOrNull { it.id == down.id } ?: break
                // A second pointer, or drift past touch slop, disqualifies the gesture, and the
                // flag stays set until the gesture ends.
                if (
                    !movedBeyondSlop &&
                    (
                        event.changes.size > 1 ||
                            (tracked.position - down.position).getDistance() >
                                viewConfiguration.touchSlop
                        )
                ) {
                    movedBeyondSlop = true
                }
                if (!tracked.pressed) {
                    // Example: with a 500 ms timeout, a release 499 ms after the down qualifies,
                    // but one at 500 ms does not.
                    if (
                        !movedBeyondSlop &&
                        !tracked.isConsumed &&
                        tracked.uptimeMillis - down.uptimeMillis < viewConfiguration.longPressTimeoutMillis
                    ) {
                        val startOffset = currentLayoutResult
                            ?.let { layoutResult ->
                                currentTransformation?.correctedTapOffset(layoutResult, tracked.position)
                            }
                        // The change is consumed only when an offset was found, so other releases
                        // stay available to other handlers.
                        if (startOffset != null) {
                            tracked.consume()
                            currentOnCorrectedTap(startOffset)
                        }
                    }
                    // A release ends the loop whether or not a tap was reported, and
                    // awaitEachGesture then waits for the next down.
                    break
                }
            }
        }
    }

    return pointerInput(Unit, pointerInputHandler)
}
