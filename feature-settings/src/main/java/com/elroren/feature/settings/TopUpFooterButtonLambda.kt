/*
 * Builds a composable lambda for a footer button's content slot that centers the label in a box
 * and draws it in the given color.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.elroren.ui.theme.CozeTokens

// Content of the top-up footer button: the label centered, in semi-bold base16 type.
internal fun topUpFooterButtonContent(text: String, contentColor: Color): @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // The copy changes only the weight, so base16's size and other settings carry over, and a
        // specified contentColor takes precedence over any color in that style.
        Text(
            text = text,
            color = contentColor,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}
