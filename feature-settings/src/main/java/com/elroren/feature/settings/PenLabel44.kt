/*
 * Shows one fixed label in xs12 type, padded by the s3 and s1 spacing tokens and coloured with
 * SettingsCardBackground, with no background of its own.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun PenLabel44() {
    Text(
        text = "画笔 44",
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
        color = SettingsCardBackground,
        style = CozeTokens.Typography.xs12,
    )
}
