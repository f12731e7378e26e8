/*
 * Stacks one config section per selected channel in a vertical column. Each section gets the same
 * configure and authorize callbacks, so the caller handles them in one place.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.elroren.domain.coding.CodingDeployChannel
import com.elroren.ui.theme.CozeTokens

internal class DeployFormConfigContent(
    private val selectedChannels: List<CodingDeployChannel>,
    private val onMiniProgramConfig: () -> Unit,
    private val onMiniProgramAuthorize: (String) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), horizontalAlignment = Alignment.Start) {
            // Sections follow the order of selectedChannels, and an empty list renders an empty
            // column.
            selectedChannels.forEach { channel ->
            DeployChannelConfig(
                channel = channel,
                onMiniProgramConfig = onMiniProgramConfig,
                onMiniProgramAuthorize = onMiniProgramAuthorize
            )
            }
        }
    }
}
