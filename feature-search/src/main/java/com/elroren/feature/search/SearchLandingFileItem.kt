/*
 * Draws the file at a list index as a SearchFileRow whose click opens that file through
 * SearchFileOpenAction.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchLandingFileItem(
    private val items: List<SessionSearchFile>,
    private val onOpenFile: (SessionSearchFile) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        // An index outside items throws here, before anything is drawn.
        val file = items[index]
        // Keyed on the callback and file, so recompositions reuse the same handler until either
        // changes.
        val onOpen = remember(onOpenFile, file) {
            SearchFileOpenAction(onOpenFile, file)
        }
        SearchFileRow(
            file,
            "",
            onOpen,
        )
    }
}
