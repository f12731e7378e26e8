/*
 * Builds a fixed set of vector icons and exposes each one through a public extension property
 * whose getter returns a cached ImageVector, so each icon's paths are built only once. Most icons
 * go through achievementLucideIcon, which sets a 24x24 viewport, runs a caller-supplied drawing
 * lambda on a fresh PathBuilder, and strokes the result 2 units wide with round caps and joins and
 * no fill. Two 20x20 icons are built by hand instead: one fills a path parsed from SVG path text,
 * the other strokes a circle. All the private icon values are top-level properties of one file, so
 * they are built together the first time any of them is read.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Filled rather than stroked, so the path text must describe closed outlines. It is parsed into
 * nodes once, while the properties are initialized, not each time the icon is drawn.
 */
private val achievementActivityCurrentInactiveIcon: ImageVector = ImageVector.Builder(
    name = "AchievementActivityCurrentInactive",
    defaultWidth = 20.0.dp,
    defaultHeight = 20.0.dp,
    viewportWidth = 20.0f,
    viewportHeight = 20.0f
).addPath(
    pathData = PathParser()
        .parsePathString("M11.4248 17.3639C11.8765 17.2765 12.3137 17.5715 12.4014 18.0231C12.4888 18.4748 12.1938 18.912 11.7422 18.9997C10.5917 19.2223 9.40873 19.2223 8.25829 18.9997C7.80655 18.9121 7.51086 18.4749 7.59829 18.0231C7.68585 17.5715 8.12317 17.2766 8.57486 17.3639C9.51601 17.5461 10.4836 17.546 11.4248 17.3639ZM16.2091 14.2064C16.4673 13.8255 16.9854 13.7263 17.3664 13.9842C17.7473 14.2423 17.8474 14.7604 17.5893 15.1414C16.9301 16.1144 16.0892 16.9516 15.1138 17.6072C14.7318 17.8638 14.2141 17.7628 13.9573 17.381C13.7006 16.999 13.8024 16.4805 14.1844 16.2238C14.9824 15.6873 15.6698 15.0024 16.2091 14.2064ZM2.61945 13.9573C3.00139 13.7008 3.51918 13.8025 3.77587 14.1844C4.3123 14.9824 4.99724 15.6697 5.79328 16.2091C6.17425 16.4673 6.27349 16.9854 6.01545 17.3664C5.75729 17.7474 5.23923 17.8475 4.85822 17.5893C3.88521 16.9301 3.04807 16.0892 2.3924 15.1138C2.13594 14.7318 2.2376 14.214 2.61945 13.9573ZM0.999987 8.25829C1.08748 7.80655 1.52478 7.51094 1.97655 7.59829C2.42832 7.68572 2.72382 8.1231 2.63654 8.57486C2.4544 9.51603 2.45444 10.4836 2.63654 11.4248C2.72399 11.8766 2.4284 12.3139 1.97655 12.4014C1.52482 12.4888 1.08759 12.1938 0.999987 11.7422C0.777348 10.5917 0.777348 9.40873 0.999987 8.25829ZM18.0231 7.59829C18.4749 7.51086 18.9121 7.80653 18.9997 8.25829C19.2223 9.40873 19.2223 10.5917 18.9997 11.7422C18.912 12.1938 18.4748 12.4888 18.0231 12.4014C17.5714 12.3138 17.2757 11.8766 17.3631 11.4248C17.5452 10.4836 17.5452 9.51604 17.3631 8.57486C17.2759 8.12314 17.5714 7.68576 18.0231 7.59829ZM13.9842 2.63329C14.2424 2.25232 14.7604 2.15297 15.1414 2.41112C16.1144 3.07039 16.9516 3.91048 17.6072 4.88589C17.8639 5.26776 17.7627 5.78549 17.381 6.0423C16.9991 6.29903 16.4805 6.19797 16.2238 5.81607C15.6873 5.01797 15.0025 4.32993 14.2064 3.79051C13.8256 3.53229 13.7261 3.01421 13.9842 2.63329ZM4.88589 2.3924C5.26786 2.13568 5.78556 2.23749 6.0423 2.61945C6.29894 3.00135 6.19784 3.51909 5.81607 3.77587C5.01797 4.31233 4.32993 4.99718 3.79051 5.79328C3.53233 6.1742 3.01426 6.27359 2.63329 6.01545C2.25241 5.75725 2.15299 5.23918 2.41112 4.85822C3.07039 3.88528 3.9105 3.04804 4.88589 2.3924ZM8.25829 0.999987C9.40873 0.777348 10.5917 0.777348 11.7422 0.999987C12.1938 1.08759 12.4888 1.52482 12.4014 1.97655C12.3139 2.4284 11.8766 2.72399 11.4248 2.63654C10.4836 2.45444 9.51603 2.4544 8.57486 2.63654C8.1231 2.72382 7.68572 2.42832 7.59829 1.97655C7.51094 1.52478 7.80655 1.08748 8.25829 0.999987Z")
        .toNodes(),
    fill = SolidColor(Color.Black),
).build()

/**
 * Centred circle of radius 9 stroked 2 units wide, so its outer edge runs from 0 to 20 and just
 * fills the 20-unit viewport. It uses the default stroke caps and joins, unlike the
 * achievementLucideIcon icons.
 */
private val achievementActivityInactiveIcon: ImageVector = ImageVector.Builder(
    name = "AchievementActivityInactive",
    defaultWidth = 20.0.dp,
    defaultHeight = 20.0.dp,
    viewportWidth = 20.0f,
    viewportHeight = 20.0f
).addPath(
    pathData = PathBuilder().apply {
        // Starts at the circle's leftmost point, (10 - 9, 10).
        moveTo(1.0f, 10.0f)
        // A full circle takes two half arcs, because an arc whose end point equals its start point
        // draws nothing. The end points are 18 apart, twice the radius of 9, so each arc is
        // exactly a semicircle. The second arc returns to (1, 10).
        arcToRelative(9.0f, 9.0f, 0.0f, isMoreThanHalf = true, isPositiveArc = false, 18.0f, 0.0f)
        arcToRelative(9.0f, 9.0f, 0.0f, isMoreThanHalf = true, isPositiveArc = false, -18.0f, 0.0f)
    }.nodes,
    fill = null,
    fillAlpha = 1.0f,
    stroke = SolidColor(Color.Black),
    strokeAlpha = 1.0f,
    strokeLineWidth = 2.0f,
    strokeLineCap = DefaultStrokeLineCap,
    strokeLineJoin = DefaultStrokeLineJoin,
    strokeLineMiter = 4.0f,
    pathFillType = DefaultFillType
).build()

/**
 * The handle is an open U shape. It rises from (16,20) to y=4, rounds a radius-2 corner to (14,2),
 * runs left to (10,2), rounds to (8,4), then drops 16 units to (8,20).
 */
private val achievementBriefcaseIcon: ImageVector = achievementLucideIcon(
    name = "Briefcase",
) { pathBuilder ->
    pathBuilder.moveTo(16.0f, 20.0f)
    pathBuilder.verticalLineTo(4.0f)
    pathBuilder.arcToRelative(2.0f, 2.0f, 0.0f, false, false, -2.0f, -2.0f)
    pathBuilder.horizontalLineToRelative(-4.0f)
    pathBuilder.arcToRelative(2.0f, 2.0f, 0.0f, false, false, -2.0f, 2.0f)
    pathBuilder.verticalLineToRelative(16.0f)
    // Second subpath: the case body, a rectangle from (2,6) to (22,20) with radius-2 corners
    // traced clockwise and closed.
    pathBuilder.moveTo(4.0f, 6.0f)
    pathBuilder.horizontalLineTo(20.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 22.0f, 8.0f)
    pathBuilder.verticalLineTo(18.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 20.0f, 20.0f)
    pathBuilder.horizontalLineTo(4.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 2.0f, 18.0f)
    pathBuilder.verticalLineTo(8.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 4.0f, 6.0f)
    pathBuilder.close()
}

/**
 * The top two subpaths are binder tabs at x=8 and x=16, from y=2 to y=6. Below them a divider at
 * y=10 spans x=3 to x=21.
 */
private val achievementCalendarDaysIcon: ImageVector = achievementLucideIcon(
    name = "CalendarDays",
) { pathBuilder ->
    pathBuilder.moveTo(8.0f, 2.0f)
    pathBuilder.verticalLineToRelative(4.0f)
    pathBuilder.moveTo(16.0f, 2.0f)
    pathBuilder.verticalLineToRelative(4.0f)
    pathBuilder.moveTo(3.0f, 10.0f)
    pathBuilder.horizontalLineToRelative(18.0f)
    pathBuilder.moveTo(8.0f, 14.0f)
    // Each 0.01-long segment shows as a dot about 2 units wide, because achievementLucideIcon uses
    // round caps at stroke width 2. There are six such day marks on rows y=14 and y=18.
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(12.0f, 14.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(16.0f, 14.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(8.0f, 18.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(12.0f, 18.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(16.0f, 18.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    // The calendar page is a rectangle from (3,4) to (21,22) with radius-2 corners.
    pathBuilder.moveTo(5.0f, 4.0f)
    pathBuilder.horizontalLineTo(19.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 21.0f, 6.0f)
    pathBuilder.verticalLineTo(20.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 19.0f, 22.0f)
    pathBuilder.horizontalLineTo(5.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 3.0f, 20.0f)
    pathBuilder.verticalLineTo(6.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 5.0f, 4.0f)
    pathBuilder.close()
}

/**
 * Three open vertical strokes share the baseline y=21. They rise 6, 12 and 18 units, ending at
 * y=15, 9 and 3. The path is never closed, so no outline joins them.
 */
private val achievementChartNoAxesColumnIncreasingIcon: ImageVector =
    achievementLucideIcon(
        name = "ChartNoAxesColumnIncreasing",
    ) { pathBuilder ->
        pathBuilder.moveTo(5.0f, 21.0f)
        pathBuilder.verticalLineToRelative(-6.0f)
        pathBuilder.moveTo(12.0f, 21.0f)
        pathBuilder.verticalLineTo(9.0f)
        pathBuilder.moveTo(19.0f, 21.0f)
        pathBuilder.verticalLineTo(3.0f)
    }

/**
 * Two full-height lines at x=7 and x=17 mark the edge strips. A line at y=12 crosses the whole
 * width, and 4-unit ticks at y=7.5 and y=16.5 sit inside each strip.
 */
private val achievementFilmIcon: ImageVector = achievementLucideIcon(
    name = "Film",
) { pathBuilder ->
    pathBuilder.moveTo(7.0f, 3.0f)
    pathBuilder.verticalLineToRelative(18.0f)
    pathBuilder.moveTo(3.0f, 7.5f)
    pathBuilder.horizontalLineToRelative(4.0f)
    pathBuilder.moveTo(3.0f, 12.0f)
    pathBuilder.horizontalLineToRelative(18.0f)
    pathBuilder.moveTo(3.0f, 16.5f)
    pathBuilder.horizontalLineToRelative(4.0f)
    pathBuilder.moveTo(17.0f, 3.0f)
    pathBuilder.verticalLineToRelative(18.0f)
    pathBuilder.moveTo(17.0f, 7.5f)
    pathBuilder.horizontalLineToRelative(4.0f)
    pathBuilder.moveTo(17.0f, 16.5f)
    pathBuilder.horizontalLineToRelative(4.0f)
    // The outer frame is a rectangle from (3,3) to (21,21) with radius-2 corners. The film icon
    // and the square-code icon share this frame.
    pathBuilder.moveTo(5.0f, 3.0f)
    pathBuilder.horizontalLineTo(19.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 21.0f, 5.0f)
    pathBuilder.verticalLineTo(19.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 19.0f, 21.0f)
    pathBuilder.horizontalLineTo(5.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 3.0f, 19.0f)
    pathBuilder.verticalLineTo(5.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 5.0f, 3.0f)
    pathBuilder.close()
}

/**
 * Two sides of the cone. One runs from (5.8,11.3) down to the tip (2,22), the other back out to
 * (12.7,18.21). The relative move adds (10.7,-3.79) to the tip.
 */
private val achievementPartyPopperIcon: ImageVector = achievementLucideIcon(
    name = "PartyPopper",
) { pathBuilder ->
    pathBuilder.moveTo(5.8f, 11.3f)
    pathBuilder.lineTo(2.0f, 22.0f)
    pathBuilder.lineToRelative(10.7f, -3.79f)
    // Four confetti dots at (4,3), (22,8), (15,2) and (22,20), each a 0.01 segment drawn with a
    // round cap.
    pathBuilder.moveTo(4.0f, 3.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(22.0f, 8.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(15.0f, 2.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    pathBuilder.moveTo(22.0f, 20.0f)
    pathBuilder.horizontalLineToRelative(0.01f)
    // Three open streamers. Each starts with a short line, then uses relative cubic curves, so
    // every control point is measured from that curve's own start point.
    pathBuilder.moveTo(22.0f, 2.0f)
    pathBuilder.lineToRelative(-2.24f, 0.75f)
    pathBuilder.arcToRelative(2.9f, 2.9f, 0.0f, false, false, -1.96f, 3.12f)
    pathBuilder.curveToRelative(0.1f, 0.86f, -0.57f, 1.63f, -1.45f, 1.63f)
    pathBuilder.horizontalLineToRelative(-0.38f)
    pathBuilder.curveToRelative(-0.86f, 0.0f, -1.6f, 0.6f, -1.76f, 1.44f)
    pathBuilder.lineTo(14.0f, 10.0f)
    pathBuilder.moveTo(22.0f, 13.0f)
    pathBuilder.lineToRelative(-0.82f, -0.33f)
    pathBuilder.curveToRelative(-0.86f, -0.34f, -1.82f, 0.2f, -1.98f, 1.11f)
    pathBuilder.curveToRelative(-0.11f, 0.7f, -0.72f, 1.22f, -1.43f, 1.22f)
    pathBuilder.horizontalLineTo(17.0f)
    pathBuilder.moveTo(11.0f, 2.0f)
    pathBuilder.lineToRelative(0.33f, 0.82f)
    pathBuilder.curveToRelative(0.34f, 0.86f, -0.2f, 1.82f, -1.11f, 1.98f)
    pathBuilder.curveTo(9.52f, 4.9f, 9.0f, 5.52f, 9.0f, 6.23f)
    pathBuilder.verticalLineTo(7.0f)
    // The cone's rim is a closed loop of four relative cubics. It starts at (11,13), reaches
    // (13,18), (8,16) and (6,11), and the last curve lands back on (11,13) before close.
    pathBuilder.moveTo(11.0f, 13.0f)
    pathBuilder.curveToRelative(1.93f, 1.93f, 2.83f, 4.17f, 2.0f, 5.0f)
    pathBuilder.curveToRelative(-0.83f, 0.83f, -3.07f, -0.07f, -5.0f, -2.0f)
    pathBuilder.curveToRelative(-1.93f, -1.93f, -2.83f, -4.17f, -2.0f, -5.0f)
    pathBuilder.curveToRelative(0.83f, -0.83f, 3.07f, 0.07f, 5.0f, 2.0f)
    pathBuilder.close()
}

/**
 * The left chevron runs from (10,9) to (7,12) to (10,15). The right one mirrors it from (14,15) to
 * (17,12) to (14,9).
 */
private val achievementSquareCodeIcon: ImageVector = achievementLucideIcon(
    name = "SquareCode",
) { pathBuilder ->
    pathBuilder.moveTo(10.0f, 9.0f)
    pathBuilder.lineToRelative(-3.0f, 3.0f)
    pathBuilder.lineToRelative(3.0f, 3.0f)
    pathBuilder.moveTo(14.0f, 15.0f)
    pathBuilder.lineToRelative(3.0f, -3.0f)
    pathBuilder.lineToRelative(-3.0f, -3.0f)
    pathBuilder.moveTo(5.0f, 3.0f)
    pathBuilder.horizontalLineTo(19.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 21.0f, 5.0f)
    pathBuilder.verticalLineTo(19.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 19.0f, 21.0f)
    pathBuilder.horizontalLineTo(5.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 3.0f, 19.0f)
    pathBuilder.verticalLineTo(5.0f)
    pathBuilder.arcTo(2.0f, 2.0f, 0.0f, false, true, 5.0f, 3.0f)
    pathBuilder.close()
}

private val achievementTrophyIcon: ImageVector = achievementLucideIcon(
    name = "Trophy",
) { pathBuilder ->
    pathBuilder.moveTo(10.0f, 14.66f)
    pathBuilder.verticalLineToRelative(1.626f)
    pathBuilder.arcToRelative(2.0f, 2.0f, 0.0f, false, true, -0.976f, 1.696f)
    pathBuilder.arcTo(5.0f, 5.0f, 0.0f, false, false, 7.0f, 21.978f)
    pathBuilder.moveTo(14.0f, 14.66f)
    pathBuilder.verticalLineToRelative(1.626f)
    pathBuilder.arcToRelative(2.0f, 2.0f, 0.0f, false, false, 0.976f, 1.696f)
    pathBuilder.arcTo(5.0f, 5.0f, 0.0f, false, true, 17.0f, 21.978f)
    pathBuilder.moveTo(18.0f, 9.0f)
    pathBuilder.horizontalLineToRelative(1.5f)
    // The end point is 5 units away, but the radius is only 1, which is too small to reach it. The
    // arc radius is therefore scaled up to 2.5, giving a semicircular handle from (19.5,9) to
    // (19.5,4).
    pathBuilder.arcToRelative(1.0f, 1.0f, 0.0f, false, false, 0.0f, -5.0f)
    pathBuilder.horizontalLineTo(18.0f)
    pathBuilder.moveTo(4.0f, 22.0f)
    pathBuilder.horizontalLineToRelative(16.0f)
    // The cup starts at (6,9) with a radius-6 arc to (18,9), a semicircle because the end points
    // are 12 apart. It then rises to y=3, rounds the top corners and closes back to (6,9).
    pathBuilder.moveTo(6.0f, 9.0f)
    pathBuilder.arcToRelative(6.0f, 6.0f, 0.0f, false, false, 12.0f, 0.0f)
    pathBuilder.verticalLineTo(3.0f)
    pathBuilder.arcToRelative(1.0f, 1.0f, 0.0f, false, false, -1.0f, -1.0f)
    pathBuilder.horizontalLineTo(7.0f)
    pathBuilder.arcToRelative(1.0f, 1.0f, 0.0f, false, false, -1.0f, 1.0f)
    pathBuilder.close()
    // The left handle mirrors the right one. Its radius-1 arc is scaled up to 2.5 for the same
    // reason, and its sweep flag is flipped so it bulges outward.
    pathBuilder.moveTo(6.0f, 9.0f)
    pathBuilder.horizontalLineTo(4.5f)
    pathBuilder.arcToRelative(1.0f, 1.0f, 0.0f, false, true, 0.0f, -5.0f)
    pathBuilder.horizontalLineTo(6.0f)
}

/**
 * These getters return the cached values, so every read yields the same ImageVector instance and
 * builds nothing new. The casing of the property names varies (PartyPopper, Trophy), and callers
 * must use them exactly as declared.
 */
public val CozeIcons.achievementActivityCurrentInactive: ImageVector
    get() = achievementActivityCurrentInactiveIcon

public val CozeIcons.achievementActivityInactive: ImageVector
    get() = achievementActivityInactiveIcon

public val CozeIcons.briefcase: ImageVector
    get() = achievementBriefcaseIcon

public val CozeIcons.calendarDays: ImageVector
    get() = achievementCalendarDaysIcon

public val CozeIcons.chartNoAxesColumnIncreasing: ImageVector
    get() = achievementChartNoAxesColumnIncreasingIcon

public val CozeIcons.film: ImageVector
    get() = achievementFilmIcon

public val CozeIcons.PartyPopper: ImageVector
    get() = achievementPartyPopperIcon

public val CozeIcons.squareCode: ImageVector
    get() = achievementSquareCodeIcon

public val CozeIcons.Trophy: ImageVector
    get() = achievementTrophyIcon

/**
 * The name is stored on the ImageVector. The lambda receives a new, empty PathBuilder, and "also"
 * runs it and returns the same builder, whose nodes become the path data. Each call therefore
 * makes a single stroked path, and separate shapes are drawn as subpaths started with moveTo. The
 * miter limit has no effect here because joins are round. Fill type is left at its default.
 */
private fun achievementLucideIcon(
    name: String,
    pathBuilder: (PathBuilder) -> Unit,
): ImageVector = ImageVector.Builder(
    name = name,
    defaultWidth = 24.0.dp,
    defaultHeight = 24.0.dp,
    viewportWidth = 24.0f,
    viewportHeight = 24.0f,
).addPath(
    pathData = PathBuilder().also(pathBuilder).nodes,
    fill = null,
    fillAlpha = 1.0f,
    stroke = SolidColor(Color.Black),
    strokeAlpha = 1.0f,
    strokeLineWidth = 2.0f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4.0f,
).build()
