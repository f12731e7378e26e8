/*
 * Binds one history keyword to the click callback as a no-argument handler.
 */
package com.elroren.feature.search

internal class SearchHistoryClickAction(
    private val onHistoryClick: (String) -> Unit,
    private val keyword: String,
) : () -> Unit {
    override fun invoke() {
        onHistoryClick(keyword)
    }
}
