/*
 * Reports null for every index, so all video items share one content type.
 */
package com.elroren.feature.chat

private class ChatVideoProjectVideoItemContentType(
    private val items: List<ChatVideoProjectVideo>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
