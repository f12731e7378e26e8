/*
 * Groups conversations into pinned entries, agent summaries and project entries alongside
 * pagination state; emptiness ignores pagination, and every group's summaries can be flattened
 * into one list.
 */
package com.elroren.domain.conversation

data class HomeConversationSnapshot(
    val pinned: List<HomeConversationEntry> = emptyList(),
    val agents: List<ConversationSummary> = emptyList(),
    val projects: List<HomeConversationEntry> = emptyList(),
    val pagination: HomeConversationPagination = HomeConversationPagination(),
) {
    val isEmpty: Boolean
        get() = pinned.isEmpty() && agents.isEmpty() && projects.isEmpty()

    /**
     * Adds pinned, then agents, then projects; distinctBy keeps the first copy of each id, so a
     * summary in both pinned and projects stays at its pinned position.
     */
    fun allConversationSummaries(): List<ConversationSummary> {
        return buildList {
            pinned.forEach { entry -> addAll(entry.conversationSummaries()) }
            addAll(agents)
            projects.forEach { entry -> addAll(entry.conversationSummaries()) }
        }.distinctBy { conversation -> conversation.id }
    }
}
