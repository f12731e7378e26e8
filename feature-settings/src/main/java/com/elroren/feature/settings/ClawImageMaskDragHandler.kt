/*
 * Turns a drag gesture into a mask stroke in image coordinates. Mapped points build up in the
 * shared activeStrokePoints state as the pointer moves. Drag end commits them through commitStroke
 * and clears the state. Cancel clears the state without committing.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ClawImageMaskDragHandler(
    private val geometry: ClawImageMaskGeometry,
    private val activeStrokePoints: MutableState<List<Offset>>,
    private val brushWidthPx: Float,
    private val commitStroke: State<(ClawImageMaskStroke) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Positions that toImageOffset cannot map (null) are dropped, so a drag that starts
        // outside the image begins with an empty list.
        detectDragGestures(
            onDragStart = { localOffset ->
                activeStrokePoints.value = geometry.toImageOffset(localOffset)?.let(::listOf).orEmpty()
            },
            onDrag = { change, _ ->
                geometry.toImageOffset(change.position)?.let { point ->
                    activeStrokePoints.value = activeStrokePoints.value + point
                }
            },
            onDragEnd = {
                val points = activeStrokePoints.value
                if (points.size > 1) {
                    // Reading commitStroke.value here calls the latest callback. Strokes with
                    // fewer than two points are discarded. The geometry converts the width from
                    // screen pixels.
                    commitStroke.value(
                        ClawImageMaskStroke(
                            points = points,
                            width = geometry.imageBrushWidth(brushWidthPx)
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
