/*
 * Maps an index to the key computed for the render item there.
 */
package com.elroren.feature.chat

internal class ChatMessageItemKey(
    private val key: (ChatMessageRenderItem) -> Any,
    private val items: List<ChatMessageRenderItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
