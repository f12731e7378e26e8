/*
 * Bundles six ImageVector values into one data class, so they travel together and gain equals and
 * copy.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class ProjectAgentsIcons(
    val chevronLeft: ImageVector,
    val sparkles: ImageVector,
    val bot: ImageVector,
    val check: ImageVector,
    val package2: ImageVector,
    val commerceStar: ImageVector,
)
