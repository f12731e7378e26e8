/*
 * Draws a 24 dp left-chevron back icon in the primary text color, labeled 返回 for accessibility.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implements a composable function type, so an instance can be passed wherever a no-argument
 * composable slot is expected.
 */
private class ChannelScaffoldBackIcon(
    private val icons: AgentChannelIcons,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = icons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}
