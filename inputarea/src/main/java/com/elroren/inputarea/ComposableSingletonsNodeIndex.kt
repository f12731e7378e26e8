/*
 * Provides one reusable composable lambda that draws a small dot in the theme's text2 colour.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_node_indexKt` {
    /**
     * The radius is 3.dp converted to pixels with the current density, and the centre is (radius,
     * radius); at density 2.0 that gives 6 px at (6, 6), so the circle exactly fills the 6.dp
     * canvas.
     */
    internal val leadingDot: @Composable () -> Unit = {
        val density = LocalDensity.current
        val textSecondary = com.elroren.ui.theme.CozeTheme.colorScheme.text2
        androidx.compose.foundation.Canvas(
            modifier = Modifier.requiredSize(6.dp),
            onDraw = {
                val radius = 3.dp.value * density.density
                drawCircle(color = textSecondary, radius = radius, center = Offset(radius, radius))
            },
        )
    }
}
