/*
 * Converts gradient endpoints given as fractions of the draw size into pixels on each createShader
 * call, so one brush fits any size.
 */
package com.elroren.feature.settings

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

class SubscriptionCardV35NormalizedGradientBrush(
    private val from: Offset,
    private val to: Offset,
    private val colors: List<Color>,
    private val stops: List<Float>,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // Each axis scales separately, so from (0.5, 1) on a 200×80 size starts at (100, 80).
        // Values outside 0..1 land outside the area.
        val start = Offset(from.x * size.width, from.y * size.height)
        val end = Offset(to.x * size.width, to.y * size.height)
        return LinearGradientShader(
            from = start,
            to = end,
            colors = colors,
            colorStops = stops,
        )
    }
}
