/*
 * Pairs inline nodes with a heading level, which is null for non-headings.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownSingleLinePresentation(
    val inlines: List<ChatMarkdownInline>,
    val headingLevel: Int?,
)
