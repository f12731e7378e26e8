/*
 * Builds a stroked line icon of a falling trend with an arrowhead at the lower right, exposed on
 * CozeIcons and built lazily on first read.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

public val CozeIcons.subscriptionTrendingDown: ImageVector
    get() = subscriptionTrendingDownIcon

private val subscriptionTrendingDownIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "SubscriptionTrendingDown",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Arrowhead: an L shape from (16, 17) to (22, 17), then up to (22, 11), with its
            // corner at the arrow tip.
            moveTo(16f, 17f)
            horizontalLineToRelative(6f)
            verticalLineToRelative(-6f)
            // The trend line restarts at the tip, steps to (13.5, 8.5) and then (8.5, 13.5), and
            // ends at (2, 7).
            moveTo(22f, 17f)
            lineToRelative(-8.5f, -8.5f)
            lineToRelative(-5f, 5f)
            lineTo(2f, 7f)
        }.nodes,
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()
}
