/*
 * Renders the explanatory body of a channel authorization sheet as a Compose lambda: a padded,
 * left-aligned column holding a medium-weight heading above a muted line that spells out the
 * authorization steps, with the channel's name inserted.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentChannel
import com.elroren.ui.theme.CozeTokens

/**
 * Implements the composable function type, so an instance can be passed wherever sheet content is
 * expected; only the item's name is read.
 */
private class ChannelAuthSheetContent(
    private val item: AgentChannel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "授权流程：",
                color = SettingsSecondaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = "点击授权 → ${item.name} App 授权 → 授权完成",
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}
