/*
 * Turns pointer positions and timestamps into gesture callbacks. start opens a gesture and clears
 * its state. move and end track the farthest distance from the start point, and end reports a
 * click only if no long press fired and movement, duration and velocity stay within the options;
 * it then reports the end and resets. Before start, and after end or cancel, move, longPress and
 * end do nothing. longPress fires at most once per gesture, and only before movement passes the
 * threshold.
 */
package com.elroren.inputarea

import androidx.compose.ui.geometry.Offset
import kotlin.math.hypot

/**
 * Tracks a single pointer gesture and reports its start, moves, long press, click and end.
 */
public class InputAreaGestureTracker(
    private val options: InputAreaGestureOptions,
    private val onLongPress: (InputAreaGestureDetail) -> Unit = {},
    private val onClick: (InputAreaGestureDetail) -> Unit = {},
    private val onStart: (InputAreaGestureDetail) -> Unit = {},
    private val onEnd: (InputAreaGestureDetail) -> Unit = {},
    private val onMove: (InputAreaGestureDetail) -> Unit = {}
) {

    private var active = false
    private var start = Offset.Zero
    private var startTimeMillis = 0L
    private var maxMoveDistance = 0f
    private var hasMoved = false
    private var longPressTriggered = false

    private fun detail(position: Offset): InputAreaGestureDetail =
        InputAreaGestureDetail(
            startX = start.x,
            startY = start.y,
            currentX = position.x,
            currentY = position.y
        )

    private fun updatePosition(position: Offset) {
        // This is straight-line distance from the start point: start (0,0) and position (3,4) give
        // 5, which sets hasMoved only if moveThresholdPx is below 5.
        val distance = hypot((position.x - start.x).toDouble(), (position.y - start.y).toDouble()).toFloat()
        maxMoveDistance = maxOf(maxMoveDistance, distance)
        if (distance > options.moveThresholdPx) {
            hasMoved = true
        }
    }

    public fun start(position: Offset, timeMillis: Long): InputAreaGestureDetail {
        start = position
        startTimeMillis = timeMillis
        maxMoveDistance = 0f
        hasMoved = false
        longPressTriggered = false
        active = true

        return detail(position).also(onStart)
    }

    public fun move(position: Offset): InputAreaGestureDetail? {
        if (!active) return null

        updatePosition(position)
        return detail(position).also(onMove)
    }

    public fun longPress(): Boolean {
        if (!active || hasMoved || longPressTriggered) return false

        longPressTriggered = true
        onLongPress(detail(start))
        return true
    }

    public fun end(position: Offset, timeMillis: Long) {
        if (!active) return

        updatePosition(position)

        // A timestamp earlier than the start is clamped to zero duration, which gives zero
        // velocity instead of a division by zero.
        val durationMillis = (timeMillis - startTimeMillis).coerceAtLeast(0L)
        // Uses the farthest distance, not the final one, so a drag back near the start still
        // counts: 20 px over 100 ms gives 0.2 px/ms.
        val averageVelocity = if (durationMillis > 0L) {
            maxMoveDistance / durationMillis.toFloat()
        } else {
            0f
        }
        val detail = detail(position)

        if (
            !longPressTriggered &&
            !hasMoved &&
            durationMillis <= options.maxClickDurationMillis &&
            averageVelocity <= options.maxClickVelocityPxPerMillis
        ) {
            onClick(detail)
        }
        // onEnd runs whether or not a click was reported.
        onEnd(detail)

        reset()
    }

    public fun cancel() {
        reset()
    }

    public fun hasMoved(): Boolean = hasMoved

    // start and startTimeMillis stay as they are; the next start overwrites them, and hasMoved()
    // returns false from here on.
    private fun reset() {
        active = false
        hasMoved = false
        longPressTriggered = false
        maxMoveDistance = 0f
    }
}
