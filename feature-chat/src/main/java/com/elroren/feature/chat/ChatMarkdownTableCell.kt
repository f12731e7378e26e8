/*
 * One table cell: its inline content, plus an alignment that defaults to Start.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownTableCell(
    val inlines: List<ChatMarkdownInline>,
    val alignment: ChatMarkdownTableAlignment = ChatMarkdownTableAlignment.Start,
) {
    /**
     * Inlines with an image URL are dropped, and the rest are joined with no separator. The table
     * uses this text for copying and width measurement.
     */
    val plainText: String
        get() = inlines
            .filter { it.style.imageUrl == null }
            .joinToString(separator = "") { it.text }
}
