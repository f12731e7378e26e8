/*
 * Renders the search slot of the drive list, either as a tappable entry that opens search
 * elsewhere or as an inline keyword field whose edits become QueryChanged intents.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CloudDriveSearchItem(
    private val onOpenSearch: (() -> Unit)?,
    private val state: CloudDriveUiState,
    private val resolvedSearchPlaceholder: String,
    private val searchPage: Boolean,
    private val onExitSearch: (() -> Unit)?,
    private val dispatch: (CloudDriveIntent) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        // The entry appears only when an opener exists and the list is not in flat mode, so flat
        // mode always gets the inline field.
        if (onOpenSearch != null && !state.flatMode) {
            CloudDriveSearchEntry(
                placeholder = resolvedSearchPlaceholder,
                onOpen = onOpenSearch
            )
        } else {
            // The handler is keyed on state so it compares against the keyword shown now. For
            // example, on the search page a change from "abc" to "" calls onExitSearch and sends
            // no QueryChanged.
            CloudDriveSearchInput(
                keyword = state.keyword,
                autoFocus = searchPage,
                placeholder = resolvedSearchPlaceholder,
                onKeywordChange = remember(searchPage, state, onExitSearch, dispatch) {
                    {
                        // Clearing a non-empty query on the search page leaves search instead of querying
                        if (searchPage && state.keyword.isNotBlank() && it.isBlank()) {
                            onExitSearch?.invoke()
                        } else {
                            dispatch(CloudDriveIntent.QueryChanged(it))
                        }
                    }
                }
            )
        }
    }
}
