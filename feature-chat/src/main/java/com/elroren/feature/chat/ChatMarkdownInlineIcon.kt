/*
 * Attaches an icon kind and a color to a span of text.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange

internal data class ChatMarkdownInlineIcon(
    val range: TextRange,
    val kind: ChatMarkdownInlineIconKind,
    val color: Color,
)
