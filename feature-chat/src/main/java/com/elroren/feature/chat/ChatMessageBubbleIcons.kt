package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons for chat message bubbles.
 */
data class ChatMessageBubbleIcons(
    val user: ImageVector,
)
