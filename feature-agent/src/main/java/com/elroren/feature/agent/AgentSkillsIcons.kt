/*
 * Bundles five ImageVector values into one data class, so sets holding equal images compare equal.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class AgentSkillsIcons(
    val chevronLeft: ImageVector,
    val libraryBig: ImageVector,
    val search: ImageVector,
    val close: ImageVector,
    val ellipsisVertical: ImageVector
)
