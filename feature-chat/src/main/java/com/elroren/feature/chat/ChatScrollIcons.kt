/*
 * Holds the vector icons the chat scroll button draws, which here is only a down chevron.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatScrollIcons(
    val chevronDown: ImageVector,
)
