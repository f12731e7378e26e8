/*
 * Renders a fixed white text label in the sm14 typography token.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.elroren.ui.theme.CozeTokens

@Composable
internal fun RowScope.CancelButtonLabel() {
    Text(
        text = "取消",
        color = Color.White,
        style = CozeTokens.Typography.sm14,
    )
}
