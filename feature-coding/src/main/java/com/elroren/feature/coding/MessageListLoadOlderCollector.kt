/*
 * Calls onLoadOlder only when the emitted flag is true, more history exists and no load is
 * running; for example, true with loadingOlder set does nothing.
 */
package com.elroren.feature.coding

import kotlinx.coroutines.flow.FlowCollector

private class MessageListLoadOlderCollector<T>(
    private val hasMore: Boolean,
    private val loading: Boolean,
    private val loadingOlder: Boolean,
    private val onLoadOlder: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val shouldLoadOlder = value && hasMore && !loading && !loadingOlder
        if (shouldLoadOlder) {
            onLoadOlder()
        }
    }
}
