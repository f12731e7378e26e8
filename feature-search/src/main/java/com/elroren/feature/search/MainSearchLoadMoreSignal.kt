/*
 * Decides whether the list is close enough to its end to load another page.
 */
package com.elroren.feature.search

public data class MainSearchLoadMoreSignal(
    val lastVisibleIndex: Int,
    val totalItemsCount: Int,
    val canLoadMore: Boolean,
) {
    /**
     * With 20 items, index 18 or 19 triggers; an empty list never does.
     */
    val shouldLoadMore: Boolean
        get() = canLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 2
}
