/*
 * Groups two vector icons so callers can pass them as one value.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class AgentEditIcons(
    val chevronLeft: ImageVector,
    val clear: ImageVector,
)
