/*
 * Bundles nine ImageVector icons into one value so they can be passed together, and every field is
 * required and non-null.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class AuthorizedFoldersIcons(
    val chevronLeft: ImageVector,
    val monitor: ImageVector,
    val chevronUp: ImageVector,
    val chevronDown: ImageVector,
    val folderOpen: ImageVector,
    val folderClosed: ImageVector,
    val bot: ImageVector,
    val chevronsUpDown: ImageVector,
    val check: ImageVector,
)
