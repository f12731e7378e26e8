/*
 * Pairs a markdown block with its start and end offsets; accuracy defaults to Exact unless given.
 */
package com.elroren.feature.chat

data class ChatMarkdownLocatedBlock(
    val block: ChatMarkdownBlock,
    val startOffset: Int,
    val endOffset: Int,
    val rangeAccuracy: ChatMarkdownRangeAccuracy = ChatMarkdownRangeAccuracy.Exact
)
