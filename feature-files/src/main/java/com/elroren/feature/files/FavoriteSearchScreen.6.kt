package com.elroren.feature.files

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Renders one of four mutually exclusive list states from the flags. Only the results state shows
 * cards, the pager row and the selection marks.
 */
@Composable
private fun FavoriteSearchResults(
    query: String,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    errorMessage: String?,
    results: List<FavoriteSearchResult>,
    hasMore: Boolean,
    isMultiSelect: Boolean,
    selectedIds: Set<String>,
    onLoadMore: () -> Unit,
    onItemClick: (FavoriteSearchResult) -> Unit,
    onMoreClick: (FavoriteSearchResult) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.s4,
            top = 0.dp,
            end = CozeTokens.Spacing.s4,
            // Leaves room for the multi-select action bar
            bottom = if (isMultiSelect) 96.dp else 0.dp
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
    ) {
        // The branch order sets priority. Loading hides both an error and earlier results, and an
        // error hides results even when the list is not empty.
        when {
            isLoading -> {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
                        horizontalArrangement = Arrangement.spacedBy(
                            CozeTokens.Spacing.s2,
                            Alignment.CenterHorizontally
                        )
                    ) {
                        Text(
                            text = "\u641c\u7d22\u4e2d\u2026",
                            color = getFavoriteSearchTertiaryText(),
                            style = CozeTokens.Typography.sm12
                        )
                    }
                }
                // Three placeholder cards always follow the status row, whatever the result count
                // turns out to be.
                items(3) { FavoriteSearchSkeletonCard() }
            }
            // An empty results list with a non-null errorMessage shows the error card, not the
            // empty state.
            errorMessage != null -> item { FavoriteSearchErrorResult(errorMessage) }
            results.isEmpty() -> item { FavoriteSearchEmptyResult() }
            else -> {
                // Keying by id keeps each card's state attached to its item when pages append or
                // the order shifts. Compose requires these keys to be unique, so two results
                // sharing an id fail at runtime.
                items(
                    items = results,
                    key = { result -> result.id }
                ) { item ->
                    FavoriteSearchResultCard(
                        result = item,
                        highlightText = query,
                        selectable = isMultiSelect,
                        selectionChecked = item.id in selectedIds,
                        onClick = { onItemClick(item) },
                        onMoreClick = { onMoreClick(item) }
                    )
                }
                // This row only appears under non-empty results, because an empty list or an error
                // exits through an earlier branch.
                if (hasMore) {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // While a page is loading, the spinner replaces the clickable text, so
                            // onLoadMore cannot be tapped again until isLoadingMore clears.
                            if (isLoadingMore) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(18.dp),
                                    color = CozeTokens.Colors.Brand.bgSolid,
                                    strokeWidth = 1.8.dp
                                )
                            } else {
                                Text(
                                    text = "\u52a0\u8f7d\u66f4\u591a",
                                    modifier = Modifier.clickable(onClick = onLoadMore),
                                    color = CozeTokens.Colors.Brand.bgSolid,
                                    style = CozeTokens.Typography.sm12
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun FavoriteSearchErrorResult(message: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = getFavoriteSearchCardBackground(),
        border = BorderStroke(0.5.dp, getFavoriteSearchBorderColor())
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s5),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = getFavoriteSearchDangerText()
            )
            // The title is fixed, and the caller's message appears beneath it as tertiary detail.
            Text(
                text = "\u641c\u7d22\u5931\u8d25",
                color = getFavoriteSearchPrimaryText(),
                style = CozeTokens.Typography.base16
            )
            Text(
                text = message,
                color = getFavoriteSearchTertiaryText(),
                style = CozeTokens.Typography.sm14
            )
        }
    }
}

@Composable
internal fun FavoriteSearchSkeletonCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = getFavoriteSearchCardBackground(),
        border = BorderStroke(0.5.dp, getFavoriteSearchBorderColor())
    ) {
        Box(modifier = Modifier.padding(CozeTokens.Spacing.s4).fillMaxWidth()) {
            // The 28.dp start padding below is this 18.dp spinner plus a 10.dp gap, so the text
            // column never overlaps it.
            CozeLoadingSpinner(modifier = Modifier.align(Alignment.CenterStart).size(18.dp))
            Column(
                modifier = Modifier.padding(start = 28.dp),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                    CozeLoadingSpinner(modifier = Modifier.size(56.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CozeSkeleton(modifier = Modifier.width(120.dp).height(12.dp))
                            CozeSkeleton(modifier = Modifier.width(16.dp).height(12.dp))
                            CozeSkeleton(modifier = Modifier.width(64.dp).height(12.dp))
                        }
                        // This second line spans 75% of the column, so on a 200.dp column it is
                        // 150.dp.
                        CozeSkeleton(modifier = Modifier.fillMaxWidth(0.75f).height(12.dp))
                    }
                }
                // Chip-sized placeholders, taller at 20.dp than the 12.dp text lines.
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                    CozeSkeleton(modifier = Modifier.width(48.dp).height(20.dp))
                    CozeSkeleton(modifier = Modifier.width(40.dp).height(20.dp))
                }
            }
        }
    }
}

// Handlers the favorite search screen wires to its search bar, results list and action sheets.
private fun onFavoriteSearchQueryChanged(store: FavoriteSearchStore, query: String) {
    store.dispatch(FavoriteSearchIntent.QueryChanged(query))
}

private fun onFavoriteSearchLoadMore(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.LoadMore)
}

private fun onFavoriteSearchResultOpen(
    reporter: FavoriteProductTrackingReporter,
    store: FavoriteSearchStore,
    state: State<FavoriteSearchUiState>,
    item: FavoriteSearchResult
) {
    // Both tracking events are sent before the open intent is dispatched.
    reportSafely(reporter, "claw_file_action", favoriteFileOpenProperties(item))
    // The query and results are read from state when the click happens, so the report reflects the
    // list the user tapped in.
    val query = state.value.query
    // Position of the opened item in the current results, -1 when absent
    val index = state.value.results.indexOfFirst { it.id == item.id }
    reportSafely(reporter, "coze_search_action", favoriteSearchResultProperties(item, query, index))
    // Only the id goes to the store, so the store resolves the item itself.
    store.dispatch(FavoriteSearchIntent.OpenResult(item.id))
}

private fun onFavoriteSearchResultActions(store: FavoriteSearchStore, item: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.OpenActions(item.id))
}

private fun onFavoriteSearchBatchDelete(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.RequestBatchDelete)
}

private fun onFavoriteSearchExitMultiSelect(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.ExitMultiSelect)
}

private fun onFavoriteSearchDismissActions(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.DismissActions)
}

private fun onFavoriteSearchDownload(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.Download(result.id))
}

private fun onFavoriteSearchDelete(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.RequestDelete(result.id))
}

private fun onFavoriteSearchStartMultiSelect(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    // The long-pressed item's id seeds the selection when multi-select starts.
    store.dispatch(FavoriteSearchIntent.StartMultiSelect(result.id))
}
