/*
 * Renders the result card at a given index of a lazy list. It passes the query, the multi-select
 * mode and the preview and actions callbacks through unchanged. Selection is worked out per item:
 * a card shows as selected when its id is in selectedIds.
 */
package com.elroren.feature.files

private class FavoriteSearchResultsItemContent(
    private val items: List<FavoriteSearchResult>,
    private val query: String,
    private val isMultiSelect: Boolean,
    private val selectedIds: Set<String>,
    private val onOpenPreview: Function1<FavoriteSearchResult, Unit>,
    private val onOpenActions: Function1<FavoriteSearchResult, Unit>,
) : @androidx.compose.runtime.Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(it: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // The index must be below items.size, or this lookup throws.
        val result = items[index]
        FavoriteSearchResultCard(
            result = result,
            query = query,
            selectable = isMultiSelect,
            isSelected = result.id in selectedIds,
            onClick = onOpenPreview,
            onOpenActions = onOpenActions,
        )
    }
}
