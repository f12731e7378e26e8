/*
 * Shows a caller-supplied page of search results as a scrolling list, with one row per item and an
 * optional footer row for loading more. The caller owns the paging state and the LazyListState. It
 * handles the open and retry callbacks, while this code only reads paging flags to decide what to
 * draw. The same flags produce content descriptions, which reflect item count and load status for
 * accessibility and tests.
 */
package com.elroren.feature.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens

@Composable
fun MainSearchResults(
    paging: MainSearchPagingState<MainSearchResult>,
    keyword: String,
    listState: LazyListState,
    onOpenResult: (MainSearchResult) -> Unit,
    onRetryLoadMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .testTag(MainSearchResultsTestTags.Root)
            .semantics {
                // The description is built from the same paging state as the list, so it changes
                // whenever items or the loading flags change.
                contentDescription = mainSearchResultsDescription(paging)
            },
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .testTag(MainSearchResultsTestTags.List)
                    .semantics {
                        contentDescription = "主搜索结果列表，${paging.items.size}条"
                    },
            state = listState,
            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s6)
        ) {
            // Keying rows by id lets appended pages keep existing row state and scroll position.
            // Ids must be unique within items, because LazyColumn throws on duplicate keys.
            items(paging.items, key = { it.id }) { result ->
                MainSearchResultRow(
                    result = result,
                    keyword = keyword,
                    onClick = { onOpenResult(result) }
                )
            }
            // Any one of the three conditions adds the footer. A retry stays reachable after an
            // error even when hasMore is false.
            if (paging.hasMore || paging.loadingMore || paging.loadMoreError != null) {
                item {
                    MainSearchPaginationFooter(
                        paging = paging,
                        onRetry = onRetryLoadMore
                    )
                }
            }
        }
    }
}

/**
 * Only one status suffix is chosen. Loading wins over an error, and an error wins over hasMore.
 * For example, 20 items with loadingMore true and an error set yields the count followed by the
 * loading suffix only.
 */
internal fun mainSearchResultsDescription(paging: MainSearchPagingState<MainSearchResult>): String = "主搜索结果，${paging.items.size}条${
    when {
        paging.loadingMore -> "，更多结果加载中"
        paging.loadMoreError != null -> "，更多结果加载失败"
        paging.hasMore -> "，还有更多结果"
        else -> ""
    }
}"
