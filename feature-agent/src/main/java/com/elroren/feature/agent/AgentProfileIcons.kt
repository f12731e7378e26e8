/*
 * Groups sixteen Compose ImageVector values into one immutable value so they can be passed as a
 * single argument, with data-class equality and copy over all of them.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class AgentProfileIcons(
    val ellipsis: ImageVector,
    val camera: ImageVector,
    val frown: ImageVector,
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val libraryBig: ImageVector,
    val shieldCheck: ImageVector,
    val lock: ImageVector,
    val plug: ImageVector,
    val unplug: ImageVector,
    val puzzle: ImageVector,
    val boxes: ImageVector,
    val box: ImageVector,
    val check: ImageVector,
    val arrowUp: ImageVector,
    val chevronsUpDown: ImageVector,
)
