/*
 * Shows the no-search-results state, always as outside the favorites tab.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 列表后占位：搜索无结果 */
internal class EmptySearchItem(
    private val onExitSearch: (() -> Unit)?,
    private val dispatch: (CloudDriveIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Without an onExitSearch callback, leaving search falls back to dispatching an empty
        // query.
        DriveSearchEmptyState(
            isFavoritesTab = false,
            onExitSearch = onExitSearch ?: { dispatch(CloudDriveIntent.QueryChanged("")) },
        )
    }
}
