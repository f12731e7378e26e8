/*
 * Shows an asset's durationMs, formatted by formatAssetDuration, as small white padded text for a
 * video preview.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * The asset is captured at construction, so showing a changed duration needs a new instance.
 */
private class AssetVideoPreviewLabel(private val asset: AssetDetailData) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = formatAssetDuration(asset.durationMs),
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
            color = Color.White,
            style = CozeTokens.Typography.xs12,
        )
    }
}
