/*
 * Draws the text of a config row's action, using its color to show whether the action is
 * available.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

internal class DeployChannelConfigRowLabel(
    private val onActionClick: (() -> Unit)?,
    private val action: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null onActionClick switches the text to the muted color. The text is unchanged, and
        // this composable attaches no click handling itself.
        val color = if (onActionClick != null) SettingsPrimaryText else SettingsMutedText
        Text(
            text = action,
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.app(6),
            ),
            color = color,
            style = CozeTokens.Typography.sm14,
        )
    }
}
