/*
 * Shows an error message followed by a tappable retry label that calls onRetry.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ColumnScope.ErrorContent(errorText: String, onRetry: () -> Unit) {
    Text(
        text = errorText,
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14
    )
    Text(
        text = "重试",
        modifier = Modifier.cozeClickable(onClick = onRetry),
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
    )
}
