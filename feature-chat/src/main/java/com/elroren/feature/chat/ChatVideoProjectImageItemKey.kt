/*
 * Gives a lazy list key for each index by passing the index and the image at that position to the
 * key function.
 */
package com.elroren.feature.chat

private class ChatVideoProjectImageItemKey(
    private val key: (Int, ChatVideoProjectImage) -> Any,
    private val items: List<ChatVideoProjectImage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
