/*
 * Lays out two small buttons side by side, each holding a pixel icon and then a text label, with
 * the gap taken from the theme spacing token.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

internal val DisplayParityButtonRow: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.Top,
    ) {
        CozeButton(
            size = ButtonSize.Small,
        ) {
            FigmaPixelIcon(84)
            Text("复制")
        }
        // Only the variant differs from the first button, so the pair compares default and outline
        // styling at the same size.
        CozeButton(
            variant = ButtonVariant.Outline,
            size = ButtonSize.Small,
        ) {
            FigmaPixelIcon(86)
            Text("反馈")
        }
    }
}
