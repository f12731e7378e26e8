/*
 * One loaded history page plus the cursor for continuing.
 */
package com.elroren.domain.conversation

/**
 * nextCursor is nullable.
 */
data class ConversationHistoryPage(val items: List<ConversationHistoryItem>, val nextCursor: ConversationHistoryCursor?)
