/*
 * Displays a fixed text label on an asset upload card, in xs12 type colored with
 * SettingsCardBackground.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * 资产上传卡片上的标签。
 */
private class AssetUploadCardLabel(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
            color = SettingsCardBackground,
            style = CozeTokens.Typography.xs12,
        )
    }
}
