/*
 * Holds a message's plain and styled selectable text plus range lists; copy exclusions default to
 * the general excluded ranges unless passed separately.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

data class ChatTextSelectionModel(
    val text: String,
    val annotatedText: AnnotatedString = AnnotatedString(text),
    val excludedRanges: List<TextRange> = emptyList(),
    val copyExcludedRanges: List<TextRange> = excludedRanges,
    val layoutOnlyExcludedRanges: List<TextRange> = emptyList(),
    val preservedWhitespaceRanges: List<TextRange> = emptyList(),
)
