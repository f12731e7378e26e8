/*
 * A math block holding its raw expression text as one Markdown block.
 */
package com.elroren.feature.chat

data class ChatMarkdownMathBlock(
    val expression: String
) : ChatMarkdownBlock
