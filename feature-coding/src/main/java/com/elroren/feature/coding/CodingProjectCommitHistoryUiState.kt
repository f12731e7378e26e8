/*
 * Holds the commit-history screen state: paged commit groups and a separately loaded conversation
 * list, each with its own loading and error fields.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingCommitConversation
import com.elroren.domain.coding.CodingCommitGroup

/**
 * Defaults start with both lists loading and the page at zero.
 */
internal data class CodingProjectCommitHistoryUiState(
    val groups: List<CodingCommitGroup> = emptyList(),
    val loading: Boolean = true,
    val loadingMore: Boolean = false,
    val errorText: String? = null,
    val loadMoreErrorText: String? = null,
    val hasMore: Boolean = false,
    val page: Int = 0,
    val conversations: List<CodingCommitConversation> = emptyList(),
    val conversationsLoading: Boolean = true,
    val conversationErrorText: String? = null,
)
