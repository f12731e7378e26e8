package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

private class ScrollToLatestMessage(
    private val messageListState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lastIndex = messageListState.layoutInfo.totalItemsCount - 1
        // An empty list yields -1, and animateScrollToItem rejects negative indices, so scrolling
        // is skipped.
        if (lastIndex >= 0) {
            // The maximum offset scrolls as far into the last item as possible.
            messageListState.animateScrollToItem(lastIndex, Int.MAX_VALUE)
        }
    }
}
