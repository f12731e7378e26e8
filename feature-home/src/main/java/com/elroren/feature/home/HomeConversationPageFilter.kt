/*
 * Passes a page trigger on to the wrapped collector only when its shouldLoadMore is true; other
 * triggers are silently dropped.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeConversationPageFilter(
    private val collector: FlowCollector<HomeConversationPageTrigger>
) : FlowCollector<HomeConversationPageTrigger> {
    override suspend fun emit(value: HomeConversationPageTrigger) {
        if (value.shouldLoadMore()) {
            collector.emit(value)
        }
    }
}
