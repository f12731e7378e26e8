/*
 * Pairs a group kind with its ordered list entries and derives the plain conversations from those
 * entries.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation

/**
 * A group of conversations with a kind.
 */
data class HomeConversationGroup(
    val kind: HomeConversationGroupKind,
    val entries: List<HomeConversationListEntry>
) {
    /**
     * Recomputed on every access by keeping only ConversationItem entries, in their original
     * order. For example, three entries that include one entry of another kind yield two
     * conversations, and a list without ConversationItem entries yields an empty list.
     */
    val conversations: List<Conversation>
        get() = entries.mapNotNull { entry ->
            (entry as? HomeConversationListEntry.ConversationItem)?.value
        }
}
