/*
 * Builds six vector icons once, as private top-level values, and exposes each one through a
 * read-only extension property that returns the prebuilt ImageVector. Each icon starts from
 * ImageVector.Builder, which maps its viewport coordinates onto its default dp size, and then adds
 * paths. Paths are drawn in the order they are added, so later paths paint over earlier ones.
 * Several icons place a white note or dark text lines over a file-shaped body.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The default size is 20dp over a 20-unit viewport, so one viewport unit draws as one dp. The
 * single black path traces a note with a tilted flag at the top of its stem.
 */
private val videoMaterialMusicIcon: ImageVector = ImageVector.Builder(
    name = "VideoMaterialMusic",
    defaultWidth = 20.dp,
    defaultHeight = 20.dp,
    viewportWidth = 20f,
    viewportHeight = 20f,
).apply {
    // 音符图标路径
    path(
        fill = SolidColor(Color.Black),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // The path starts at the top of the stem's left edge. The closing segment later runs
        // straight back up here from (10.4842, 10.878), and that segment forms the left edge.
        moveTo(10.4842f, 5.89085f)
        curveTo(
            10.4842f,
            5.60448f,
            10.6766f,
            5.35381f,
            10.9533f,
            5.27969f
        )
        lineTo(14.6762f, 4.28244f)
        curveTo(
            14.8772f,
            4.2286f,
            15.0746f,
            4.38001f,
            15.0746f,
            4.58803f
        )
        lineTo(15.0746f, 6.1785f)
        curveTo(
            15.0746f,
            6.46489f,
            14.8822f,
            6.71556f,
            14.6054f,
            6.78968f
        )
        // The path drops from the flag's underside to the stem's right edge at x 11.75, which
        // makes the stem 11.75 - 10.4842 ≈ 1.27 units wide.
        lineTo(11.75f, 7.55447f)
        lineTo(11.75f, 12.9945f)
        // This curve and the three after it trace the note head as an ellipse spanning x 4.93 to
        // 11.75 and y 10.27 to 15.73. Its centre is near (8.34, 13.0), with half-axes of about
        // 3.41 and 2.73.
        curveTo(
            11.75f,
            14.5064f,
            10.2225f,
            15.7281f,
            8.33815f,
            15.7281f
        )
        curveTo(
            6.45382f,
            15.7281f,
            4.92627f,
            14.5064f,
            4.92627f,
            12.9994f
        )
        curveTo(
            4.92627f,
            11.4924f,
            6.45382f,
            10.2708f,
            8.33815f,
            10.2708f
        )
        // The last quarter stops at the stem's left edge, x 10.4842, instead of returning to x
        // 11.75. The head and stem therefore share one outline with no overlapping region.
        curveTo(
            9.15129f,
            10.2708f,
            9.89799f,
            10.4982f,
            10.4842f,
            10.878f
        )
        close()
    }

}.build()

/**
 * The icon uses a 54-unit viewport drawn at 54dp. The first path fills an opaque file shape, and
 * the white note only shows because its path is added after the body.
 */
private val videoMaterialAudioFileIcon: ImageVector = ImageVector.Builder(
    name = "VideoMaterialAudioFile",
    defaultWidth = 54.dp,
    defaultHeight = 54.dp,
    viewportWidth = 54f,
    viewportHeight = 54f,
).apply {
    // 音频文件背景
    path(
        fill = SolidColor(Color(0xFFF189A1)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // 文件外形
        moveTo(12f, 2f)
        // The top edge stops at x 35, and the next segment cuts diagonally to (48, 15). This
        // leaves a 13-by-13 notch in the top-right corner instead of a rounded one.
        horizontalLineTo(35f)
        lineTo(48f, 15f)
        verticalLineTo(42f)
        // The rounded corners use a 10-unit radius, with control points 5.52 units in from each
        // end. For example, the curve from (48, 42) goes via (48, 47.52) and (43.52, 52) to (38,
        // 52), which approximates a quarter circle.
        curveTo(48f, 47.5228f, 43.5228f, 52f, 38f, 52f)
        horizontalLineTo(12f)
        curveTo(6.47715f, 52f, 2f, 47.5228f, 2f, 42f)
        verticalLineTo(12f)
        curveTo(2f, 6.47715f, 6.47715f, 2f, 12f, 2f)
        close()
    }

    // 在文件上添加音符图标
    path(
        fill = SolidColor(Color.White),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // 简化的音符图形
        moveTo(29.5f, 18.5f)
        // The flag rises from (29.5, 18.5) to (40, 15.7). It then drops 4.45 units to y 20.15 and
        // returns to the stem at x 31.4.
        lineTo(40f, 15.7f)
        verticalLineTo(20.15f)
        lineTo(31.4f, 22.45f)
        verticalLineTo(34.45f)
        // The note head spans x 16.34 to 31.4 and y 28.43 to 40.47. The final curve ends at (29.5,
        // 30.435), so close() draws the stem's left edge back up to (29.5, 18.5).
        curveTo(31.4f, 37.774f, 28.028f, 40.469f, 23.870f, 40.469f)
        curveTo(19.712f, 40.469f, 16.340f, 37.774f, 16.340f, 34.450f)
        curveTo(16.340f, 31.126f, 19.712f, 28.431f, 23.870f, 28.431f)
        curveTo(26.100f, 28.431f, 28.103f, 29.206f, 29.500f, 30.435f)
        close()
    }

}.build()

/**
 * The note path here matches the audio file icon point for point, so any change to one note has to
 * be repeated in the other to keep the pair aligned.
 */
private val videoMaterialAudioFileMutedIcon: ImageVector = ImageVector.Builder(
    name = "VideoMaterialAudioFileMuted",
    defaultWidth = 54.dp,
    defaultHeight = 54.dp,
    viewportWidth = 54f,
    viewportHeight = 54f,
).apply {
    // 静音音频文件背景
    path(
        fill = SolidColor(Color(0xFFA1A1A1)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // 文件外形
        moveTo(16.5f, 2.625f)
        // The notch here is 11.25 by 11.25, from (36.75, 2.625) to (48, 13.875). The left edge
        // sits at x 6.75 rather than 2, so this body is narrower than the unmuted one while the
        // note keeps the same coordinates.
        horizontalLineTo(36.75f)
        lineTo(48f, 13.875f)
        verticalLineTo(42.375f)
        // The corner radius is 9.75 (48 - 38.25), with control points about 5.38 units in from
        // each end.
        curveTo(48f, 47.759f, 43.634f, 52.125f, 38.250f, 52.125f)
        horizontalLineTo(16.5f)
        curveTo(11.116f, 52.125f, 6.750f, 47.759f, 6.750f, 42.375f)
        verticalLineTo(12.375f)
        curveTo(6.750f, 6.991f, 11.116f, 2.625f, 16.5f, 2.625f)
        close()
    }

    // 在文件上添加音符图标
    path(
        fill = SolidColor(Color.White),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // 简化的音符图形
        moveTo(29.5f, 18.5f)
        lineTo(40f, 15.7f)
        verticalLineTo(20.15f)
        lineTo(31.4f, 22.45f)
        verticalLineTo(34.45f)
        curveTo(31.4f, 37.774f, 28.028f, 40.469f, 23.870f, 40.469f)
        curveTo(19.712f, 40.469f, 16.340f, 37.774f, 16.340f, 34.450f)
        curveTo(16.340f, 31.126f, 19.712f, 28.431f, 23.870f, 28.431f)
        curveTo(26.100f, 28.431f, 28.103f, 29.206f, 29.500f, 30.435f)
        close()
    }
}.build()

// 文档图标
private val videoMaterialDocumentIcon: ImageVector = ImageVector.Builder(
    name = "VideoMaterialDocument",
    defaultWidth = 54.dp,
    defaultHeight = 54.dp,
    viewportWidth = 54f,
    viewportHeight = 54f,
).apply {
    // 文档主体
    path(
        fill = SolidColor(Color(0xFFF5F5F4)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        moveTo(9.625f, 41.256f)
        verticalLineTo(9.756f)
        curveTo(9.625f, 8.190f, 10.195f, 6.688f, 11.208f, 5.580f)
        curveTo(12.221f, 4.473f, 13.595f, 3.850f, 15.028f, 3.850f)
        horizontalLineTo(31.236f)
        curveTo(31.714f, 3.850f, 32.171f, 4.058f, 32.509f, 4.427f)
        lineTo(42.661f, 14.271f)
        curveTo(43.078f, 14.640f, 43.313f, 15.141f, 43.313f, 15.663f)
        verticalLineTo(41.256f)
        curveTo(43.313f, 42.823f, 42.609f, 44.325f, 41.357f, 45.432f)
        curveTo(40.106f, 46.540f, 38.409f, 47.163f, 36.639f, 47.163f)
        horizontalLineTo(15.028f)
        curveTo(13.595f, 47.163f, 12.221f, 46.540f, 11.208f, 45.432f)
        curveTo(10.195f, 44.325f, 9.625f, 42.823f, 9.625f, 41.256f)
        close()
    }

    // 文档主体 - 半透明外层
    path(
        fill = SolidColor(Color(0x1A0A0A0A)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // This outline extends past the body on every side, from x 6.737 to 47.162 and y 2.246 to
        // 51.654. It is filled at alpha 0x1A, about 10% opacity, and is drawn after the body. As a
        // result it tints the body and shows as a faint rim around it.
        moveTo(6.737f, 44.916f)
        verticalLineTo(8.983f)
        curveTo(6.737f, 7.196f, 7.448f, 5.483f, 8.711f, 4.219f)
        curveTo(9.975f, 2.956f, 11.688f, 2.246f, 13.475f, 2.246f)
        horizontalLineTo(33.687f)
        curveTo(34.283f, 2.246f, 34.854f, 2.482f, 35.275f, 2.904f)
        lineTo(46.504f, 14.133f)
        curveTo(46.926f, 14.554f, 47.162f, 15.125f, 47.162f, 15.721f)
        verticalLineTo(44.916f)
        curveTo(47.162f, 46.703f, 46.452f, 48.417f, 45.188f, 49.680f)
        curveTo(43.925f, 50.944f, 42.212f, 51.654f, 40.425f, 51.654f)
        horizontalLineTo(13.475f)
        curveTo(11.688f, 51.654f, 9.975f, 50.944f, 8.711f, 49.680f)
        curveTo(7.448f, 48.417f, 6.737f, 46.703f, 6.737f, 44.916f)
        close()
    }

    // 文档内容行
    path(
        stroke = SolidColor(Color(0x800A0A0A)),
        strokeLineWidth = 3f,
        strokeLineCap = StrokeCap.Round
    ) {
        // 第一行文本
        moveTo(17f, 22f)
        // This path sets no fill, only a 3-unit stroke with round caps, so each moveTo starts a
        // separate line. The caps add 1.5 units past each end, so this line covers x 15.5 to 38.5.
        horizontalLineTo(37f)

        // 第二行文本
        moveTo(17f, 30f)
        horizontalLineTo(37f)

        // 第三行文本
        moveTo(17f, 38f)
        horizontalLineTo(30f)
    }
}.build()

// 文件音乐图标
private val fileMusicFilledIcon: ImageVector = ImageVector.Builder(
    name = "FileMusicFilled",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    // EvenOdd counts path crossings to decide which areas fill. Where the note subpath lies inside
    // the file outline, points are enclosed twice and stay unfilled, so the note shows as a
    // cut-out in the white file.
    path(
        fill = SolidColor(Color.White),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.EvenOdd
    ) {
        // 文件形状
        moveTo(4f, 2f)
        horizontalLineTo(14f)
        lineTo(20f, 8f)
        verticalLineTo(20f)
        // A radius-2 arc rounds the bottom-right corner. The top-left corner stays square because
        // the path starts at (4, 2) with no arc, and close() draws the left edge straight up from
        // (4, 20).
        arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 18f, 22f)
        horizontalLineTo(6f)
        arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 4f, 20f)
        close()

        // 音符部分
        moveTo(15f, 9f)
        verticalLineTo(15.2f)
        // A radius-3 arc with isMoreThanHalf set takes the long way from (15, 15.2) to (13, 12.4).
        // It sweeps most of a circle, forming a round note head joined to the 2-unit-wide stem.
        arcTo(3f, 3f, 0f, isMoreThanHalf = true, isPositiveArc = true, 13f, 12.4f)
        verticalLineTo(9.8f)
        close()
    }
}.build()

// 文本文件图标
private val fileTextFilledIcon: ImageVector = ImageVector.Builder(
    name = "FileTextFilled",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 54f,
    viewportHeight = 54f,
).apply {
    // 文档主体
    path(
        fill = SolidColor(Color(0xFFF5F5F4)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // The default size is 24dp over a 54-unit viewport, so every coordinate is scaled by 24/54
        // ≈ 0.444. The 3-unit text bars below therefore render about 1.33dp tall.
        moveTo(9.625f, 41.256f)
        verticalLineTo(9.756f)
        curveTo(9.625f, 8.190f, 10.195f, 6.688f, 11.208f, 5.580f)
        curveTo(12.221f, 4.473f, 13.595f, 3.850f, 15.028f, 3.850f)
        horizontalLineTo(31.236f)
        // Unlike the document icon, the fold is one straight diagonal from (31.236, 3.85) to
        // (43.313, 15.663), with no rounding curves at either end.
        lineTo(43.313f, 15.663f)
        verticalLineTo(41.256f)
        curveTo(43.313f, 42.823f, 42.609f, 44.325f, 41.357f, 45.432f)
        curveTo(40.106f, 46.540f, 38.409f, 47.163f, 36.639f, 47.163f)
        horizontalLineTo(15.028f)
        curveTo(13.595f, 47.163f, 12.221f, 46.540f, 11.208f, 45.432f)
        curveTo(10.195f, 44.325f, 9.625f, 42.823f, 9.625f, 41.256f)
        close()
    }

    // 文档主体 - 半透明外层
    path(
        fill = SolidColor(Color(0x1A0A0A0A)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        moveTo(6.737f, 44.916f)
        verticalLineTo(8.983f)
        curveTo(6.737f, 7.196f, 7.448f, 5.483f, 8.711f, 4.219f)
        curveTo(9.975f, 2.956f, 11.688f, 2.246f, 13.475f, 2.246f)
        horizontalLineTo(33.687f)
        lineTo(47.162f, 15.721f)
        verticalLineTo(44.916f)
        curveTo(47.162f, 46.703f, 46.452f, 48.417f, 45.188f, 49.680f)
        curveTo(43.925f, 50.944f, 42.212f, 51.654f, 40.425f, 51.654f)
        horizontalLineTo(13.475f)
        curveTo(11.688f, 51.654f, 9.975f, 50.944f, 8.711f, 49.680f)
        curveTo(7.448f, 48.417f, 6.737f, 46.703f, 6.737f, 44.916f)
        close()
    }

    // 文档内容行
    path(
        fill = SolidColor(Color(0x800A0A0A)),
        stroke = null,
        strokeLineWidth = 0f,
        pathFillType = PathFillType.NonZero
    ) {
        // 第一行文本
        moveTo(17f, 20.5f)
        // The text lines are filled rectangles 3 units tall, centred on y 22, 30 and 38. These
        // match the centres and widths of the document icon's 3-unit strokes, but the ends are
        // square because a fill has no stroke cap.
        horizontalLineTo(37f)
        verticalLineTo(23.5f)
        horizontalLineTo(17f)
        close()

        // 第二行文本
        moveTo(17f, 28.5f)
        horizontalLineTo(37f)
        verticalLineTo(31.5f)
        horizontalLineTo(17f)
        close()

        // 第三行文本
        moveTo(17f, 36.5f)
        horizontalLineTo(30f)
        verticalLineTo(39.5f)
        horizontalLineTo(17f)
        close()
    }
}.build()

/**
 * Each getter returns the vector built when this file's top-level values were initialized, so
 * reading the property again does not rebuild the paths.
 */
val CozeIcons.fileMusicFilled: ImageVector
    get() = fileMusicFilledIcon

val CozeIcons.FileTextFilled: ImageVector
    get() = fileTextFilledIcon

val CozeIcons.videoMaterialMusic: ImageVector
    get() = videoMaterialMusicIcon

val CozeIcons.videoMaterialAudioFile: ImageVector
    get() = videoMaterialAudioFileIcon

val CozeIcons.videoMaterialAudioFileMuted: ImageVector
    get() = videoMaterialAudioFileMutedIcon

val CozeIcons.videoMaterialDocument: ImageVector
    get() = videoMaterialDocumentIcon
