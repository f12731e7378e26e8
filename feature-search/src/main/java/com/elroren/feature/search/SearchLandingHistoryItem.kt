/*
 * Draws the history keyword at a list index as a SearchHistoryRow with click and remove handlers
 * that both carry that keyword.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchLandingHistoryItem(
    private val items: List<String>,
    private val onHistoryClick: (String) -> Unit,
    private val onRemoveHistory: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        val keyword = items[index]
        // Remembered against the callback and keyword, so the same keyword keeps its handler
        // across recompositions.
        val onClick = remember(onHistoryClick, keyword) {
            SearchHistoryClickAction(onHistoryClick, keyword)
        }
        // Keyed apart from the click handler, so a new remove callback replaces only this one.
        val onRemove = remember(onRemoveHistory, keyword) {
            SearchHistoryRemoveAction(onRemoveHistory, keyword)
        }
        SearchHistoryRow(
            keyword,
            onClick,
            onRemove,
        )
    }
}
