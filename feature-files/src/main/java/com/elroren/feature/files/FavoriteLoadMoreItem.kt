/*
 * Renders the load-more row as a lazy list item. It shows loading only when the presentation
 * equals Loading; every other value renders as not loading.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FavoriteLoadMoreItem(
    private val loadMorePresentation: FavoriteListLoadMorePresentation,
    private val onLoadMore: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        FavoriteLoadMoreRow(
            loading = loadMorePresentation == FavoriteListLoadMorePresentation.Loading,
            onLoadMore = onLoadMore,
        )
    }
}
