/*
 * Turns a drag gesture into a mask stroke in image coordinates. Each pointer position is mapped
 * through maskGeometry.toImageOffset, and positions that map to null are dropped. Points gather in
 * the shared activeStrokePoints state during the drag and are cleared on both end and cancel.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class ImageFrameDragHandler(
    private val maskGeometry: ImageMaskGeometry,
    private val activeStrokePoints: MutableState<List<Offset>>,
    private val onMaskStrokeCommitted: (ImageMaskStroke) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each append builds a new list, so observers of the state see every added point.
        detectDragGestures(
            onDragStart = { offset ->
                activeStrokePoints.value = maskGeometry.toImageOffset(offset)?.let { listOf(it) }.orEmpty()
            },
            onDrag = { change, _ ->
                maskGeometry.toImageOffset(change.position)?.let { point ->
                    activeStrokePoints.value = activeStrokePoints.value + point
                }
            },
            onDragEnd = {
                val points = activeStrokePoints.value
                if (points.size > 1) {
                    // Commits only strokes with two or more points, so a tap mapping to a single
                    // point is discarded; width is read once at release.
                    onMaskStrokeCommitted(
                        ImageMaskStroke(
                            points = points,
                            width = maskGeometry.imageBrushWidth()
                        )
                    )
                }
                activeStrokePoints.value = emptyList()
            },
            onDragCancel = {
                activeStrokePoints.value = emptyList()
            }
        )
    }
}
