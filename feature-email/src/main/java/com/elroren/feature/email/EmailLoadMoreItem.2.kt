package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The scope is unused; this only forwards the stored error text and retry callback.
 */
private class EmailLoadMoreItem(
    private val loadMoreError: String?,
    private val onLoadMore: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        EmailLoadMoreError(
            text = loadMoreError,
            onLoadMore = onLoadMore
        )
    }
}
