/*
 * A markdown paragraph block, holding its inline content in sequence.
 */
package com.elroren.feature.chat

data class ChatMarkdownParagraph(
    val inlines: List<ChatMarkdownInline>,
) : ChatMarkdownBlock
