package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Draws a stroked rounded rectangle inside a 16-unit viewport. The corner radius is fixed at 4, so
 * width and height need to be at least 8 or the straight edges run backwards. The 1.5 stroke is
 * centred on the edge, so 0.75 of it lies outside the rectangle.
 */
internal fun videoRatioIcon(
    name: String,
    left: Float,
    top: Float,
    width: Float,
    height: Float,
): ImageVector {
    // For example, left 2 and width 12 give right 14.
    val right = left + width
    val bottom = top + height
    return ImageVector.Builder(
        name = name,
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Outline of a rounded rectangle with corner radius 4
            moveTo(left + 4f, top)
            lineTo(right - 4f, top)
            // 2.21 ≈ 4 × 0.5523, the usual control offset for approximating a quarter circle of
            // radius 4 with a cubic curve.
            curveTo(right - 2.21f, top, right, top + 2.21f, right, top + 4f)
            lineTo(right, bottom - 4f)
            curveTo(
                right,
                bottom - 2.21f,
                right - 2.21f,
                bottom,
                right - 4f,
                bottom,
            )
            lineTo(left + 4f, bottom)
            curveTo(left + 2.21f, bottom, left, bottom - 2.21f, left, bottom - 4f)
            lineTo(left, top + 4f)
            curveTo(left, top + 2.21f, left + 2.21f, top, left + 4f, top)
            close()
        }.nodes,
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.5f,
        strokeAlpha = 1f,
        fillAlpha = 1f,
    ).build()
}

/**
 * Parses SVG path-data syntax into nodes. A new parser is made on every call, so calls share no
 * state.
 */
internal fun vectorNodes(pathData: String): List<PathNode> =
    PathParser().parsePathString(pathData).toNodes()
