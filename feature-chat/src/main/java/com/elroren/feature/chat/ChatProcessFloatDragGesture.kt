/*
 * Turns pointer drags into moves of a floating element. Each gesture waits for a press, starts
 * dragging once movement from the press passes touch slop, then passes every later pointer delta
 * through chatProcessDragTransform and reports the result. On release or cancellation,
 * chatProcessFinishDrag turns the last transform into a placement whose transform and side are
 * reported. The block restarts when size, bounds, expanded or edge padding change.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

internal fun Modifier.chatProcessFloatDragGesture(
    floatSize: ChatProcessFloatSize,
    floatBounds: ChatProcessFloatBounds,
    expanded: Boolean,
    edgePadding: Float,
    currentTransform: () -> ChatProcessFloatCoord,
    onDraggingChanged: (Boolean) -> Unit,
    onTransformChanged: (ChatProcessFloatCoord) -> Unit,
    onSideChanged: (ChatProcessFloatSide) -> Unit,
): Modifier = pointerInput(
    floatSize,
    floatBounds,
    expanded,
    edgePadding,
) {
    awaitEachGesture {
        // The Initial pass with requireUnconsumed false sees the press before children, even one a
        // child already consumed.
        val down = awaitFirstDown(
            requireUnconsumed = false,
            pass = PointerEventPass.Initial,
        )
        // The transform is read fresh per gesture because it is not a restart key.
        var start = currentTransform()
        var previous = down.position
        var released = false
        var dragging = false

        try {
            while (!released) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // Only the first pointer is tracked; if it leaves the event, the loop ends and the
                // finally block still settles the drag.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                val movedFromDown = change.position - down.position
                if (
                    !dragging &&
                    chatProcessDragCrossesTouchSlop(
                        deltaX = movedFromDown.x,
                        deltaY = movedFromDown.y,
                        touchSlop = viewConfiguration.touchSlop,
                    )
                ) {
                    dragging = true
                    onDraggingChanged(true)
                }
                if (dragging) {
                    // Measured from the previous event, so movement spent crossing slop is not
                    // applied.
                    val delta = change.position - previous
                    change.consume()
                    start = chatProcessDragTransform(
                        current = start,
                        deltaX = delta.x,
                        deltaY = delta.y,
                        size = floatSize,
                        bounds = floatBounds,
                    )
                    onTransformChanged(start)
                }
                previous = change.position
                released = !change.pressed
            }
        } finally {
            // Runs even on cancellation, so dragging is reset to false.
            if (dragging) {
                val placement = chatProcessFinishDrag(
                    transform = start,
                    size = floatSize,
                    bounds = floatBounds,
                    expanded = expanded,
                    edgePadding = edgePadding,
                )
                onTransformChanged(placement.transform)
                onSideChanged(placement.side)
                onDraggingChanged(false)
            }
        }
    }
}
