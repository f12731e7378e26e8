/*
 * Holds the three vector icons that the chat empty and error states draw from.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatEmptyStateIcons(
    val empty: ImageVector,
    val pageMissing: ImageVector,
    val error: ImageVector,
)
