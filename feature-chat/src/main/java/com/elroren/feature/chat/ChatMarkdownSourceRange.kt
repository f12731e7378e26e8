/*
 * Source span whose init rejects a negative start or an end before start, so empty spans are
 * allowed.
 */
package com.elroren.feature.chat

data class ChatMarkdownSourceRange(
    val start: Int,
    val end: Int,
    val accuracy: ChatMarkdownRangeAccuracy = ChatMarkdownRangeAccuracy.Exact,
) {
    init {
        require(start >= 0)
        require(end >= start)
    }
}
