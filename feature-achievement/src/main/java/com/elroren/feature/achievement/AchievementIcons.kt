/*
 * Builds two icons as delegated extension properties on CozeIcons, each passing a path lambda to
 * achievementSymbolVector. That function wraps the lambda in a 24 by 24 dp ImageVector with a
 * 24-unit viewport, so path coordinates map one to one onto dp. The lazy delegate builds each
 * vector once, on first access, and then reuses it.
 */
package com.elroren.feature.achievement

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

/** Symbol icons the achievement tasks name that the shared icon set lacks: one solid shape each. */
internal val CozeIcons.trophy: ImageVector by lazy {
    achievementSymbolVector("trophy") {
        // A cup on a stem and base.
        moveTo(6f, 3f)
        horizontalLineTo(18f)
        verticalLineTo(9f)
        // This radius-6 arc curves from the cup's right rim down to the top of the stem, and the
        // later arc mirrors it back up to the left rim.
        arcTo(6f, 6f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 13f, y1 = 14.9f)
        verticalLineTo(18f)
        horizontalLineTo(17f)
        verticalLineTo(21f)
        horizontalLineTo(7f)
        verticalLineTo(18f)
        horizontalLineTo(11f)
        verticalLineTo(14.9f)
        arcTo(6f, 6f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 6f, y1 = 9f)
        close()
    }
}

internal val CozeIcons.partyPopper: ImageVector by lazy {
    achievementSymbolVector("party_popper") {
        // A cone pointing to the lower left.
        moveTo(3f, 21f)
        lineTo(8f, 7f)
        lineTo(17f, 16f)
        close()
    }
}

private fun achievementSymbolVector(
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
        // Each icon gets one black-filled path, so every symbol must be drawable as a single
        // shape.
        path(fill = SolidColor(Color.Black), pathBuilder = pathBuilder)
    }.build()
