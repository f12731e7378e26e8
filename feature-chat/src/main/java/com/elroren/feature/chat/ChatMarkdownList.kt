/*
 * A list block with an ordered flag, a starting number and its items.
 */
package com.elroren.feature.chat

data class ChatMarkdownList(
    val ordered: Boolean,
    val startNumber: Int,
    val items: List<ChatMarkdownListItem>,
) : ChatMarkdownBlock
