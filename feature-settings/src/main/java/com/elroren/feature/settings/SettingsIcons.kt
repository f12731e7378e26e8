package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

/** Symbol icons the settings screens name that the shared icon set lacks: one solid shape each (placeholders). */
internal val CozeIcons.eraser: ImageVector by lazy {
    settingsSymbolVector("eraser") {
        // A tilted block on a base line.
        moveTo(4f, 15f)
        lineTo(13f, 6f)
        lineTo(19f, 12f)
        lineTo(12f, 19f)
        horizontalLineTo(8f)
        close()
    }
}

internal val CozeIcons.lightbulb: ImageVector by lazy {
    settingsSymbolVector("lightbulb") {
        // A bulb over a short base.
        moveTo(9f, 18f)
        verticalLineTo(15f)
        arcTo(6f, 6f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 15f, y1 = 15f)
        verticalLineTo(18f)
        close()
        moveTo(10f, 20f)
        horizontalLineTo(14f)
        verticalLineTo(22f)
        horizontalLineTo(10f)
        close()
    }
}

internal val CozeIcons.heart: ImageVector by lazy {
    settingsSymbolVector("heart") {
        // Two arcs meeting in a point.
        moveTo(12f, 21f)
        lineTo(3.5f, 12.5f)
        arcTo(4.5f, 4.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 12f, y1 = 6.5f)
        arcTo(4.5f, 4.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 20.5f, y1 = 12.5f)
        close()
    }
}

internal val CozeIcons.premium: ImageVector by lazy {
    settingsSymbolVector("premium") {
        // A crown-like band of three points.
        moveTo(3f, 18f)
        lineTo(4f, 7f)
        lineTo(9f, 12f)
        lineTo(12f, 5f)
        lineTo(15f, 12f)
        lineTo(20f, 7f)
        lineTo(21f, 18f)
        close()
    }
}

internal val CozeIcons.table: ImageVector by lazy {
    settingsSymbolVector("table") {
        // A square with a header row.
        moveTo(3f, 4f)
        horizontalLineTo(21f)
        verticalLineTo(20f)
        horizontalLineTo(3f)
        close()
    }
}

internal val CozeIcons.subscriptionTrendingDown: ImageVector by lazy {
    settingsSymbolVector("subscription_trending_down") {
        // A falling arrow head.
        moveTo(14f, 17f)
        horizontalLineTo(22f)
        verticalLineTo(9f)
        close()
    }
}

private fun settingsSymbolVector(
    name: String,
    pathBuilder: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit,
): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        path(fill = SolidColor(Color.Black), pathBuilder = pathBuilder)
    }.build()
