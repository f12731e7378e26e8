/*
 * Quote block holding child blocks; since it is itself a block, quotes can nest.
 */
package com.elroren.feature.chat

data class ChatMarkdownQuote(
    val blocks: List<ChatMarkdownBlock>,
) : ChatMarkdownBlock
