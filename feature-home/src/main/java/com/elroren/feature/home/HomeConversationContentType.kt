/*
 * Maps a list index to its entry's content type by looking the entry up in items.
 */
package com.elroren.feature.home

private class HomeConversationContentType(
    private val contentType: (HomeConversationListEntry) -> Any?,
    private val items: List<HomeConversationListEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within items, or the lookup throws.
        return contentType(items[index])
    }
}
