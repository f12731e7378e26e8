/*
 * Tracks cursor pagination for the skill list as an immutable value, and each method returns a new
 * copy. replacePage resets it after a first or refreshed page. beginLoadMore, appendPage and
 * loadMoreFailed then move it through one load-more round.
 */
package com.elroren.feature.agent

data class AgentSkillPagingState(
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
    val loadedCursors: Set<String> = emptySet()
) {
    val canLoadMore: Boolean
        get() = hasMore && !nextCursor.isNullOrBlank() && !loadingMore

    /**
     * After a failure, automatic loading stops until the error is cleared, while canLoadMore still
     * permits a manual retry.
     */
    val canAutoLoadMore: Boolean
        get() = canLoadMore && loadMoreError == null

    fun replacePage(
        hasMore: Boolean,
        nextCursor: String?,
        requestedCursor: String? = null
    ): AgentSkillPagingState {
        // A blank cursor, or one equal to the cursor just requested, is dropped and hasMore forced
        // false. This way a repeated cursor cannot trigger the same page again.
        val cursor = nextCursor?.takeIf { it.isNotBlank() && it !in setOfNotNull(requestedCursor) }
        return copy(
            hasMore = hasMore && cursor != null,
            nextCursor = cursor,
            loadingMore = false,
            loadMoreError = null,
            loadedCursors = setOfNotNull(requestedCursor?.takeIf { it.isNotBlank() })
        )
    }

    fun beginLoadMore(): AgentSkillPagingState {
        return copy(loadingMore = true, loadMoreError = null)
    }

    fun appendPage(
        requestedCursor: String,
        hasMore: Boolean,
        nextCursor: String?
    ): AgentSkillPagingState {
        val seenCursors = loadedCursors + requestedCursor
        val cursor = nextCursor?.takeIf { it.isNotBlank() && it !in seenCursors }
        return copy(
            hasMore = hasMore && cursor != null,
            nextCursor = cursor,
            loadingMore = false,
            loadMoreError = null,
            loadedCursors = seenCursors
        )
    }

    fun loadMoreFailed(message: String): AgentSkillPagingState {
        return copy(loadingMore = false, loadMoreError = message)
    }
}
