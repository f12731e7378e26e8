/*
 * Bundles a styled AnnotatedString and its inline content map with lists of TextRange spans for
 * code, highlighted mentions and skill tags, plus inline icons and agent reaction dots.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

internal data class MarkdownTextLayout(
    val text: AnnotatedString,
    val inlineContent: Map<String, InlineTextContent>,
    val inlineIcons: List<ChatMarkdownInlineIcon>,
    val codeRanges: List<TextRange>,
    val highlightedMentionRanges: List<TextRange>,
    val skillTagRanges: List<TextRange>,
    val agentReactionDots: List<ChatAgentReactionDot>,
)
