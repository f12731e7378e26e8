/*
 * Asks for more items once the last visible index reaches the second-to-last item, for example
 * index 8 of 10 items, but only when more can load and the list is non-empty.
 */
package com.elroren.feature.agent

data class AgentSkillLoadMoreSignal(
    val lastVisibleIndex: Int,
    val totalItemsCount: Int,
    val canLoadMore: Boolean,
) {
    val shouldLoadMore: Boolean
        get() = canLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 2
}
