/*
 * Holds a link's URL, its inline content and its half-open index range.
 */
package com.elroren.feature.chat

data class ChatMarkdownLinkRun(
    val startIndex: Int,
    val endExclusive: Int,
    val url: String,
    val inlines: List<ChatMarkdownInline>,
)
