/*
 * Detects a rightward back swipe by following the first pointer that goes down, on the Initial
 * pass. Progress goes out through the started, moved and finished callbacks. The finished callback
 * gets the result of shouldCompletePluginRuntimeBackGesture on release, or false if a started
 * gesture stops without one.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.detectPluginRuntimeBackGesture(
    onGestureStarted: () -> Unit,
    widthPx: Float,
    onGestureMoved: (Float) -> Unit,
    onGestureFinished: (Boolean) -> Unit,
) {
    // The Initial pass with requireUnconsumed false lets this see the touch before children handle
    // it, even when it is already consumed.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var started = false
    var finished = false
    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(down.uptimeMillis, down.position)
    // These thresholds are raw pixels: a 6px move in any direction triggers the direction check,
    // and a 5px rightward move starts the gesture.
    val touchSlop = 6f
    val minStartDistance = 5f

    try {
        while (true) {
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            // The loop ends once the tracked pointer is missing from an event, and the finally
            // block then reports a started gesture as cancelled.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            velocityTracker.addPosition(change.uptimeMillis, change.position)
            val delta = change.position - down.position

            if (!started) {
                // Once past the slop, anything but a mostly-rightward drag gives up the gesture
                if (abs(delta.x) >= touchSlop || abs(delta.y) >= touchSlop) {
                    val isHorizontal = delta.x > 0f && abs(delta.x) > abs(delta.y) * 1.2f
                    if (!isHorizontal) {
                        return
                    }
                }
                // For example, a delta of (8, 6) starts the drag because 8 > 7.2, while (8, 7)
                // fails 8 > 8.4 and the check above returns.
                if (delta.x >= minStartDistance && abs(delta.x) > abs(delta.y) * 1.2f) {
                    started = true
                    onGestureStarted()
                }
            }

            if (started) {
                // Once started, each change is consumed so children don't also act on the drag,
                // and the offset is clamped so a leftward drag reports 0.
                change.consume()
                onGestureMoved(delta.x.coerceIn(0f, widthPx))
            }
            // A release before the gesture starts returns without any callback.
            if (!change.pressed) {
                if (started) {
                    val shouldComplete = shouldCompletePluginRuntimeBackGesture(
                        delta.x.coerceIn(0f, widthPx),
                        velocityTracker.calculateVelocity().x,
                        widthPx,
                    )
                    // Setting this before the callback keeps the finally block from reporting a
                    // second, cancelled finish.
                    finished = true
                    onGestureFinished(shouldComplete)
                }
                return
            }
        }
    } finally {
        // A started gesture that ends without a release counts as cancelled
        if (started && !finished) {
            onGestureFinished(false)
        }
    }
}
