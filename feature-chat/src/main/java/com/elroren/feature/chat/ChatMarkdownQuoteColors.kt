/*
 * Pairs two Compose colors, one for quote text and one for the bar.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ChatMarkdownQuoteColors(
    val text: Color,
    val bar: Color,
)
