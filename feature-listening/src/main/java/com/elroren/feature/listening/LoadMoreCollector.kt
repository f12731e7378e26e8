package com.elroren.feature.listening

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class LoadMoreCollector<T>(
    private val store: ListeningWorkbenchStore,
    private val state: androidx.compose.runtime.State<ListeningWorkbenchUiState>,
) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(value: Pair<Int?, Int>) {
        // A null first index means no item is visible yet, so nothing is requested.
        val firstVisibleItemIndex = value.first ?: return
        val itemCount = value.second
        // Request the next page once the index is within three items of the end.
        if (itemCount > 0 && firstVisibleItemIndex >= itemCount - 3 && state.value.nextCursor != null && !state.value.loadingMore) {
            store.dispatch(ListeningWorkbenchIntent.LoadMore)
        }
    }
}
