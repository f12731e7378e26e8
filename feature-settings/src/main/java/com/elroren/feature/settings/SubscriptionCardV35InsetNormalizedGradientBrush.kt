/*
 * Builds a linear gradient shader whose endpoints are resolved against the draw size grown by an
 * inset on every side, not the bare size.
 */
package com.elroren.feature.settings

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

class SubscriptionCardV35InsetNormalizedGradientBrush(
    private val from: Offset,
    private val to: Offset,
    private val colors: List<Color>,
    private val stops: List<Float>,
    private val inset: Float,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // Inset is added on both sides, so a 100×50 size with inset 8 becomes 116×66.
        val canvasSizeWithInset = Size(size.width + inset * 2f, size.height + inset * 2f)
        // In that example the enlarged box starts at (-8, -8), which keeps it centered over the
        // drawn area.
        val offset = Offset(-inset, -inset)
        val line = subscriptionCardV35ObjectBoundingBoxGradientLine(
            from,
            to,
            offset,
            canvasSizeWithInset,
        )
        return LinearGradientShader(
            from = line.from,
            to = line.to,
            colors = colors,
            colorStops = stops,
        )
    }
}
