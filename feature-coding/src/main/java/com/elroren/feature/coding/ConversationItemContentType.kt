/*
 * Returns null as the content type for every index of the items list.
 */
package com.elroren.feature.coding

internal class ConversationItemContentType(
    private val items: List<BuilderConversation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let {
        null
    }
}
