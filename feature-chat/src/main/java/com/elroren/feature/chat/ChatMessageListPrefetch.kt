/*
 * Creates the chat list's LazyListState with a custom prefetch strategy. It also lists the indices
 * just above the first visible item, nearest first, for prefetching toward older history.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal const val ChatMessageHistoryRunwayPrefetchItemCount = 6

internal fun chatMessageHistoryRunwayPrefetchIndices(
    firstVisibleItemIndex: Int,
    totalItemsCount: Int,
    itemCount: Int = ChatMessageHistoryRunwayPrefetchItemCount,
): List<Int> {
    // Example: first visible 10 with 6 items gives 9, 8, 7, 6, 5, 4. A first visible index of 0
    // gives an empty list.
    if (firstVisibleItemIndex <= 0 || totalItemsCount <= 0 || itemCount <= 0) return emptyList()
    val startIndex = (firstVisibleItemIndex - itemCount).coerceAtLeast(0)
    val endIndex = (firstVisibleItemIndex - 1).coerceAtMost(totalItemsCount - 1)
    if (startIndex > endIndex) return emptyList()
    return (endIndex downTo startIndex).toList()
}

@Composable
internal fun rememberChatMessageLazyListState(): LazyListState {
    // remember keeps one strategy instance across recompositions.
    val prefetchStrategy = remember { ChatMessageLazyListPrefetchStrategy() }
    return rememberLazyListState(prefetchStrategy = prefetchStrategy)
}
