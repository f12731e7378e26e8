/*
 * Builds four black vector icons (a calendar, two plug shapes with prongs on the right, and a
 * cloud) and exposes each as an extension property on CozeIcons that returns a private top-level
 * ImageVector. Each path is built with PathBuilder and passed as nodes to ImageVector.Builder with
 * the shared black brush. The direction in which each subpath is traced, together with the fill
 * type, decides which regions become holes. The private vals are top-level properties, so they are
 * built once on the JVM and every read returns the same instance.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Both brushes are plain black and shared by all four icons; only the cloud also uses the stroke
 * brush, drawn over a fill of the same colour.
 */
private val mobileNavigationFill = SolidColor(Color.Black)
private val mobileNavigationStroke = SolidColor(Color.Black)

public val CozeIcons.mobileCalendarFilled: ImageVector
    get() = mobileCalendarFilledIcon

/**
 * The viewport is 22 units while the default size is 24dp, so one path unit draws as 24/22 ≈
 * 1.09dp.
 */
private val mobileCalendarFilledIcon: ImageVector =
    ImageVector.Builder(
        name = "MobileCalendarFilled",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 22f,
        viewportHeight = 22f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Lower body: a box from y 10.0832 to 21.0832 whose bottom corners have radius 2.75
            // (20.1663 − 17.4163). The steps through x 3.6663 and 18.333 lie on the same line and
            // add no visible corner.
            moveTo(20.1663f, 18.3332f)
            curveTo(20.1663f, 19.852f, 18.9351f, 21.0832f, 17.4163f, 21.0832f)
            horizontalLineTo(4.583f)
            curveTo(3.0642f, 21.0832f, 1.833f, 19.852f, 1.833f, 18.3332f)
            verticalLineTo(10.0832f)
            horizontalLineTo(3.6663f)
            horizontalLineTo(18.333f)
            horizontalLineTo(20.1663f)
            verticalLineTo(18.3332f)
            close()
            // Header: a second closed box from y 8.2498 up to 2.7498, with two rounded tabs rising
            // to 0.9165 at x 6.4163–8.2497 and 13.7497–15.583. The 1.83-unit band between 8.2498
            // and 10.0832 belongs to neither subpath, so it stays empty. Because the two subpaths
            // never overlap, EvenOdd fills both of them completely.
            moveTo(20.1663f, 8.2498f)
            horizontalLineTo(18.333f)
            horizontalLineTo(3.6663f)
            horizontalLineTo(1.833f)
            verticalLineTo(5.4998f)
            curveTo(1.833f, 3.9811f, 3.0642f, 2.7498f, 4.583f, 2.7498f)
            horizontalLineTo(6.4163f)
            verticalLineTo(1.8332f)
            curveTo(6.4163f, 1.3269f, 6.8267f, 0.9165f, 7.333f, 0.9165f)
            curveTo(7.8393f, 0.9165f, 8.2497f, 1.3269f, 8.2497f, 1.8332f)
            verticalLineTo(2.7498f)
            horizontalLineTo(13.7497f)
            verticalLineTo(1.8332f)
            curveTo(13.7497f, 1.3269f, 14.1601f, 0.9165f, 14.6663f, 0.9165f)
            curveTo(15.1726f, 0.9165f, 15.583f, 1.3269f, 15.583f, 1.8332f)
            verticalLineTo(2.7498f)
            horizontalLineTo(17.4163f)
            curveTo(18.9351f, 2.7498f, 20.1663f, 3.9811f, 20.1663f, 5.4998f)
            verticalLineTo(8.2498f)
            close()
        }.nodes,
        pathFillType = PathFillType.EvenOdd,
        fill = mobileNavigationFill,
    ).build()

public val CozeIcons.mobilePlugin: ImageVector
    get() = mobilePluginIcon

private val mobilePluginIcon: ImageVector =
    ImageVector.Builder(
        name = "MobilePlugin",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Outer contour, traced clockwise on screen: a rounded body from x 1 to 20, plus two
            // prongs reaching x 24 at y 6.25–8.75 and 15.25–17.75. Each prong ends in a half
            // circle of radius 1.25.
            moveTo(16f, 1.5f)
            curveTo(18.2091f, 1.5f, 20f, 3.2909f, 20f, 5.5f)
            verticalLineTo(6.25f)
            horizontalLineTo(22.75f)
            curveTo(23.4404f, 6.25f, 24f, 6.8096f, 24f, 7.5f)
            curveTo(24f, 8.1904f, 23.4404f, 8.75f, 22.75f, 8.75f)
            horizontalLineTo(20f)
            verticalLineTo(15.25f)
            horizontalLineTo(22.75f)
            curveTo(23.4404f, 15.25f, 24f, 15.8096f, 24f, 16.5f)
            curveTo(24f, 17.1904f, 23.4404f, 17.75f, 22.75f, 17.75f)
            horizontalLineTo(20f)
            verticalLineTo(18.5f)
            curveTo(20f, 20.7091f, 18.2091f, 22.5f, 16f, 22.5f)
            horizontalLineTo(10f)
            curveTo(5.0294f, 22.5f, 1f, 18.4706f, 1f, 13.5f)
            verticalLineTo(10.5f)
            curveTo(1f, 5.5294f, 5.0294f, 1.5f, 10f, 1.5f)
            horizontalLineTo(16f)
            close()
            // This contour is traced counter-clockwise, against the outer one, so under NonZero
            // the two windings cancel and it becomes a hole. The wall left around it is 2 units
            // thick (outer edge x 1, inner edge x 3).
            moveTo(10f, 3.5f)
            curveTo(6.134f, 3.5f, 3f, 6.634f, 3f, 10.5f)
            verticalLineTo(13.5f)
            curveTo(3f, 17.366f, 6.134f, 20.5f, 10f, 20.5f)
            horizontalLineTo(16f)
            curveTo(17.1046f, 20.5f, 18f, 19.6046f, 18f, 18.5f)
            verticalLineTo(5.5f)
            curveTo(18f, 4.3954f, 17.1046f, 3.5f, 16f, 3.5f)
            horizontalLineTo(10f)
            close()
            // A bar from x 6 to 8 and y 9 to 15 with ends of radius 1, traced clockwise. It lies
            // inside the hole, where only its own winding counts, so it is filled.
            moveTo(7f, 9f)
            curveTo(7.5523f, 9f, 8f, 9.4477f, 8f, 10f)
            verticalLineTo(14f)
            curveTo(8f, 14.5523f, 7.5523f, 15f, 7f, 15f)
            curveTo(6.4477f, 15f, 6f, 14.5523f, 6f, 14f)
            verticalLineTo(10f)
            curveTo(6f, 9.4477f, 6.4477f, 9f, 7f, 9f)
            close()
        }.nodes,
        pathFillType = PathFillType.NonZero,
        fill = mobileNavigationFill,
    ).build()

public val CozeIcons.mobilePluginFilled: ImageVector
    get() = mobilePluginFilledIcon

private val mobilePluginFilledIcon: ImageVector =
    ImageVector.Builder(
        name = "MobilePluginFilled",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Same outline as mobilePlugin, but with prongs 3 units tall (y 6–9 and 15–18) ending
            // in radius-1.5 half circles. There is no inner contour, so the body is solid.
            moveTo(15.9998f, 1.7002f)
            curveTo(18.0984f, 1.7002f, 19.7995f, 3.4014f, 19.7996f, 5.5f)
            verticalLineTo(6f)
            horizontalLineTo(22.4998f)
            curveTo(23.3282f, 6f, 23.9997f, 6.6716f, 23.9998f, 7.5f)
            curveTo(23.9998f, 8.3284f, 23.3282f, 9f, 22.4998f, 9f)
            horizontalLineTo(19.7996f)
            verticalLineTo(15f)
            horizontalLineTo(22.4998f)
            curveTo(23.3282f, 15f, 23.9997f, 15.6716f, 23.9998f, 16.5f)
            curveTo(23.9998f, 17.3284f, 23.3282f, 18f, 22.4998f, 18f)
            horizontalLineTo(19.7996f)
            verticalLineTo(18.5f)
            curveTo(19.7996f, 20.5987f, 18.0984f, 22.2998f, 15.9998f, 22.2998f)
            horizontalLineTo(9.9998f)
            curveTo(5.1397f, 22.2997f, 1.2f, 18.36f, 1.2f, 13.5f)
            verticalLineTo(10.5f)
            curveTo(1.2f, 5.64f, 5.1398f, 1.7003f, 9.9998f, 1.7002f)
            horizontalLineTo(15.9998f)
            close()
            // This bar is traced counter-clockwise, against the outer contour, so NonZero cuts it
            // out as a slot spanning x 5.7498–8.2498 and y 8.5–15.5.
            moveTo(6.9998f, 8.5f)
            curveTo(6.3095f, 8.5001f, 5.7498f, 9.0597f, 5.7498f, 9.75f)
            verticalLineTo(14.25f)
            curveTo(5.7498f, 14.9403f, 6.3095f, 15.4999f, 6.9998f, 15.5f)
            curveTo(7.6901f, 15.5f, 8.2498f, 14.9404f, 8.2498f, 14.25f)
            verticalLineTo(9.75f)
            curveTo(8.2497f, 9.0597f, 7.6901f, 8.5f, 6.9998f, 8.5f)
            close()
        }.nodes,
        pathFillType = PathFillType.NonZero,
        fill = mobileNavigationFill,
    ).build()

public val CozeIcons.mobileCloudFilled: ImageVector
    get() = mobileCloudFilledIcon

private val mobileCloudFilledIcon: ImageVector =
    ImageVector.Builder(
        name = "MobileCloudFilled",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathBuilder().apply {
            // The path is both filled and stroked. The 2-unit round-joined stroke adds 1 unit
            // around the outline and softens the corners where the arcs meet the flat bottom edge
            // at y 19.
            moveTo(17.5f, 19f)
            horizontalLineTo(9f)
            // Radius-7 arc ending at (15.71, 10). The chord from (9, 19) is about 11.2 units,
            // shorter than the 14-unit diameter, so isMoreThanHalf selects the larger arc. That
            // arc is centred near (9, 12) and reaches x 2 on the left and y 5 at the top.
            arcToRelative(7f, 7f, 0f, isMoreThanHalf = true, isPositiveArc = true, 6.71f, -9f)
            horizontalLineToRelative(1.79f)
            // The 9-unit chord equals the diameter, so this arc is an exact half circle on the
            // right, reaching x 22.
            arcToRelative(4.5f, 4.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 0f, 9f)
            close()
        }.nodes,
        pathFillType = PathFillType.NonZero,
        fill = mobileNavigationFill,
        stroke = mobileNavigationStroke,
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()
