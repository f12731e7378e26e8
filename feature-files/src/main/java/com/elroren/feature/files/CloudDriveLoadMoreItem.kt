/*
 * Renders the load-more footer of the flat listing from the paging fields of the UI state, and
 * pressing it dispatches LoadMore.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CloudDriveLoadMoreItem(
    private val state: CloudDriveUiState,
    private val dispatch: (CloudDriveIntent) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        // hasMore is true only while a next offset is set, so a null offset means no further page.
        DriveFlatLoadMore(
            hasMore = state.flatNextOffset != null,
            loading = state.loadingMore,
            error = state.loadMoreError,
            onLoadMore = remember(dispatch) {
                {
                    dispatch(CloudDriveIntent.LoadMore)
                }
            }
        )
    }
}
