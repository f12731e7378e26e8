/*
 * Returns the contentType of the item at a given index; an out-of-range index throws.
 */
package com.elroren.feature.coding

class ItemsIndexedContentTypeLambda(
    private val items: List<BuilderChatListItem>
) : (kotlin.Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index].contentType
    }
}
