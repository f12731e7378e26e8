/*
 * Builds a 24 by 24 outline icon from path strings. Each string is parsed into path nodes and
 * added as its own path, with a 2-unit black stroke, round caps and joins and no fill, so the
 * result matches the stroke style of the hand-built icons.
 */
@file:JvmName("CozeExtensionIconsKt")

package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Strings are drawn in argument order. With no strings, the result is an empty 24dp icon. A
 * malformed string fails when the icon is built.
 */
internal fun extensionIcon(
    name: String,
    vararg paths: String,
): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // A new PathParser is created for each string so that no parsed nodes carry over from one
        // path to the next.
        for (pathData in paths) {
            // A null fill leaves only the stroke, so open subpaths such as single lines are not
            // filled in.
            addPath(
                pathData = PathParser().parsePathString(pathData).toNodes(),
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
    }.build()
