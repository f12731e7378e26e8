/*
 * Builds a key for an index by passing both the index and its item to the supplied key function.
 */
package com.elroren.feature.coding

private class MessageListItemKey(
    private val key: (Int, BuilderChatListItem) -> Any,
    private val items: List<BuilderChatListItem>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        val item = items[i]
        return key(i, item)
    }
}
