/*
 * Supplies the load-more footer as a lazy-list item body. It shows FavoriteSearchLoadMore with the
 * current loading flag and forwards clicks to onLoadMore.
 */
package com.elroren.feature.files

private class FavoriteSearchResultsLoadMoreItem(
    private val isLoadingMore: Boolean,
    private val onLoadMore: () -> Unit,
) : @androidx.compose.runtime.Composable (androidx.compose.foundation.lazy.LazyItemScope) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(it: androidx.compose.foundation.lazy.LazyItemScope) {
        FavoriteSearchLoadMore(
            isLoading = isLoadingMore,
            onClick = onLoadMore,
        )
    }
}
