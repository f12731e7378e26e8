package com.elroren.domain.conversation

/** The home list's sections, each paged on its own. */
enum class HomeConversationSection {
    Pinned,
    Agents,
    Projects,
}

data class HomeConversationSectionPagination(
    val hasMore: Boolean = false,
    val cursor: String? = null,
)

/** Paging state of each section; a fresh one has nothing more to load. */
data class HomeConversationPagination(
    val pinned: HomeConversationSectionPagination = HomeConversationSectionPagination(),
    val agents: HomeConversationSectionPagination = HomeConversationSectionPagination(),
    val projects: HomeConversationSectionPagination = HomeConversationSectionPagination(),
)
