/*
 * Turns a flow of Boolean values into load-more calls.
 */
package com.elroren.feature.email

import kotlinx.coroutines.flow.FlowCollector

// 收到 true 时触发加载更多
private class LoadMoreCollector(
    private val onLoadMore: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are ignored, so each true emission calls onLoadMore once.
        if (value) {
            onLoadMore()
        }
    }
}
