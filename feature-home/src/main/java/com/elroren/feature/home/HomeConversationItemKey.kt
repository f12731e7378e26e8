/*
 * Maps a list index to a key by applying the key function to that entry in items.
 */
package com.elroren.feature.home

private class HomeConversationItemKey(
    private val key: (HomeConversationListEntry) -> Any,
    private val items: List<HomeConversationListEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
