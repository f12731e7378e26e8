/*
 * Reports null for every index, so all image items share one content type.
 */
package com.elroren.feature.chat

private class ChatVideoProjectImageItemContentType(
    private val items: List<ChatVideoProjectImage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
