/*
 * Signals load-more once the last visible index reaches the second-to-last item. For example,
 * index 8 of 10 items triggers it because 8 >= 10 - 2.
 */
package com.elroren.feature.skill

internal data class SkillSearchLoadMoreSignal(
    val lastVisibleIndex: Int,
    val totalItemsCount: Int,
    val canLoadMore: Boolean,
) {
    val shouldLoadMore: Boolean
        get() = canLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 2
}
