/*
 * Calls the view model's loadMore once per page trigger received; the trigger's contents are never
 * read.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeConversationPageCollector(
    private val homeViewModel: HomeViewModel
) : FlowCollector<HomeConversationPageTrigger> {
    override suspend fun emit(value: HomeConversationPageTrigger) {
        homeViewModel.loadMore()
    }
}
