/*
 * Builds a 24 by 24 dp vector icon once and exposes it as an extension property on CozeIcons. Its
 * single black-filled path is a disc of radius 10 centred at (12, 12) with a right half-disc of
 * radius 8 cut out by opposite winding, leaving the left half solid and the right half a ring.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Every read returns the same prebuilt instance instead of building a new ImageVector.
 */
val CozeIcons.themeFollowSystem: ImageVector
    get() = themeFollowSystemIcon

/**
 * The viewport matches the 24 dp size, so one path unit is one dp.
 */
private val themeFollowSystemIcon: ImageVector = ImageVector.Builder(
    name = "ThemeFollowSystem",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f
).apply {
    // Fill only, no stroke, so the stroke settings have no visible effect; NonZero is what turns
    // the reversed inner subpath into a hole.
    path(
        fill = SolidColor(Color.Black),
        stroke = null,
        strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4f,
        pathFillType = PathFillType.NonZero
    ) {
        // The outer subpath runs clockwise on screen: top (12, 2), right (22, 12), bottom (12,
        // 22), then back up the left side.
        moveTo(12.0f, 2.0f)
        curveTo(17.5228f, 2.0f, 22.0f, 6.47715f, 22.0f, 12.0f)
        curveTo(22.0f, 17.5228f, 17.5228f, 22.0f, 12.0f, 22.0f)
        curveTo(11.6954f, 22.0f, 11.3943f, 21.9837f, 11.0967f, 21.957f)
        curveTo(11.0661f, 21.9543f, 11.0354f, 21.9532f, 11.0049f, 21.9502f)
        curveTo(9.3517f, 21.7869f, 7.81814f, 21.2197f, 6.50098f, 20.3506f)
        curveTo(6.48092f, 20.3374f, 6.4604f, 20.3249f, 6.44043f, 20.3115f)
        curveTo(6.06752f, 20.0616f, 5.71305f, 19.7867f, 5.37793f, 19.4902f)
        curveTo(5.33304f, 19.4505f, 5.2874f, 19.4116f, 5.24316f, 19.3711f)
        curveTo(5.01676f, 19.1634f, 4.79924f, 18.9462f, 4.59277f, 18.7188f)
        curveTo(4.56391f, 18.6869f, 4.5372f, 18.6532f, 4.50879f, 18.6211f)
        curveTo(4.21234f, 18.2859f, 3.93738f, 17.9315f, 3.6875f, 17.5586f)
        curveTo(3.67415f, 17.5386f, 3.66164f, 17.5181f, 3.64844f, 17.498f)
        curveTo(2.60766f, 15.9203f, 2.0f, 14.0315f, 2.0f, 12.0f)
        curveTo(2.0f, 9.9682f, 2.60739f, 8.07887f, 3.64844f, 6.50098f)
        curveTo(3.66164f, 6.48092f, 3.67415f, 6.4604f, 3.6875f, 6.44043f)
        curveTo(3.94036f, 6.06311f, 4.21903f, 5.70482f, 4.51953f, 5.36621f)
        curveTo(4.65169f, 5.2172f, 4.78708f, 5.07034f, 4.92871f, 4.92871f)
        curveTo(5.04332f, 4.8141f, 5.16024f, 4.70173f, 5.28027f, 4.59277f)
        curveTo(5.31208f, 4.56391f, 5.34579f, 4.53721f, 5.37793f, 4.50879f)
        curveTo(5.71305f, 4.21233f, 6.06753f, 3.9374f, 6.44043f, 3.6875f)
        curveTo(6.4604f, 3.67415f, 6.48092f, 3.66164f, 6.50098f, 3.64844f)
        curveTo(7.81806f, 2.77946f, 9.35185f, 2.21213f, 11.0049f, 2.04883f)
        curveTo(11.0354f, 2.04578f, 11.0661f, 2.04476f, 11.0967f, 2.04199f)
        curveTo(11.3943f, 2.01534f, 11.6955f, 2.0f, 12.0f, 2.0f)
        close()
        // Runs bottom (12, 20), right (20, 12), top (12, 4), then straight down x = 12, opposite
        // to the outer subpath, so inside it the windings sum to 0.
        moveTo(12.0f, 20.0f)
        curveTo(16.4183f, 20.0f, 20.0f, 16.4183f, 20.0f, 12.0f)
        curveTo(20.0f, 7.58172f, 16.4183f, 4.0f, 12.0f, 4.0f)
        verticalLineTo(20.0f)
        close()
    }
}.build()
