/*
 * Draws the body of a compact button: a 16 dp icon and a small label in a vertically centred row,
 * with theme spacing around and between them.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * Implements the composable function type, so an instance can be passed wherever a content lambda
 * is expected; enabled only picks colors here and adds no click handling.
 */
private class ImageCompactButtonContent(
    private val enabled: Boolean,
    private val icon: ImageVector,
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
        ) {
            // With no content description, accessibility reads only the label. When enabled, the
            // icon is primary and the label secondary; when disabled, both use tertiary.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (enabled) SettingsPrimaryText else SettingsTertiaryText
            )
            Text(
                text = label,
                color = if (enabled) SettingsSecondaryText else SettingsTertiaryText,
                style = CozeTokens.Typography.xs12
            )
        }
    }
}
