/*
 * Maps a list index to the content type of the item at that position.
 */
package com.elroren.feature.chat

internal class ChatMessageItemContentType(
    private val contentType: (ChatMessageRenderItem) -> Any,
    private val items: List<ChatMessageRenderItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
