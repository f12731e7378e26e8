/*
 * Holds the accumulated results of a cursor-paged skill search. replacePage starts a list from one
 * page, and beginLoadMore, appendPage or loadMoreFailed move through each later page. Every
 * requested cursor is remembered, so a page that points back to one of them ends paging.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary

data class SkillSearchPagingState(
    val items: List<SkillSummary> = emptyList(),
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
    val consumedCursors: Set<String> = emptySet(),
    val query: String = "",
) {
    /** A page has been loaded (even an empty one) once a cursor was requested. */
    val hasSearched: Boolean
        get() = consumedCursors.isNotEmpty()

    /**
     * Loading more needs three things: the server reports more pages, the cursor is non-blank, and
     * no load is already in flight.
     */
    val canLoadMore: Boolean
        get() = hasMore && !nextCursor.isNullOrBlank() && !loadingMore

    /**
     * Unlike canLoadMore, this also stops after a failure, so automatic loading waits until
     * beginLoadMore clears the error.
     */
    val canAutoLoadMore: Boolean
        get() = canLoadMore && loadMoreError == null

    /**
     * Starts fresh. The cursor history is reset to just this cursor, duplicate ids keep their
     * first occurrence, and the loading and error flags return to their defaults.
     */
    fun replacePage(page: SkillSearchPage, requestedCursor: String): SkillSearchPagingState {
        val requestedCursors = setOf(requestedCursor)
        // A cursor that was already requested would loop the paging, so it ends the list.
        val nextCursor = page.nextCursor.takeUnless { it.isNullOrBlank() || it in requestedCursors }
        return SkillSearchPagingState(
            items = page.skills.distinctBy { it.id },
            hasMore = page.hasMore && nextCursor != null,
            nextCursor = nextCursor,
            consumedCursors = requestedCursors,
        )
    }

    fun beginLoadMore(): SkillSearchPagingState = copy(loadingMore = true, loadMoreError = null)

    /**
     * Builds a new state rather than copying, so loadingMore and loadMoreError return to their
     * defaults. For example, with cursors {a}, a request for b whose page returns a gives a null
     * nextCursor and hasMore false.
     */
    fun appendPage(page: SkillSearchPage, requestedCursor: String): SkillSearchPagingState {
        val requestedCursors = consumedCursors + requestedCursor
        val nextCursor = page.nextCursor.takeUnless { it.isNullOrBlank() || it in requestedCursors }
        return SkillSearchPagingState(
            items = (items + page.skills).distinctBy { it.id },
            hasMore = page.hasMore && nextCursor != null,
            nextCursor = nextCursor,
            consumedCursors = requestedCursors,
            query = query,
        )
    }

    fun loadMoreFailed(message: String): SkillSearchPagingState =
        copy(loadingMore = false, loadMoreError = message)

    /**
     * Changes only the enabled flag of the item with the matching id, and the paging fields stay
     * as they are.
     */
    fun updateSkillEnabled(skillId: String, enabled: Boolean): SkillSearchPagingState =
        copy(
            items = items.map { skill ->
                if (skill.id == skillId) skill.copy(enabled = enabled) else skill
            },
        )
}
