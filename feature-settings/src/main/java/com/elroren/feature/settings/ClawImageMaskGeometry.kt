/*
 * Maps points between image pixel space and canvas space using a scale and a top-left offset.
 * toImageOffset inverts toCanvasOffset and rejects points that fall outside the image.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/** Converts between fitted image coordinates and canvas coordinates. */
internal data class ClawImageMaskGeometry(
    val imageSize: IntSize,
    val scale: Float,
    val left: Float,
    val top: Float,
) {
    fun toCanvasOffset(offset: Offset): Offset = Offset(
        x = left + offset.x * scale,
        y = top + offset.y * scale,
    )

    fun toImageOffset(offset: Offset): Offset? {
        // A zero scale or an empty image returns null instead of dividing by zero.
        if (scale <= 0f || imageSize.width <= 0 || imageSize.height <= 0) {
            return null
        }
        val imageX = (offset.x - left) / scale
        val imageY = (offset.y - top) / scale
        // Edges count as inside, so x equal to the width is accepted.
        if (imageX < 0f || imageY < 0f || imageX > imageSize.width || imageY > imageSize.height) {
            return null
        }
        return Offset(imageX, imageY)
    }

    /**
     * Converts a canvas brush width into image units, e.g. 44 px at scale 0.5 becomes 88.
     */
    fun imageBrushWidth(brushWidthPx: Float = 44f): Float =
        if (scale > 0f) brushWidthPx / scale else brushWidthPx
}
