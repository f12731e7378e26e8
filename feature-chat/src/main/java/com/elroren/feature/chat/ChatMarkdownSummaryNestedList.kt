/*
 * Pairs a nested list with that list's index among its item's blocks.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownSummaryNestedList(
    val blockIndex: Int,
    val list: ChatMarkdownList,
)
