/*
 * Decides from the last visible index whether to fetch another page.
 */
package com.elroren.feature.coding

internal data class CodingImportLoadMoreSignal(
    val lastVisibleIndex: Int,
    val totalItemsCount: Int,
    val canLoadMore: Boolean
) {
    /**
     * With paging allowed and 10 items, index 8 or 9 triggers a fetch, and an empty list never
     * does.
     */
    val shouldLoadMore: Boolean
        get() = canLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 2
}
