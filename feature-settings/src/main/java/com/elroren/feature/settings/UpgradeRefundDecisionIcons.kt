/*
 * Builds a 24 by 24 vector icon as one black stroked path with round caps and joins, created once
 * when the top-level property is initialised.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val UpgradeRefundDatabaseBackupIcon: ImageVector =
    ImageVector.Builder(
        name = "DatabaseBackup",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        path(
            fill = null,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            // Two half-ellipse arcs with radii 9 by 3 go from x=3 to x=21 and back, closing a full
            // ellipse at the top.
            moveTo(3f, 5f)
            arcToRelative(9f, 3f, 0f, isMoreThanHalf = true, isPositiveArc = false, 18f, 0f)
            arcToRelative(9f, 3f, 0f, isMoreThanHalf = true, isPositiveArc = false, -18f, 0f)

            // A partial arc starts at the left edge at y=12 and ends 5 right and 2.69 down.
            moveTo(3f, 12f)
            arcToRelative(9f, 3f, 0f, isMoreThanHalf = false, isPositiveArc = false, 5f, 2.69f)

            // The right wall only runs from y=9.3 up to y=5, which leaves the lower right free for
            // the final arc.
            moveTo(21f, 9.3f)
            verticalLineTo(5f)

            // The left wall drops 14 to y=19, then the bottom arc ends 6.47 to the right.
            moveTo(3f, 5f)
            verticalLineToRelative(14f)
            arcToRelative(9f, 3f, 0f, isMoreThanHalf = false, isPositiveArc = false, 6.47f, 2.88f)

            // A corner stroke goes from (12,12) down to (12,16), then right to (16,16).
            moveTo(12f, 12f)
            verticalLineToRelative(4f)
            horizontalLineToRelative(4f)

            // An open loop arcs from (13,20) to (22,17), then to (17.5,12.5), curves to
            // (14.09,13.91) and ends with a line to (12,16).
            moveTo(13f, 20f)
            arcToRelative(5f, 5f, 0f, isMoreThanHalf = false, isPositiveArc = false, 9f, -3f)
            arcToRelative(4.5f, 4.5f, 0f, isMoreThanHalf = false, isPositiveArc = false, -4.5f, -4.5f)
            curveToRelative(-1.33f, 0f, -2.54f, 0.54f, -3.41f, 1.41f)
            lineTo(12f, 16f)
        }
    }.build()
