/*
 * Defines three outline vector icons, each drawn in a 24x24 viewport. The lazy delegates hand each
 * drawing lambda to the helper at the bottom, which runs it on a fresh PathBuilder and builds one
 * unfilled path stroked black at width 2.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * The lazy delegate builds the vector on first read and reuses it. The suppression lets the
 * property keep its PascalCase name.
 */
@Suppress("ObjectPropertyName")
val TeamCreateBuilding2Icon: ImageVector by lazy {
    subscriptionChangeIcon("Building2") {
        moveTo(10f, 12f); horizontalLineToRelative(4f)
        moveTo(10f, 8f); horizontalLineToRelative(4f)
        // Door: up 3 from (14,21) to (14,18), a radius-2 half circle 4 units back to (10,18), then
        // down to (10,21).
        moveTo(14f, 21f); verticalLineToRelative(-3f); arcToRelative(2f, 2f, 0f, false, false, -4f, 0f); verticalLineToRelative(3f)
        // Wing outline: from (6,10) through radius-2 rounded corners down to the base at y=21,
        // across and up the right side, ending at (18,7).
        moveTo(6f, 10f); horizontalLineTo(4f); arcToRelative(2f, 2f, 0f, false, false, -2f, 2f); verticalLineToRelative(7f); arcToRelative(2f, 2f, 0f, false, false, 2f, 2f); horizontalLineToRelative(16f); arcToRelative(2f, 2f, 0f, false, false, 2f, -2f); verticalLineTo(9f); arcToRelative(2f, 2f, 0f, false, false, -2f, -2f); horizontalLineToRelative(-2f)
        // Central tower: up from (6,21) to y=5, across the top from x=8 to x=16, then down to
        // (18,21).
        moveTo(6f, 21f); verticalLineTo(5f); arcToRelative(2f, 2f, 0f, false, true, 2f, -2f); horizontalLineToRelative(8f); arcToRelative(2f, 2f, 0f, false, true, 2f, 2f); verticalLineToRelative(16f)
    }
}

@Suppress("ObjectPropertyName")
val SubscriptionSendToBackIcon: ImageVector by lazy {
    subscriptionChangeIcon("SendToBack") {
        // Two rounded squares, (14,14)-(22,22) here and (2,2)-(10,10) next. Each is made of four
        // radius-2 corner arcs and closed with close().
        moveTo(16f, 14f); horizontalLineTo(20f); arcTo(2f, 2f, 0f, false, true, 22f, 16f); verticalLineTo(20f); arcTo(2f, 2f, 0f, false, true, 20f, 22f); horizontalLineTo(16f); arcTo(2f, 2f, 0f, false, true, 14f, 20f); verticalLineTo(16f); arcTo(2f, 2f, 0f, false, true, 16f, 14f); close()
        moveTo(4f, 2f); horizontalLineTo(8f); arcTo(2f, 2f, 0f, false, true, 10f, 4f); verticalLineTo(8f); arcTo(2f, 2f, 0f, false, true, 8f, 10f); horizontalLineTo(4f); arcTo(2f, 2f, 0f, false, true, 2f, 8f); verticalLineTo(4f); arcTo(2f, 2f, 0f, false, true, 4f, 2f); close()
        // Curved connectors link the free sides of the squares: this one runs from (7,14) to
        // (10,17), the next from (14,7) to (17,10).
        moveTo(7f, 14f); verticalLineTo(15f); arcTo(2f, 2f, 0f, false, false, 9f, 17f); horizontalLineTo(10f)
        moveTo(14f, 7f); horizontalLineTo(15f); arcTo(2f, 2f, 0f, false, true, 17f, 9f); verticalLineTo(10f)
    }
}

@Suppress("ObjectPropertyName")
val SubscriptionCircleFadingPlusIcon: ImageVector by lazy {
    subscriptionChangeIcon("CircleFadingPlus") {
        // This point and the dash points below lie on the radius-10 circle around (12,12). For
        // example, (19.38,18.75) gives 7.38² + 6.75² ≈ 100, so the solid arc and the dashes trace
        // one ring.
        moveTo(12f, 2f); arcTo(10f, 10f, 0f, false, true, 19.38f, 18.75f)
        moveTo(12f, 8f); verticalLineTo(16f)
        moveTo(16f, 12f); horizontalLineTo(8f)
        moveTo(2.5f, 8.875f); arcTo(10f, 10f, 0f, false, false, 2f, 11.875f)
        moveTo(2.83f, 16f); arcTo(10f, 10f, 0f, false, false, 5.26f, 19.4f)
        moveTo(4.636f, 5.235f); arcTo(10f, 10f, 0f, false, true, 5.527f, 4.378f)
        moveTo(8.644f, 21.42f); arcTo(10f, 10f, 0f, false, false, 16.275f, 21.04f)
    }
}

// Stroke-only 24x24 outline icon with round caps and joins.
private fun subscriptionChangeIcon(
    name: String,
    pathBuilder: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit,
): ImageVector = ImageVector.Builder(
    name = name,
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply(pathBuilder).nodes,
    fill = null,
    stroke = SolidColor(Color.Black),
    strokeLineWidth = 2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
).build()
