package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.text.TextLayoutResult

/**
 * Tracks a selection handle drag from the first down event until the pointer is released,
 * reporting the text offset under the dragged position and the drag state around it.
 */
private suspend fun AwaitPointerEventScope.dragSelection(
    layoutResult: TextLayoutResult,
    currentAnchor: State<Offset>,
    currentOnDragStateChange: State<(Boolean) -> Unit>,
    currentOnDragTo: State<(Int) -> Unit>,
) {
    // Accept an already-consumed down so the handle still drags, and consume it so other handlers
    // don't react.
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    // Start from the anchor, not the touch point, so the handle doesn't jump.
    var dragPosition = currentAnchor.value
    currentOnDragStateChange.value(true)
    try {
        do {
            val event = awaitPointerEvent()
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) break
            val delta = change.positionChange()
            change.consume()
            dragPosition += delta
            currentOnDragTo.value(layoutResult.getOffsetForPosition(dragPosition))
        } while (true)
    } finally {
        // Runs even when the gesture is cancelled.
        currentOnDragStateChange.value(false)
    }
}
