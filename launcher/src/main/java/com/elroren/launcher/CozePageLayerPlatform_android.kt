/*
 * Provides Android page-layer modifiers for transitions. A page is moved and faded either through
 * a graphics layer or through a layout offset rounded to whole pixels, and a black scrim's opacity
 * can be animated. Values arrive as lambdas, so they are read at layout or draw time rather than
 * during composition.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

internal val cozePlatformPageLayerOwnsMotion: Boolean = true
internal val cozeRetainsPageDrawingDuringTransitions: Boolean = true

internal fun Modifier.cozePageLayerTransform(
    translationX: () -> Float,
    translationY: () -> Float,
    alpha: () -> Float,
): Modifier =
    graphicsLayer {
        this.translationX = translationX()
        this.translationY = translationY()
        // Clamping keeps an overshooting animation value, such as 1.2 or -0.1, at 1 or 0.
        this.alpha = alpha().coerceIn(0f, 1f)
    }

internal fun Modifier.cozePlatformPageLayerTransform(
    translationX: () -> Float,
    translationY: () -> Float,
    alpha: () -> Float,
): Modifier =
    offset {
        IntOffset(
            x = translationX().roundToInt(),
            y = translationY().roundToInt(),
        )
    }.graphicsLayer { this.alpha = alpha().coerceIn(0f, 1f) }

internal fun Modifier.cozePageLayerMask(alpha: () -> Float): Modifier =
    graphicsLayer { this.alpha = alpha().coerceIn(0f, 1f) }.background(Color.Black)
