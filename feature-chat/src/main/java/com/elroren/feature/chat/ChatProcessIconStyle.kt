/*
 * Styling bundle: a vector icon with its Compose tint and background colors.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ChatProcessIconStyle(
    val icon: ImageVector,
    val tint: Color,
    val background: Color
)
