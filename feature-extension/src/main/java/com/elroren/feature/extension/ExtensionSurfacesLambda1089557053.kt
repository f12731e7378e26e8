/*
 * Renders a fixed Chinese label as a compact tag in xs12 text with muted colour, padded 7dp
 * horizontally and 2dp vertically.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

internal object ExtensionSurfacesLambda1089557053 {
    @Composable
    operator fun invoke() {
                // The explicit color argument overrides any colour carried by the xs12 style, so
                // the muted tint always applies.
                Text(
                    text = "需要连接",
                    style = CozeTokens.Typography.xs12,
                    color = ExtensionTheme.mutedText,
                    modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
                )
    }
}
