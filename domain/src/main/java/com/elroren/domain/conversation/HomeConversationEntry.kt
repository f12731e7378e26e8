package com.elroren.domain.conversation

/** One row of the home list's pinned or project section: a conversation or a workspace. */
sealed interface HomeConversationEntry {
    data class Conversation(val value: ConversationSummary) : HomeConversationEntry

    data class Workspace(val value: WorkspaceSummary) : HomeConversationEntry
}

/** A conversation gives itself; a workspace gives the conversations it holds. */
fun HomeConversationEntry.conversationSummaries(): List<ConversationSummary> = when (this) {
    is HomeConversationEntry.Conversation -> listOf(value)
    is HomeConversationEntry.Workspace -> value.conversations
}
