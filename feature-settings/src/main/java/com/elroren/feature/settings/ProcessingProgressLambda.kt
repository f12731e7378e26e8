/*
 * Renders a static progress block, a caption above a full-width bar, stacked in a column padded by
 * s3 with s2 spacing between the two.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ProcessingProgressLambda() {
    Column(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "图片处理中",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        // Progress is a constant 0.9f, so this determinate bar fills 90% of the column width in
        // SettingsPrimaryText over SettingsBorderColor and never moves.
        LinearProgressIndicator(
            progress = 0.9f,
            modifier = Modifier.fillMaxWidth(),
            color = SettingsPrimaryText,
            backgroundColor = SettingsBorderColor,
        )
    }
}
