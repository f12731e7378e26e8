package com.elroren.feature.video

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Dark radial shade spreading from the card's top-right corner.
private fun DrawScope.drawShotCardVignette() {
    // Radius is the shorter side, so the shade fully fades within that distance of the corner.
    drawRect(
        brush = Brush.radialGradient(
            colors = listOf(
                Color.Black.copy(alpha = 0.14f),
                Color.Transparent,
            ),
            center = Offset(size.width, 0f),
            radius = size.minDimension,
        ),
    )
}

// Translucent rounded outline drawn outside the card bounds, only when visible.
private fun DrawScope.drawShotCardShadow(
    visible: Boolean,
    offsetDp: Float,
    radiusDp: Float,
) {
    if (!visible) return
    // Converted with the current density, so the outline spreads equally across screens.
    val offsetPx = offsetDp.dp.toPx()
    // Corner radius grows by the offset so the outer curve stays concentric with the card's
    // corners; e.g. radius 12dp plus offset 4dp gives 16dp.
    val radiusPx = radiusDp.dp.toPx() + offsetPx
    drawRoundRect(
        color = Color(0x26A3A3A3),
        topLeft = Offset(-offsetPx, -offsetPx),
        size = Size(size.width + offsetPx * 2f, size.height + offsetPx * 2f),
        cornerRadius = CornerRadius(radiusPx, radiusPx),
    )
}
