/*
 * Immutable paging state for one search result list, where each step returns a new copy.
 * replacePage starts over from a first page, beginLoadMore begins loading the next page, and
 * appendPage, loadMoreFailed or cancelLoadMore ends that load. A blank next offset, or one already
 * requested, stops further paging.
 */
package com.elroren.feature.search

data class MainSearchPagingState<T>(
    val items: List<T> = emptyList(),
    val hasMore: Boolean = false,
    val nextOffset: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
    val consumedOffsets: Set<String> = emptySet(),
) {
    val canLoadMore: Boolean
        get() = hasMore && !nextOffset.isNullOrBlank() && !loadingMore

    /**
     * After a failure canLoadMore stays true for a manual retry, but automatic loading waits until
     * beginLoadMore clears the error.
     */
    val canAutoLoadMore: Boolean
        get() = canLoadMore && loadMoreError == null

    fun replacePage(items: List<T>, hasMore: Boolean, nextOffset: String?): MainSearchPagingState<T> {
        val normalizedOffset = nextOffset?.takeUnless(String?::isNullOrBlank)
        return copy(
            items = items,
            hasMore = hasMore && normalizedOffset != null,
            nextOffset = normalizedOffset,
            loadingMore = false,
            loadMoreError = null,
            consumedOffsets = emptySet(),
        )
    }

    fun beginLoadMore(): MainSearchPagingState<T> = copy(loadingMore = true, loadMoreError = null)

    fun cancelLoadMore(): MainSearchPagingState<T> = copy(loadingMore = false)

    fun appendPage(
        incoming: List<T>,
        requestedOffset: String,
        hasMore: Boolean,
        nextOffset: String?,
        key: (T) -> String,
    ): MainSearchPagingState<T> {
        // Every requested offset is remembered to stop loops: after requesting "a" then "b", a
        // returned next offset "a" becomes null and hasMore false.
        val consumed = consumedOffsets + requestedOffset
        val normalizedOffset = nextOffset
            ?.takeUnless(String?::isNullOrBlank)
            ?.takeUnless(consumed::contains)
        val existingKeys = mutableSetOf<String>()
        val mergedItems = mutableListOf<T>()
        (items + incoming).forEach { item ->
            if (existingKeys.add(key(item))) {
                mergedItems += item
            }
        }
        return copy(
            items = mergedItems,
            hasMore = hasMore && normalizedOffset != null,
            nextOffset = normalizedOffset,
            loadingMore = false,
            loadMoreError = null,
            consumedOffsets = consumed,
        )
    }

    fun loadMoreFailed(message: String): MainSearchPagingState<T> = copy(loadingMore = false, loadMoreError = message)
}
