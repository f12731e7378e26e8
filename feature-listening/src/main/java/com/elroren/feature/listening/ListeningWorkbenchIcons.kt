/*
 * Builds one vector icon at class load: a filled four-pointed star in the top-left corner and
 * three round-capped horizontal strokes, a short one beside the star and two full-width ones
 * below. Both paths share one 21.4615 by 20.6667 viewport and are drawn in order, fill first.
 */
package com.elroren.feature.listening

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The viewport matches the default dp size, so one path unit is one dp when the icon is drawn at
 * its default size.
 */
val ListeningWorkbenchHistoryDocumentIcon: ImageVector =
    ImageVector.Builder(
        name = "ListeningWorkbenchHistoryDocument",
        defaultWidth = 21.4615.dp,
        defaultHeight = 20.6667.dp,
        viewportWidth = 21.4615f,
        viewportHeight = 20.6667f,
        autoMirror = false,
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4f,
            pathFillType = PathFillType.NonZero,
        ) {
            moveTo(4.8858f, 0.487435f)
            // The control points at y=-0.129823 round the top tip, and the curve's midpoint lands
            // near y=0.024, so the tip stays inside the viewport.
            curveTo(4.65642f, -0.129823f, 3.77967f, -0.129821f, 3.55029f, 0.487435f)
            lineTo(2.92142f, 2.17973f)
            curveTo(2.8493f, 2.37379f, 2.69565f, 2.5268f, 2.50076f, 2.59861f)
            lineTo(0.80126f, 3.22482f)
            curveTo(0.181376f, 3.45322f, 0.181377f, 4.32626f, 0.80126f, 4.55467f)
            lineTo(2.50076f, 5.18087f)
            curveTo(2.69565f, 5.25268f, 2.8493f, 5.40569f, 2.92142f, 5.59975f)
            lineTo(3.55029f, 7.29205f)
            curveTo(3.77967f, 7.90931f, 4.65642f, 7.9093f, 4.8858f, 7.29205f)
            lineTo(5.51467f, 5.59975f)
            curveTo(5.58679f, 5.40569f, 5.74044f, 5.25268f, 5.93533f, 5.18087f)
            lineTo(7.63483f, 4.55467f)
            curveTo(8.25471f, 4.32626f, 8.25471f, 3.45322f, 7.63483f, 3.22482f)
            lineTo(5.93533f, 2.59861f)
            curveTo(5.74044f, 2.5268f, 5.58679f, 2.37379f, 5.51467f, 2.17973f)
            lineTo(4.8858f, 0.487435f)
            close()
        }
        // Half of the 2.02946 width, about 1.015, extends past each round-capped end, so x=20.1383
        // reaches about 21.153, inside the 21.4615 width.
        path(
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color.Black),
            strokeAlpha = 1f,
            strokeLineWidth = 2.02946f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4f,
            pathFillType = PathFillType.NonZero,
        ) {
            moveTo(12.4305f, 3.88969f)
            lineTo(20.1382f, 3.88969f)
            // Each moveTo starts a separate, unjoined line. With half the stroke added, this one
            // at y=19.6389 reaches about 20.654, just under the 20.6667 height.
            moveTo(1.59095f, 19.6389f)
            lineTo(20.1383f, 19.6389f)
            moveTo(1.59095f, 11.9825f)
            lineTo(20.1383f, 11.9825f)
        }
    }.build()
