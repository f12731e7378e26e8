/*
 * Gives a lazy list key for each index by passing the index and the video at that position to the
 * key function.
 */
package com.elroren.feature.chat

private class ChatVideoProjectVideoItemKey(
    private val key: (Int, ChatVideoProjectVideo) -> Any,
    private val items: List<ChatVideoProjectVideo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
