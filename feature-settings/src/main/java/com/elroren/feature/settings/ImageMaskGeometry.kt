/*
 * Maps points between image space and canvas space with one uniform scale and a top-left offset,
 * so toCanvasOffset and toImageOffset invert each other for points inside the image.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

internal data class ImageMaskGeometry(
    val imageSize: IntSize,
    val scale: Float,
    val left: Float,
    val top: Float,
) {
    fun toCanvasOffset(offset: Offset): Offset {
        return Offset(left + (offset.x * scale), top + (offset.y * scale))
    }

    fun toImageOffset(offset: Offset): Offset? {
        if (scale <= 0f || imageSize.width <= 0 || imageSize.height <= 0) {
            return null
        }
        val imageX = (offset.x - left) / scale
        val imageY = (offset.y - top) / scale
        // Edges count as inside; with left 10 and scale 2, canvas x 30 maps to image x 10.
        if (imageX < 0f || imageY < 0f || imageX > imageSize.width || imageY > imageSize.height) {
            return null
        }
        return Offset(imageX, imageY)
    }

    fun imageBrushWidth(): Float {
        return if (scale > 0f) 44f / scale else 44f
    }
}
