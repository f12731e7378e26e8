/*
 * Ignores each emitted pair and jumps the list to the given item with the largest possible offset,
 * so that item's bottom edge comes into view.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

/** 每次收到新值时滚动到 [lastItemIndex] 这一条的最底部. */
internal class CodingBuilderMessageListAnchor(
    private val listState: LazyListState,
    private val lastItemIndex: Int,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        listState.scrollToItem(index = lastItemIndex, scrollOffset = Int.MAX_VALUE)
    }
}
