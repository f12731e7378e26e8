/*
 * Renders the load-more item by forwarding the loading flag and callback to ProcessLoadMore; the
 * item scope is accepted but unused.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ProcessTaskLoadMoreItem(
    private val loadingMore: Boolean,
    private val onLoadMore: () -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(itemScope: LazyItemScope) {
        ProcessLoadMore(
            loadingMore = loadingMore,
            onLoadMore = onLoadMore,
        )
    }
}
