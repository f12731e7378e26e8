/*
 * Reports a null content type for every index, so all rows count as one type.
 */
package com.elroren.feature.chat

internal class ChatAgentPanelQuickListItemTypeProvider(
    private val items: List<ChatHeaderPanelEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
