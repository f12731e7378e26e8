/*
 * Draws a capability's name as one lazy-list row: medium-weight 14sp text with a 20sp line height,
 * in the theme's text3 color.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class MultimodalCapabilityNameItem(
    private val capability: MultimodalModelSelectCapability,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(
            text = capability.name,
            modifier = with(CozeTokens.Spacing) {
                // The row's height is fixed at app(24), so the 20sp line fits with a little room;
                // app(8) insets the text on both sides.
                Modifier
                    .height(CozeTokens.Spacing.app(24))
                    .padding(horizontal = CozeTokens.Spacing.app(8))
            },
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        )
    }
}
