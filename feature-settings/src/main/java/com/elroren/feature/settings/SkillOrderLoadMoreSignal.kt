/*
 * Combines list-end, paging, loading and error flags into one decision to load more.
 */
package com.elroren.feature.settings

data class SkillOrderLoadMoreSignal(
    val reachedEnd: Boolean,
    val hasMore: Boolean,
    val loading: Boolean,
    val hasError: Boolean,
) {
    val shouldLoadMore: Boolean
        get() = reachedEnd && hasMore && !loading && !hasError
}
