/*
 * Holds the text after a math block's opener and whether the block is already closed.
 */
package com.elroren.feature.chat

data class ChatMarkdownMathBlockOpening(
    val firstContent: String,
    val closed: Boolean
)
