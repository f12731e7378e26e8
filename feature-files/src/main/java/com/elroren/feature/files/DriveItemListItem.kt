/*
 * Renders the directory rows of the cloud drive list as one lazy-list entry. It reads everything
 * from a CloudDriveUiState snapshot and turns each row gesture into a CloudDriveIntent sent
 * through dispatch. Quoting a file is the exception: it goes straight to onQuoteFile without an
 * intent.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.elroren.domain.file.DriveItem

/** 列表：目录项 */
internal class DriveItemListItem(
    private val state: CloudDriveUiState,
    private val searchPage: Boolean,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val dispatch: (CloudDriveIntent) -> Unit,
    private val onQuoteFile: (DriveItem.File) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // This runs before an item opens, so that the search field loses focus and the on-screen
        // keyboard is hidden. Off the search page it does nothing, and a null keyboard controller
        // is skipped.
        val clearSearchInputFocus = {
            if (searchPage) {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
            }
        }
        DriveItemList(
            items = state.items,
            flatMode = state.flatMode,
            // The search page draws its results in the flat row style.
            flatStyle = searchPage,
            highlightKeyword = state.keyword,
            selectedItemIds = state.selectedItemIds,
            selectionMode = state.selectionMode,
            activeMenu = state.overlay as? CloudDriveOverlay.ItemMenu,
            busy = state.operation != null,
            onOpen = { item ->
                clearSearchInputFocus()
                dispatch(CloudDriveIntent.OpenItem(item))
            },
            onMenuExpandedChange = { item, open ->
                dispatch(
                    if (open) CloudDriveIntent.OpenItemMenu(item) else CloudDriveIntent.DismissOverlay,
                )
            },
            onDownload = { dispatch(CloudDriveIntent.Download(it)) },
            onFavorite = { dispatch(CloudDriveIntent.Favorite(it)) },
            onQuote = onQuoteFile,
            onRename = { dispatch(CloudDriveIntent.RequestRename(it)) },
            onDelete = { dispatch(CloudDriveIntent.RequestDelete(listOf(it))) },
        )
    }
}
