/*
 * Groups the vector icons the agent projects screen draws, so callers supply all five together.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class AgentProjectsIcons(
    val chevronLeft: ImageVector,
    val arrowUpRight: ImageVector,
    val fileVideo: ImageVector,
    val folderOpen: ImageVector,
    val users: ImageVector,
)
