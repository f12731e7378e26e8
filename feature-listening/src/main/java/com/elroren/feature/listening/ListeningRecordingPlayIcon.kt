/*
 * Draws the filled play icon for a listening recording, scaled by the panel and tinted with the
 * theme's text colour.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeColorScheme

private class ListeningRecordingPlayIcon(
    private val panelScale: Float,
    private val colors: CozeColorScheme,
) {
    @Composable
    operator fun invoke() {
        // The 24 dp base size is multiplied by panelScale, so a scale of 1.5 gives a 36 dp icon.
        Icon(
            imageVector = CozeIcons.playFilled,
            contentDescription = null,
            modifier = Modifier.size(24.dp * panelScale),
            tint = colors.text1,
        )
    }
}
