/*
 * Adapts a file result list into a lazy-list item builder that draws the row at each index with
 * the current query highlighted.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchResultItem(
    private val items: List<SessionSearchFile>,
    private val query: String,
    private val onTrackFileResult: (SessionSearchFile, Int) -> Unit,
    private val onOpenFile: (SessionSearchFile) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val file = items[index]
        // Tracking runs before opening, so the file is reported with its index first; the index
        // must lie within items.
        SearchFileRow(
            file = file,
            query = query,
            onClick = { onTrackFileResult(file, index); onOpenFile(file) },
        )
    }
}
