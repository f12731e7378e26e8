/*
 * Builds a stroked, unfilled icon of a rounded square holding three staggered horizontal bars, and
 * exposes it as an extension property on CozeIcons. The vector is a top-level val, so it is built
 * once and reused on every read.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

public val CozeIcons.SquareGanttChart: ImageVector
    get() = settingsSquareGanttChartIcon

private val settingsSquareGanttChartIcon: ImageVector =
    ImageVector.Builder(
        name = "SquareGanttChart",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathBuilder().apply {
            moveTo(5f, 3f)
            horizontalLineTo(19f)
            // The corners are radius-2 quarter arcs and the square spans 3 to 21 on both axes. The
            // named-argument arcTo calls below draw the same kind of arc.
            arcTo(2f, 2f, 0f, false, true, 21f, 5f)
            verticalLineTo(19f)
            arcTo(
                horizontalEllipseRadius = 2f,
                verticalEllipseRadius = 2f,
                theta = 0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 19f,
                y1 = 21f,
            )
            horizontalLineTo(5f)
            arcTo(
                horizontalEllipseRadius = 2f,
                verticalEllipseRadius = 2f,
                theta = 0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 3f,
                y1 = 19f,
            )
            verticalLineTo(5f)
            arcTo(2f, 2f, 0f, false, true, 5f, 3f)
            close()
            // Each bar begins its own open subpath with moveTo, so no edge joins the bars. Round
            // caps extend every bar by 1 unit at each end; for example, the first bar draws from x
            // 8 to 17.
            moveTo(9f, 8f)
            horizontalLineTo(16f)
            moveTo(8f, 12f)
            horizontalLineTo(14f)
            moveTo(11f, 16f)
            horizontalLineTo(16f)
        }.nodes,
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()
