/*
 * Wraps a trigger flow so each collector receives only triggers whose shouldLoadMore is true, by
 * routing the source through the page filter.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeConversationPageFilterFlow(
    private val source: Flow<HomeConversationPageTrigger>
) : Flow<HomeConversationPageTrigger> {
    override suspend fun collect(collector: FlowCollector<HomeConversationPageTrigger>) {
        source.collect(HomeConversationPageFilter(collector))
    }
}
