/*
 * Wraps a channel's fallback icon as a composable lambda that fills whatever bounds its caller
 * gives it.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.AgentChannel

private class ChannelIconContent(
    private val icons: AgentChannelIcons,
    private val item: AgentChannel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Tint is Unspecified, so the vector keeps its own colors, and contentDescription is null,
        // so accessibility services get no label.
        Icon(
            imageVector = channelFallbackIcon(icons, item.channel),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = Color.Unspecified,
        )
    }
}
