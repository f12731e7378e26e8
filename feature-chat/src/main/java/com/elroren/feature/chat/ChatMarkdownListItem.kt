/*
 * A list item made of nested blocks, with an optional checked state that defaults to null.
 */
package com.elroren.feature.chat

data class ChatMarkdownListItem(
    val blocks: List<ChatMarkdownBlock>,
    val checked: Boolean? = null,
)
