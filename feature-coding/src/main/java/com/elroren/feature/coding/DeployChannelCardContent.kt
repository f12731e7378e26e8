/*
 * Renders one deploy channel as a card body: a horizontally centered column with the channel's
 * icon above its label. The class is itself a composable lambda, so an instance can be passed
 * wherever content of type @Composable () -> Unit is expected.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployChannel
import com.elroren.ui.theme.CozeTokens

internal class DeployChannelCardContent(
    private val channel: CodingDeployChannel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Color.Unspecified keeps the icon's own colors instead of tinting it. The null
            // description leaves the icon unannounced, because the label below carries the name.
            Icon(
                imageVector = deployChannelIcon(channel),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = Color.Unspecified,
            )
            // maxLines = 1 keeps a long channel label to a single line.
            Text(
                text = channel.label,
                color = SettingsPrimaryText,
                maxLines = 1,
                style = CozeTokens.Typography.base16,
            )
        }
    }
}
