/*
 * Defines the audio seek icon, a stroked circular arrow on a 20 by 20 grid, and exposes it as the
 * CozeIcons.audioSeek extension. The two paths are stroke-only with round caps and joins, so the
 * whole glyph takes its color from the tint applied when it is drawn.
 */
@file:JvmName("CozeAudioIconsKt")

package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private val audioSeekIcon: ImageVector =
    ImageVector.Builder(
        name = "AudioSeek",
        defaultWidth = 20.dp,
        defaultHeight = 20.dp,
        viewportWidth = 20f,
        viewportHeight = 20f,
    ).apply {
        // Arc of radius 9 around (10, 10). Starting at the left point, it runs counterclockwise on
        // screen through the bottom, right and top, then ends with a line down to (1, 6).
        path(
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            moveTo(1f, 10f)
            curveTo(1f, 11.78f, 1.52784f, 13.5201f, 2.51677f, 15.0001f)
            curveTo(3.50571f, 16.4802f, 4.91131f, 17.6337f, 6.55585f, 18.3149f)
            curveTo(8.20038f, 18.9961f, 10.01f, 19.1743f, 11.7558f, 18.8271f)
            curveTo(13.5016f, 18.4798f, 15.1053f, 17.6226f, 16.364f, 16.364f)
            curveTo(17.6226f, 15.1053f, 18.4798f, 13.5016f, 18.8271f, 11.7558f)
            curveTo(19.1743f, 10.01f, 18.9961f, 8.20039f, 18.3149f, 6.55586f)
            curveTo(17.6337f, 4.91132f, 16.4802f, 3.50571f, 15.0001f, 2.51678f)
            curveTo(13.5201f, 1.52785f, 11.78f, 1.00001f, 10f, 1.00001f)
            curveTo(7.48395f, 1.00947f, 5.06897f, 1.99123f, 3.26f, 3.74001f)
            lineTo(1f, 6.00001f)
        }
        // Arrowhead: a corner from (1, 3) down to (1, 6) and across to (4, 6), meeting the arc's
        // end at (1, 6).
        path(
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            moveTo(1f, 3.00001f)
            verticalLineTo(6.00001f)
            horizontalLineTo(4f)
        }
    }.build()

val CozeIcons.audioSeek: ImageVector
    get() = audioSeekIcon
