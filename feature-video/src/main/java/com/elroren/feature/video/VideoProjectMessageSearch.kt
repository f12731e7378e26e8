/*
 * Finds which conversation holds a message by checking each conversation in order: its first page
 * of ids, then earlier pages until a page is null or adds no unseen ids.
 */
package com.elroren.feature.video

internal suspend fun resolveVideoProjectMessageConversationId(
    conversationIds: List<String>,
    targetMessageId: String,
    loadInitialMessageIds: suspend (String) -> Set<String>,
    loadPreviousMessageIds: suspend (String) -> Set<String>?
): String? {
    if (targetMessageId.isBlank()) return null
    // Duplicates and blank ids are dropped first, so ["a", "", "a", "b"] is searched as a, then b.
    val iterator = conversationIds.distinct().filter { it.isNotBlank() }.iterator()
    var conversationId = iterator.takeIf { it.hasNext() }?.next() ?: return null
    var loadedIds = loadInitialMessageIds(conversationId)
    if (targetMessageId in loadedIds) return conversationId

    var cursorId = loadPreviousMessageIds(conversationId)
    while (true) {
        if (cursorId != null) {
            if (targetMessageId in cursorId) return conversationId
            // Keep paging back only while the page still brings new ids
            if (cursorId.any { it !in loadedIds }) {
                loadedIds = loadedIds + cursorId
                cursorId = loadPreviousMessageIds(conversationId)
                continue
            }
        }
        // Either a null page or a page of only known ids ends this conversation's search, and
        // running out of conversations returns null.
        if (!iterator.hasNext()) return null
        conversationId = iterator.next()
        loadedIds = loadInitialMessageIds(conversationId)
        if (targetMessageId in loadedIds) return conversationId
        cursorId = loadPreviousMessageIds(conversationId)
    }
}
