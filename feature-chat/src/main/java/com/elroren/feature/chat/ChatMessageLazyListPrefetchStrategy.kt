/*
 * Wraps the default lazy-list prefetch strategy and, on each visible-items update, also keeps
 * prefetch handles for the indices that chatMessageHistoryRunwayPrefetchIndices returns for the
 * first visible item. Handles are kept by index, so an index is scheduled once while it stays
 * wanted and its handle is cancelled when it drops out.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListPrefetchScope
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope

internal class ChatMessageLazyListPrefetchStrategy : LazyListPrefetchStrategy {
    private val delegate = LazyListPrefetchStrategy()
    private val historyRunwayHandles = linkedMapOf<Int, LazyLayoutPrefetchState.PrefetchHandle>()

    override fun LazyListPrefetchScope.onScroll(delta: Float, layoutInfo: LazyListLayoutInfo) {
        with(delegate) {
            onScroll(delta, layoutInfo)
        }
    }

    override fun LazyListPrefetchScope.onVisibleItemsUpdated(layoutInfo: LazyListLayoutInfo) {
        with(delegate) {
            onVisibleItemsUpdated(layoutInfo)
        }
        // An empty viewport is treated as starting at index 0.
        val firstVisibleIndex = layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
        val desired = chatMessageHistoryRunwayPrefetchIndices(
            firstVisibleItemIndex = firstVisibleIndex,
            totalItemsCount = layoutInfo.totalItemsCount,
        ).toSet()
        // filterNot copies the keys into a list first, so removing from the map here does not
        // change the collection being walked.
        historyRunwayHandles.keys
            .filterNot(desired::contains)
            .forEach { index -> historyRunwayHandles.remove(index)?.cancel() }
        desired.forEach { index ->
            if (historyRunwayHandles[index] == null) {
                historyRunwayHandles[index] = schedulePrefetch(index)
            }
        }
    }

    override fun NestedPrefetchScope.onNestedPrefetch(firstVisibleItemIndex: Int) {
        with(delegate) {
            onNestedPrefetch(firstVisibleItemIndex)
        }
    }
}
