/*
 * Renders one row of a channel list as a composable that takes an index and a channel. It binds
 * the shared callbacks to that row's channel and draws an indented divider under every row except
 * the last. The channels list is read only for its last index.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentChannel

private class ChannelListCardItem(
    private val icons: AgentChannelIcons,
    private val readOnly: Boolean,
    private val channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val onAuthorize: (AgentChannel) -> Unit,
    private val onCancelAuth: (AgentChannel) -> Unit,
    private val channels: List<AgentChannel>,
) : @Composable (Int, AgentChannel) -> Unit {
    @Composable
    override fun invoke(
        index: Int,
        item: AgentChannel,
    ) {
        // Each callback is wrapped in a no-argument lambda that captures item, so the row does not
        // need to know which channel it reports.
        ChannelRow(
            icons = icons,
            channel = item,
            authorized = item.authorized,
            readOnly = readOnly,
            channelImageContent = channelImageContent,
            onAuthorize = { onAuthorize(item) },
            onCancelAuth = { onCancelAuth(item) },
        )
        // With three channels, lastIndex is 2, so dividers follow rows 0 and 1 only. The index
        // must therefore come from this same list.
        if (index != channels.lastIndex) {
            Divider(
                modifier = Modifier.padding(start = 68.dp),
                color = SettingsBorderColor,
                thickness = 0.5.dp,
            )
        }
    }
}
