/*
 * Pairs a background and a content color for the markdown image error state.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

internal data class ChatMarkdownImageErrorColors(
    val background: Color,
    val content: Color
)
