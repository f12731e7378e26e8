/*
 * Pairs a span style with the text range it covers.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange

internal data class ChatTextSelectionSpanStyleRange(
    val style: SpanStyle,
    val range: TextRange
)
