/*
 * Pages through conversation history and deletes entries.
 */
package com.elroren.domain.conversation

interface ConversationHistoryRepository {
    /**
     * Cursor defaults to null.
     */
    suspend fun loadPage(cursor: ConversationHistoryCursor? = null): ConversationHistoryPage
    suspend fun delete(item: ConversationHistoryItem)
}
