/*
 * Links one node's span of plain text to an optional markdown source range.
 */
package com.elroren.feature.chat

data class ChatMarkdownSelectionSegment(
    val nodeId: String,
    val textRange: ChatMarkdownTextRange,
    val sourceRange: ChatMarkdownSourceRange?,
    val generated: Boolean,
)
