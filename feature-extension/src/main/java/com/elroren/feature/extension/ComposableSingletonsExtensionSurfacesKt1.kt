/*
 * Holds a reusable composable lambda that draws one fixed text label.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

/**
 * Uses small xs12 typography and the success-subtle text colour, with 6dp by 2dp padding around
 * the text.
 */
internal val ComposableSingletonsExtensionSurfacesKt1: @Composable () -> Unit = {
    Text(
        text = "\u5df2\u8fde\u63a5",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = ExtensionTheme.successSubtleText,
        style = CozeTokens.Typography.xs12,
    )
}
