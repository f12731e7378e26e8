/*
 * Fades scrollable content into transparency near its top edge: the content is drawn into its own
 * layer, then a vertical gradient is drawn over it with DstIn, so the gradient's alpha decides how
 * much of each row survives.
 */
package com.elroren.feature.settings

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

private const val SettingsRootMaskMiddleAlpha = 0.52f

internal val SettingsRootScrollableContentTopPadding = 72.dp

private val SettingsRootMaskTransparentEnd = 20.dp

private val SettingsRootMaskMiddle = 52.dp

private val SettingsRootMaskOpaqueStart = 80.dp

// Fades scrolled content out towards the top edge by masking it with a vertical alpha gradient.
internal fun Modifier.settingsRootScrollableContentMask(): Modifier {
    // Offscreen compositing keeps DstIn working on this layer's content only, not on whatever lies
    // beneath it.
    return graphicsLayer {
        compositingStrategy = CompositingStrategy.Offscreen
    }.drawWithCache {
        val opaqueStartPx = SettingsRootMaskOpaqueStart.toPx()
        // Stops are fractions of 80dp: 20/80 = 0.25 and 52/80 = 0.65. So the top 20dp is hidden,
        // alpha reaches 0.52 at 52dp, and content is fully shown from 80dp down.
        val brush = Brush.verticalGradient(
            0f to Color.Transparent,
            SettingsRootMaskTransparentEnd.toPx() / opaqueStartPx to Color.Transparent,
            SettingsRootMaskMiddle.toPx() / opaqueStartPx to Color.Black.copy(
                alpha = SettingsRootMaskMiddleAlpha
            ),
            1f to Color.Black,
            startY = 0f,
            endY = opaqueStartPx
        )
        onDrawWithContent {
            drawContent()
            drawRect(
                brush = brush,
                blendMode = BlendMode.DstIn
            )
        }
    }
}
