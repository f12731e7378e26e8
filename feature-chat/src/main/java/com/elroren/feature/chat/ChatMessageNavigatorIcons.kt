/*
 * Holds the vector icon used for the message navigator's close control.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatMessageNavigatorIcons(
    val close: ImageVector
)
