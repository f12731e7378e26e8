package com.elroren.feature.coding

import kotlinx.coroutines.flow.FlowCollector

// Requests the next page when the collected flag is true and no load is pending or failed.
private class LoadMoreTrigger(
    private val hasMore: Boolean,
    private val loadingOlder: Boolean,
    private val loadMoreError: String?,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions are ignored, and a non-null error blocks further requests until it is
        // cleared.
        if (value && hasMore && !loadingOlder && loadMoreError == null) onLoadMore()
    }
}
