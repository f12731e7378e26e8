package com.elroren.ui.components.infinitelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.flow.first

/** The loading row shown under the items while a page loads. */
private val DefaultCozeInfiniteListLoading: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = CozeTheme.colorScheme.text3, strokeWidth = 2.dp)
    }
}

/**
 * Whether a list showing [lastVisibleIndex] of [itemCount] items should ask for the next page: only
 * while more pages exist and none is loading, once the last visible item is within [threshold]
 * items of the end. An empty list asks as soon as it is shown.
 */
internal fun shouldLoadMore(
    lastVisibleIndex: Int,
    itemCount: Int,
    hasMore: Boolean,
    isLoading: Boolean,
    threshold: Int,
): Boolean = hasMore && !isLoading && lastVisibleIndex >= itemCount - 1 - threshold

/**
 * A lazy list that pages: when the end of [items] scrolls within [loadMoreThreshold] items of view
 * and [hasMore] is set, it calls [onLoadMore] once for that list size. While [isLoading] it shows
 * [loadingContent] under the items; once nothing more exists it ends with [noMoreContent]
 * ("已经到底").
 */
@Composable
fun <T> CozeInfiniteList(
    items: List<T>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    isLoading: Boolean = false,
    hasMore: Boolean = true,
    loadMoreThreshold: Int = 2,
    onLoadMore: () -> Unit = {},
    loadingContent: @Composable LazyItemScope.() -> Unit = DefaultCozeInfiniteListLoading,
    noMoreContent: @Composable LazyItemScope.() -> Unit = `ComposableSingletons$InfiniteListKt`.defaultNoMoreContent,
    itemContent: @Composable LazyItemScope.(T) -> Unit = {},
) {
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val currentHasMore by rememberUpdatedState(hasMore)
    val currentIsLoading by rememberUpdatedState(isLoading)
    // Keyed on the item count, so each new page can ask again, but one page asks only once.
    LaunchedEffect(state, items.size) {
        snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .first { last -> shouldLoadMore(last, items.size, currentHasMore, currentIsLoading, loadMoreThreshold) }
        currentOnLoadMore()
    }
    LazyColumn(modifier = modifier, state = state) {
        itemsIndexed(items) { _, item -> itemContent(item) }
        when {
            isLoading -> item(contentType = "loading") { loadingContent() }
            !hasMore && items.isNotEmpty() -> item(contentType = "no-more") { noMoreContent() }
        }
    }
}
