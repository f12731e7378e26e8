/*
 * Each emitted value, whatever it is, calls onLoadPrevious and, when that reports items inserted,
 * scrolls the list past the headers and those items.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class TaskChatLoadPreviousCollector(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val staticHeaderCount: Int,
    private val onLoadPrevious: suspend () -> Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A failure counts as zero inserted and leaves the scroll alone.
        val inserted = runCatching { onLoadPrevious() }.getOrDefault(0)
        if (inserted <= 0) return
        // For 2 headers and 5 inserted items, the target index is 7.
        listState.scrollToItem(staticHeaderCount + inserted)
    }
}
