/*
 * Turns an index into a lazy-list key by passing it and its entry to key.
 */
package com.elroren.feature.chat

internal class ChatAgentPanelQuickListItemKeyProvider(
    private val items: List<ChatHeaderPanelEntry>,
    private val key: (Int, ChatHeaderPanelEntry) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
