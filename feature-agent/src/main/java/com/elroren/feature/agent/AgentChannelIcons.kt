package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * All six icons are required together, with no defaults.
 */
public data class AgentChannelIcons(
    val chevronLeft: ImageVector,
    val sendHorizonal: ImageVector,
    val messageCircle: ImageVector,
    val qrCode: ImageVector,
    val close: ImageVector,
    val help: ImageVector,
)
