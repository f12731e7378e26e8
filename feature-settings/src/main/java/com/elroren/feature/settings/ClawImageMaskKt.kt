/*
 * Fits an image into a frame and draws mask strokes over it. clawImageMaskGeometry builds the
 * geometry, toComposePath maps each stored image point through it to the canvas, and
 * drawClawImageMaskStroke strokes that path in black.
 */
@file:JvmName("ClawImageMaskKt")

package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize

/** Fits the image centred inside the frame; falls back to an unscaled geometry of the
 *  frame when either size is empty. */
internal fun clawImageMaskGeometry(
    frameSize: IntSize,
    imageSize: IntSize,
): ClawImageMaskGeometry {
    if (frameSize.width <= 0 || frameSize.height <= 0 || imageSize.width <= 0 || imageSize.height <= 0) {
        return ClawImageMaskGeometry(
            imageSize = frameSize,
            scale = 1f,
            left = 0f,
            top = 0f,
        )
    }
    // The smaller ratio keeps the whole image visible, e.g. a 200x100 frame and a 400x400 image
    // give scale 0.25, a fitted size of 100x100, left 50 and top 0.
    val scale = minOf(
        frameSize.width.toFloat() / imageSize.width.toFloat(),
        frameSize.height.toFloat() / imageSize.height.toFloat(),
    )
    val fittedWidth = imageSize.width * scale
    val fittedHeight = imageSize.height * scale
    return ClawImageMaskGeometry(
        imageSize = imageSize,
        scale = scale,
        left = (frameSize.width - fittedWidth) / 2f,
        top = (frameSize.height - fittedHeight) / 2f,
    )
}

internal fun DrawScope.drawClawImageMaskStroke(
    stroke: ClawImageMaskStroke,
    geometry: ClawImageMaskGeometry,
) {
    // A single point would yield only a moveTo, so strokes with fewer than two points draw
    // nothing.
    if (stroke.points.size < 2) return
    drawPath(
        path = stroke.toComposePath(geometry),
        color = Color.Black,
        style = Stroke(
            width = stroke.width * geometry.scale,
            cap = StrokeCap.Round,
        ),
    )
}

internal fun ClawImageMaskStroke.toComposePath(geometry: ClawImageMaskGeometry): Path =
    Path().apply {
        val first = points.firstOrNull()
        if (first != null) {
            val firstCanvas = geometry.toCanvasOffset(first)
            moveTo(firstCanvas.x, firstCanvas.y)
            // The first point was already used by moveTo, so it is dropped here.
            points.drop(1).forEach { point ->
                val canvasPoint = geometry.toCanvasOffset(point)
                lineTo(canvasPoint.x, canvasPoint.y)
            }
        }
    }
