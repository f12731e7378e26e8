/*
 * Turns raw pointer input into gesture callbacks for an input area, with all positions in
 * density-independent units. Each gesture starts at a first down. It is dropped if the controller
 * is disabled or destroyed, or if canStart refuses it. Otherwise a fresh tracker receives the
 * start, every move and the release. A parallel coroutine waits the long-press delay and then asks
 * the tracker for a long press, unless the gesture has finished and cancelled it first.
 */
package com.elroren.inputarea

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Modifier.inputAreaGesture(
    controller: InputAreaGestureController? = null,
    options: InputAreaGestureOptions = InputAreaGestureOptions(),
    canStart: (InputAreaGestureDetail) -> Boolean = { true },
    onLongPress: (InputAreaGestureDetail) -> Unit = {},
    onClick: (InputAreaGestureDetail) -> Unit = {},
    onStart: (InputAreaGestureDetail) -> Unit = {},
    onEnd: (InputAreaGestureDetail) -> Unit = {},
    onMove: (InputAreaGestureDetail) -> Unit = {}
): Modifier {
    val internalController = remember { InputAreaGestureController() }
    // A caller-supplied controller wins; the internal one is remembered, so it survives
    // recomposition when none is given.
    val resolvedController = controller ?: internalController
    // rememberUpdatedState lets the running handler read the newest lambdas through value without
    // restarting pointer input whenever a lambda changes.
    val currentCanStart = rememberUpdatedState(canStart)
    val currentOnLongPress = rememberUpdatedState(onLongPress)
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnStart = rememberUpdatedState(onStart)
    val currentOnEnd = rememberUpdatedState(onEnd)
    val currentOnMove = rememberUpdatedState(onMove)

    // The keys are the stable State holders, not the lambdas, so in practice the handler is
    // rebuilt only when the controller or options change.
    val gestureHandler: suspend PointerInputScope.() -> Unit = remember(
        resolvedController,
        options,
        currentCanStart,
        currentOnLongPress,
        currentOnClick,
        currentOnStart,
        currentOnEnd,
        currentOnMove
    ) {
        {
            // Converts a pixel position into density-independent units
            fun toLogicalPosition(position: Offset): Offset {
                return Offset(
                    x = position.x / density,
                    y = position.y / density
                )
            }

            coroutineScope {
                // The outer scope is kept because the awaitEachGesture receiver is a restricted
                // scope that cannot launch the long-press coroutine.
                val gestureScope = this
                awaitEachGesture {
                    // With requireUnconsumed set to false, a down already consumed by another
                    // modifier still starts a gesture here.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    // The controller flags are checked here and checked again when the long-press
                    // timer fires.
                    if (!resolvedController.enabled || resolvedController.destroyed) {
                        return@awaitEachGesture
                    }
                    val startPosition = toLogicalPosition(down.position)
                    val startDetail = InputAreaGestureDetail(startPosition.x, startPosition.y, startPosition.x, startPosition.y)
                    // A gesture the caller refuses to start is not tracked at all.
                    if (!currentCanStart.value(startDetail)) {
                        return@awaitEachGesture
                    }
                    val tracker = InputAreaGestureTracker(
                        options = options,
                        onLongPress = { currentOnLongPress.value(it) },
                        onClick = { currentOnClick.value(it) },
                        onStart = { currentOnStart.value(it) },
                        onEnd = { currentOnEnd.value(it) },
                        onMove = { currentOnMove.value(it) }
                    )
                    tracker.start(startPosition, down.uptimeMillis)
                    // Fires the long press once the delay has passed while the gesture is still active
                    val longPressJob = gestureScope.launch {
                        delay(options.longPressDelayMillis)
                        if (resolvedController.enabled && !resolvedController.destroyed) {
                            tracker.longPress()
                        }
                    }
                    try {
                        while (true) {
                            // Only the pointer that went down is followed; if it vanishes from an
                            // event, the loop stops without calling end.
                            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                            if (!change.pressed) {
                                tracker.end(toLogicalPosition(change.position), change.uptimeMillis)
                                break
                            }
                            // Any event in which the original pointer is still pressed counts as a
                            // move.
                            tracker.move(toLogicalPosition(change.position))
                        }
                    } finally {
                        // Cancelling in finally stops a pending long press on release, on pointer
                        // loss or on cancellation. For example, with a 500 ms delay and a release
                        // at 300 ms, longPress never runs.
                        longPressJob.cancel()
                    }
                }
            }
        }
    }

    // Changing the controller or options restarts pointer input and abandons any gesture in
    // progress.
    return pointerInput(resolvedController, options, gestureHandler)
}
