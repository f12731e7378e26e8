/*
 * Pairs a Compose ParagraphStyle with the text range it applies to.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextRange

internal data class ChatTextSelectionParagraphStyleRange(
    val style: ParagraphStyle,
    val range: TextRange,
)
