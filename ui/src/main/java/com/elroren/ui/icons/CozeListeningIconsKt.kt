/*
 * Defines four vector icons as extension properties on CozeIcons. Each getter returns a private
 * top-level ImageVector that is built once, when the file's properties are first initialized, and
 * then reused on every access. The first three are drawn with path-builder commands in viewport
 * coordinates. The last parses an SVG path string and adds the resulting nodes. All colors are
 * fixed inside the paths.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Returns the cached instance, so reading the property never rebuilds the vector.
 */
val CozeIcons.listeningFlagFilled: ImageVector
    get() = listeningFlagFilledIcon

/**
 * The viewport equals the default size, so one path unit maps to one dp.
 */
private val listeningFlagFilledIcon: ImageVector = ImageVector.Builder(
    name = "ListeningFlagFilled",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f
).apply {
    // Fill and a 2-unit stroke share one path, so the outline extends 1 unit beyond the filled
    // edge, and the round caps and joins soften every corner.
    path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = SolidColor(Color(0xFF000000)),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round
    ) {
        // The path starts at (4,22) and rises along x=4 to (4,4). It never calls close(): the fill
        // joins the end point (4,15.528) straight back down to (4,22), but the stroke draws no
        // closing segment.
        moveTo(4f, 22f)
        verticalLineTo(4f)
        // The relative arc moves from (4,4) to (4.4,3.2), and the absolute arc continues to (8,2).
        arcToRelative(1f, 1f, 0f, false, true, 0.4f, -0.8f)
        arcTo(6f, 6f, 0f, false, true, 8f, 2f)
        // From (8,2) the cubic ends at (15.333,4), the quadratic at (18.4,3.2), and the arc at
        // (20,4).
        curveToRelative(3f, 0f, 5f, 2f, 7.333f, 2f)
        quadToRelative(2f, 0f, 3.067f, -0.8f)
        arcTo(1f, 1f, 0f, false, true, 20f, 4f)
        // The path drops to (20,14), the relative arc reaches (19.6,14.8), and the arc ends at
        // (16,16). The cubic after it ends at (8,14).
        verticalLineToRelative(10f)
        arcToRelative(1f, 1f, 0f, false, true, -0.4f, 0.8f)
        arcTo(6f, 6f, 0f, false, true, 16f, 16f)
        curveToRelative(-3f, 0f, -5f, -2f, -8f, -2f)
        arcToRelative(6f, 6f, 0f, false, false, -4f, 1.528f)
    }
}.build()

val CozeIcons.listeningPauseFilled: ImageVector
    get() = listeningPauseFilledIcon

/**
 * The width and height differ (25 by 24), but each axis still maps one unit to one dp.
 */
private val listeningPauseFilledIcon: ImageVector = ImageVector.Builder(
    name = "ListeningPauseFilled",
    defaultWidth = 25.dp,
    defaultHeight = 24.dp,
    viewportWidth = 25f,
    viewportHeight = 24f
).apply {
    // There are two closed subpaths of the same shape, each 4 units wide (x 5.677 to 9.677) and 15
    // tall (y 4.5 to 19.5). Their corners are rounded with cubic curves, and the two shapes do not
    // overlap.
    path(fill = SolidColor(Color(0xFF000000))) {
        moveTo(5.786f, 5.04601f)
        curveTo(5.677f, 5.25992f, 5.677f, 5.53995f, 5.677f, 6.1f)
        verticalLineTo(17.9f)
        curveTo(5.677f, 18.4601f, 5.677f, 18.7401f, 5.786f, 18.954f)
        curveTo(5.88187f, 19.1422f, 6.03485f, 19.2951f, 6.22301f, 19.391f)
        curveTo(6.43692f, 19.5f, 6.71695f, 19.5f, 7.277f, 19.5f)
        horizontalLineTo(8.077f)
        curveTo(8.63705f, 19.5f, 8.91708f, 19.5f, 9.13099f, 19.391f)
        curveTo(9.31915f, 19.2951f, 9.47214f, 19.1422f, 9.56801f, 18.954f)
        curveTo(9.677f, 18.7401f, 9.677f, 18.4601f, 9.677f, 17.9f)
        verticalLineTo(6.1f)
        curveTo(9.677f, 5.53995f, 9.677f, 5.25992f, 9.56801f, 5.04601f)
        curveTo(9.47214f, 4.85785f, 9.31915f, 4.70487f, 9.13099f, 4.60899f)
        curveTo(8.91708f, 4.5f, 8.63705f, 4.5f, 8.077f, 4.5f)
        horizontalLineTo(7.277f)
        curveTo(6.71695f, 4.5f, 6.43692f, 4.5f, 6.22301f, 4.60899f)
        curveTo(6.03485f, 4.70487f, 5.88187f, 4.85785f, 5.786f, 5.04601f)
        close()
        // The second shape repeats the first, offset exactly 9 units right (14.677 minus 5.677).
        moveTo(14.786f, 5.04601f)
        curveTo(14.677f, 5.25992f, 14.677f, 5.53995f, 14.677f, 6.1f)
        verticalLineTo(17.9f)
        curveTo(14.677f, 18.4601f, 14.677f, 18.7401f, 14.786f, 18.954f)
        curveTo(14.8819f, 19.1422f, 15.0348f, 19.2951f, 15.223f, 19.391f)
        curveTo(15.4369f, 19.5f, 15.7169f, 19.5f, 16.277f, 19.5f)
        horizontalLineTo(17.077f)
        curveTo(17.6371f, 19.5f, 17.9171f, 19.5f, 18.131f, 19.391f)
        curveTo(18.3192f, 19.2951f, 18.4721f, 19.1422f, 18.568f, 18.954f)
        curveTo(18.677f, 18.7401f, 18.677f, 18.4601f, 18.677f, 17.9f)
        verticalLineTo(6.1f)
        curveTo(18.677f, 5.53995f, 18.677f, 5.25992f, 18.568f, 5.04601f)
        curveTo(18.4721f, 4.85785f, 18.3192f, 4.70487f, 18.131f, 4.60899f)
        curveTo(17.9171f, 4.5f, 17.6371f, 4.5f, 17.077f, 4.5f)
        horizontalLineTo(16.277f)
        curveTo(15.7169f, 4.5f, 15.4369f, 4.5f, 15.223f, 4.60899f)
        curveTo(15.0348f, 4.70487f, 14.8819f, 4.85785f, 14.786f, 5.04601f)
        close()
    }
}.build()

val CozeIcons.ListeningMeetingMusic: ImageVector
    get() = listeningMeetingMusicIcon

private val listeningMeetingMusicIcon: ImageVector = ImageVector.Builder(
    name = "ListeningMeetingMusic",
    defaultWidth = 20.dp,
    defaultHeight = 20.dp,
    viewportWidth = 20f,
    viewportHeight = 20f
).apply {
    // This icon alone uses a non-black fill color.
    path(fill = SolidColor(Color(0xFF0D9488))) {
        // Two half-circle arcs of radius 2.5 go from x 9.16667 to 4.16667 and back, forming a full
        // circle centered at (6.66667,15). One arcTo cannot do this, because its start and end
        // would coincide.
        moveTo(9.16667f, 15f)
        arcTo(2.5f, 2.5f, 0f, true, false, 4.16667f, 15f)
        arcTo(2.5f, 2.5f, 0f, true, false, 9.16667f, 15f)
        close()
        // The outer large arc of radius 4.16667 sweeps in the opposite direction from the inner
        // circle. Under the default nonzero fill, this leaves the inner circle unfilled, so a ring
        // is drawn.
        moveTo(10.8333f, 15f)
        arcTo(4.16667f, 4.16667f, 0f, true, true, 6.66667f, 10.8333f)
        curveTo(7.60474f, 10.8333f, 8.47026f, 11.1435f, 9.16667f, 11.6667f)
        verticalLineTo(1.66666f)
        curveTo(9.16667f, 1.3696f, 9.32478f, 1.09473f, 9.58171f, 0.945628f)
        curveTo(9.83862f, 0.796585f, 10.1555f, 0.795824f, 10.4134f, 0.943187f)
        lineTo(16.2467f, 4.27652f)
        curveTo(16.6463f, 4.50486f, 16.7851f, 5.0138f, 16.5568f, 5.4134f)
        curveTo(16.3285f, 5.813f, 15.8195f, 5.9518f, 15.4199f, 5.72346f)
        // The path returns to x 10.8333, and close() drops back to (10.8333,15). This makes the
        // vertical bar 1.667 units wide, from 9.16667 to 10.8333.
        lineTo(10.8333f, 3.1022f)
        close()
    }
}.build()

val CozeIcons.ListeningVoiceprintSpeech: ImageVector
    get() = listeningVoiceprintSpeechIcon

/**
 * A 64-unit viewport drawn at 20dp scales coordinates by 0.3125, so a point at 32 lands at 10dp.
 */
private val listeningVoiceprintSpeechIcon: ImageVector = ImageVector.Builder(
    name = "ListeningVoiceprintSpeech",
    defaultWidth = 20.dp,
    defaultHeight = 20.dp,
    viewportWidth = 64f,
    viewportHeight = 64f
).apply {
    // The SVG string is parsed only once, when the property is initialized, and its nodes are
    // added as a single filled path. The stroke width of 0 and no stroke brush mean only the fill
    // is painted.
    addPath(
        pathData = PathParser().parsePathString("M20.7995 53.334V42.3991C20.7998 41.6437 21.1208 40.9228 21.6823 40.4173C22.2437 39.9121 22.9936 39.6693 23.7448 39.748L28.5521 40.2533C29.3235 40.1728 30.0478 39.8398 30.6068 39.2975C31.1917 38.7299 31.5546 37.9743 31.638 37.1647V22.1204C31.6522 18.9862 30.4196 15.9745 28.2135 13.748C26.0073 11.5217 23.0067 10.2625 19.8724 10.248C16.7381 10.2338 13.7265 11.4664 11.5 13.6725C9.27375 15.8787 8.01442 18.8795 8 22.0137C8.00104 25.4996 8.40616 27.2309 8.84375 28.5006C9.09494 29.2293 9.33725 29.7634 9.67708 30.623C9.99198 31.4196 10.3137 32.3273 10.5807 33.4694H10.5833C11.3105 36.2955 11.3419 39.2562 10.6745 42.097L10.6719 42.0944L7.93229 53.9355C7.59992 55.3703 6.16654 56.2627 4.73177 55.9303C3.29731 55.598 2.40259 54.1669 2.73437 52.7324L5.47917 40.8861L8.17448 41.5085L8.07812 41.4876L5.47917 40.8861L5.48177 40.8783C5.95229 38.8762 5.92918 36.7892 5.41667 34.7975L5.40104 34.7324L5.2526 34.1439C5.09556 33.5818 4.9149 33.0867 4.71615 32.584C4.4702 31.9619 4.10262 31.112 3.80208 30.2402C3.1364 28.3091 2.6667 25.9712 2.66667 22.0006V21.9876L2.69271 21.1387C2.92228 16.8999 4.71767 12.8854 7.7474 9.88346C10.9788 6.68181 15.3496 4.89378 19.8984 4.91471C24.4471 4.93587 28.801 6.76422 32.0026 9.99544C35.2012 13.2239 36.989 17.5891 36.9714 22.1335V37.334C36.9713 37.4096 36.9674 37.4852 36.9609 37.5605L36.8568 38.347C36.5351 40.1597 35.651 41.8343 34.3203 43.1256C32.9895 44.4167 31.2902 45.2494 29.4687 45.5163L28.6823 45.597L28.2552 45.5866L26.1328 45.3626V53.334C26.1326 54.8065 24.9388 56.0006 23.4661 56.0006C21.9938 56.0004 20.7997 54.8064 20.7995 53.334ZM55.9896 33.3314C55.9909 28.7364 54.169 24.3274 50.9219 21.0762C49.8811 20.0341 49.8824 18.3461 50.9245 17.3053C51.9666 16.2649 53.6547 16.266 54.6953 17.3079C58.9413 21.5594 61.3245 27.3228 61.3229 33.3314C61.3212 39.3403 58.9336 45.103 54.6849 49.3522C53.6435 50.3932 51.9554 50.3934 50.9141 49.3522C49.8731 48.3109 49.8731 46.6227 50.9141 45.5814C54.1628 42.3323 55.988 37.926 55.9896 33.3314ZM43.362 24.8678C44.3927 23.8159 46.0809 23.7981 47.1328 24.8288C48.2655 25.9387 49.1683 27.2615 49.7865 28.722C50.4046 30.1828 50.7264 31.753 50.7344 33.3392C50.7423 34.9252 50.4366 36.4974 49.8333 37.9642C49.2299 39.4312 48.3405 40.7646 47.2187 41.8861C46.1774 42.9268 44.4891 42.9269 43.4479 41.8861C42.4066 40.8446 42.4064 39.1539 43.4479 38.1126C44.0709 37.4897 44.5659 36.7503 44.901 35.9355C45.2362 35.1206 45.4055 34.2464 45.401 33.3652C45.3965 32.4847 45.218 31.6137 44.875 30.8027C44.5317 29.9915 44.0301 29.2553 43.401 28.6387C42.3494 27.6081 42.3319 25.9198 43.362 24.8678Z").toNodes(),
        fill = SolidColor(Color(0xFF000000)),
        strokeLineWidth = 0f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Miter
    )
}.build()
