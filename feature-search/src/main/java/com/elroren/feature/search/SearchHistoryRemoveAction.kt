/*
 * Binds one history keyword to the remove callback as a no-argument handler.
 */
package com.elroren.feature.search

internal class SearchHistoryRemoveAction(
    private val onRemoveHistory: (String) -> Unit,
    private val keyword: String,
) : () -> Unit {
    override fun invoke() {
        onRemoveHistory(keyword)
    }
}
