/*
 * Defines the one-off effect the history list can emit, which is opening a chosen conversation
 * item.
 */
package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationHistoryItem

sealed interface ConversationHistoryEffect {
    data class Open(val item: ConversationHistoryItem) : ConversationHistoryEffect
}
