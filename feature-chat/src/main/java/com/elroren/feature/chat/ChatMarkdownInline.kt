/*
 * Holds one run of chat markdown text with its inline style.
 */
package com.elroren.feature.chat

data class ChatMarkdownInline(
    val text: String,
    val style: ChatMarkdownInlineStyle = ChatMarkdownInlineStyle(),
)
