/*
 * Draws an empty rounded badge: a translucent white surface with a thin, half-opaque white
 * outline.
 */
package com.elroren.feature.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

@Composable
fun VideoTemplateAiWatermarkFallback(modifier: Modifier = Modifier) {
    // Padding sits before the Surface's border and background, so it acts as an outer margin; with
    // empty content, the caller's modifier decides the size.
    Surface(
        modifier = modifier.padding(CozeTokens.Spacing.app(16)),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(6)),
        color = Color.White.copy(alpha = 0.18f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
    ) {
    }
}
