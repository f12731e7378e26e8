/*
 * Character span whose init rejects a negative start or an end before start.
 */
package com.elroren.feature.chat

data class ChatMarkdownTextRange(
    val start: Int,
    val end: Int,
) {
    init {
        require(start >= 0)
        require(end >= start)
    }
}
