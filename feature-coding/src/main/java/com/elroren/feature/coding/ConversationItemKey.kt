/*
 * Builds each list key by passing the index and its item to the supplied key function.
 */
package com.elroren.feature.coding

internal class ConversationItemKey(
    private val key: (index: Int, item: BuilderConversation) -> Any,
    private val items: List<BuilderConversation>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
