/*
 * Lays out the deploy page's channels as one row of cards, highlighting those whose connector id
 * is in the caller's selected set, and adds a single retry block below if any channel reports an
 * error.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.coding.CodingDeployPage
import com.elroren.ui.theme.CozeTokens

internal class DeployFormChannelsContent(
    private val page: CodingDeployPage,
    private val selectedConnectorIds: Set<String>,
    private val onConnectorToggle: (String) -> Unit,
    private val onRetry: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            // Every card has weight 1f, so the row is split evenly: three channels each get a
            // third of the width left after the s3 gaps. A click only reports the card's
            // connectorId, so the caller must update selectedConnectorIds itself.
            page.channels.forEach { channel -> DeployChannelCard(channel = channel, active = channel.connectorId in selectedConnectorIds, onClick = { onConnectorToggle(channel.connectorId) }, modifier = Modifier.weight(1f)) }
        }
        // Any channel that reported an error shows the retry block.
        if (page.channels.any { it.errorMessage.isNotBlank() }) DeployLoadError("渠道配置加载失败", onRetry)
    }
}
