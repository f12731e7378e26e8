/*
 * Holds one source's paged list as an immutable value: each transition returns a copy, so callers
 * must store the result. A refresh runs beginRefresh, then replacePage or refreshFailed; paging
 * runs beginLoadMore, then appendPage or loadMoreFailed with the cursor that was requested. A late
 * page or failure is returned unchanged if its cursor no longer matches nextCursor or if
 * invalidateRequests has already cleared loadingMore.
 */
package com.elroren.feature.email

data class EmailPagingState<T>(
    val items: List<T> = emptyList(),
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val refreshError: String? = null,
    val refreshFailure: Throwable? = null,
    val loadMoreError: String? = null,
    val consumedCursors: Set<String> = emptySet(),
) {
    val canLoadMore: Boolean
        get() = loaded && hasMore && !nextCursor.isNullOrBlank() && !loading && !loadingMore

    /**
     * True only when the first load failed, so no list was ever shown.
     */
    val unavailable: Boolean
        get() = !loaded && !loading && refreshError != null

    fun beginRefresh(): EmailPagingState<T> = copy(
        loading = true,
        loadingMore = false,
        refreshError = null,
        refreshFailure = null,
        loadMoreError = null,
    )

    fun invalidateRequests(): EmailPagingState<T> = copy(loading = false, loadingMore = false)

    fun replacePage(
        incoming: List<T>,
        nextCursor: String?,
        hasMore: Boolean,
        key: (T) -> String,
    ): EmailPagingState<T> {
        // A blank cursor counts as none, and hasMore is forced false without a cursor, so
        // canLoadMore stays false. Items with duplicate keys keep their first occurrence.
        val normalizedCursor = nextCursor?.takeIf(String::isNotBlank)
        return copy(
            items = incoming.distinctBy(key),
            nextCursor = normalizedCursor,
            hasMore = hasMore && normalizedCursor != null,
            loaded = true,
            loading = false,
            loadingMore = false,
            refreshError = null,
            refreshFailure = null,
            loadMoreError = null,
            consumedCursors = emptySet(),
        )
    }

    fun refreshFailed(error: Throwable, fallback: String): EmailPagingState<T> = copy(
        loading = false,
        loadingMore = false,
        refreshError = error.message?.takeIf { it.isNotBlank() } ?: fallback,
        refreshFailure = error,
    )

    fun beginLoadMore(): EmailPagingState<T> = if (canLoadMore) {
        copy(loadingMore = true, loadMoreError = null)
    } else {
        this
    }

    fun appendPage(
        incoming: List<T>,
        requestedCursor: String,
        nextCursor: String?,
        hasMore: Boolean,
        key: (T) -> String,
    ): EmailPagingState<T> {
        // Drops results for a cursor other than the one being loaded, for example after a refresh
        // replaced nextCursor.
        if (!loadingMore || this.nextCursor != requestedCursor) return this
        val consumed = consumedCursors + requestedCursor
        // A next cursor that was already requested ends paging: requesting "a" and getting "a"
        // back gives nextCursor null and hasMore false, which stops a repeating loop. Existing
        // items win over incoming items with duplicate keys.
        val normalizedNext = nextCursor
            ?.takeIf(String::isNotBlank)
            ?.takeUnless(consumed::contains)
        return copy(
            items = (items + incoming).distinctBy(key),
            nextCursor = normalizedNext,
            hasMore = hasMore && normalizedNext != null,
            loadingMore = false,
            loadMoreError = null,
            consumedCursors = consumed,
        )
    }

    fun loadMoreFailed(error: Throwable, requestedCursor: String): EmailPagingState<T> =
        if (loadingMore && nextCursor == requestedCursor) {
            copy(
                loadingMore = false,
                loadMoreError = error.message?.takeIf { it.isNotBlank() } ?: "加载更多失败",
            )
        } else {
            this
        }
}
