/*
 * A markdown block holding a heading's level and its inline content.
 */
package com.elroren.feature.chat

data class ChatMarkdownHeading(
    val level: Int,
    val inlines: List<ChatMarkdownInline>,
) : ChatMarkdownBlock
