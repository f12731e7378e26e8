/*
 * Looks up the content type of the item at the given index; an out-of-range index throws.
 */
package com.elroren.feature.coding

private class MessageListItemContentType(
    private val items: List<BuilderChatListItem>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = items[i].contentType
}
