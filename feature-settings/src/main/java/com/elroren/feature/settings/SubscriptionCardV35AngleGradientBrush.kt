/*
 * A brush that paints a linear gradient at a fixed angle over the card, excluding the top and
 * bottom insets. The insets are removed from the height and the box is shifted down by the top
 * inset. The gradient line is then computed for that box and used as the shader's endpoints.
 */
package com.elroren.feature.settings

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

internal class SubscriptionCardV35AngleGradientBrush(
    private val angleDegrees: Float,
    private val colors: List<Color>,
    private val stops: List<Float>,
    private val topInsetPx: Float = 0f,
    private val bottomInsetPx: Float = 0f,
) : ShaderBrush() {
    override fun createShader(size: androidx.compose.ui.geometry.Size): Shader {
        // With height 100 and insets 20 and 30, the box is 50 tall. If the insets exceed the
        // height, it is clamped to the smallest positive float, never zero.
        val adjustedSize = Size(
            width = size.width,
            height = (size.height - topInsetPx - bottomInsetPx).coerceAtLeast(Float.MIN_VALUE),
        )
        val line = subscriptionCardV35AngleGradientLine(
            angleDegrees = angleDegrees,
            boundsTopLeft = Offset(x = 0f, y = topInsetPx),
            boundsSize = adjustedSize,
        )
        // Compose requires the stops list to be the same size as the colors list.
        return LinearGradientShader(
            from = line.from,
            to = line.to,
            colors = colors,
            colorStops = stops,
        )
    }
}
