/*
 * Lays out the two list tabs as lazy columns that each show exactly one body. A loading
 * placeholder appears only while loading with nothing to show, and an error state only when
 * loading failed with nothing to show. Otherwise the content is shown, so items already loaded
 * stay visible through reloads and failures. The favourites tab always starts with its toolbar and
 * ends with a load-more row only while more pages remain.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.ui.theme.CozeTokens

// The files screen's folder and favourites tabs, written from the screen body that shows them and
// built from the favourites list items.

/**
 * An open legacy folder: its sub-folders and documents. The spinner shows while this folder loads
 * and has nothing listed yet; a load failure shows its message.
 */
@Composable
internal fun FolderFilesTab(
    group: FilesGroup,
    loading: Boolean,
    errorMessage: String?,
    onFolderClick: (FilesGroup) -> Unit,
    onOpenFile: (FilesDocument) -> Unit,
    onShowFileActions: (FilesDocument) -> Unit,
) {
    // Sub-folders and documents both count, so a folder holding either shows its contents even
    // while loading or after an error.
    val empty = group.childGroups.isEmpty() && group.documents.isEmpty()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(10)),
    ) {
        when {
            // The order matters: loading wins over an error when both hold, and a non-empty folder
            // skips both.
            loading && empty -> item {
                FileListPlaceholder(
                    kind = FileListPlaceholderKind.Loading,
                    title = "文件加载中",
                    descriptions = listOf("正在为您加载文件数据，请稍后..."),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Example: a failed load of an empty folder shows the failure title, with the error
            // message as its detail.
            errorMessage != null && empty -> item { FilesEmptyState(title = "文件加载失败", detail = errorMessage) }
            else -> item {
                // The rows name folders and documents by id; they are looked up in this folder.
                RootFileGroupItem(
                    group = group,
                    onOpenFolder = { id -> group.childGroups.firstOrNull { it.id == id }?.let(onFolderClick) },
                    onOpenFile = { id -> group.documents.firstOrNull { it.id == id }?.let(onOpenFile) },
                    onOpenFileActions = { id -> group.documents.firstOrNull { it.id == id }?.let(onShowFileActions) },
                )
            }
        }
    }
}

/**
 * The favourites tab: the toolbar (tag chips while the tag API is there), then the list or its
 * loading, error and empty states, and the load-more footer while more pages remain.
 */
@Composable
internal fun FavoriteFilesTab(
    favoriteLoading: Boolean,
    favoriteLoadingMore: Boolean,
    favoriteErrorMessage: String?,
    favoriteItems: List<FilesFavorite>,
    activeFavoriteTab: FavoriteTabKey,
    favoriteTags: List<FavoriteTagItem>,
    favoriteTagApiAvailable: Boolean,
    hasMoreFavorites: Boolean,
    favoriteMultiSelect: Boolean,
    selectedFavoriteIds: Set<String>,
    onSelectFavoriteTab: (FavoriteTabKey) -> Unit,
    onLoadMore: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCreateTag: () -> Unit,
    onShowTagActions: (FavoriteTagItem) -> Unit,
    onOpenAddFavorite: () -> Unit,
    onToggleFavoriteSelection: (FilesFavorite) -> Unit,
    onOpenFavorite: (FilesFavorite) -> Unit,
    onShowFavoriteActions: (FilesFavorite) -> Unit,
    contentBottomPadding: Dp,
    productTrackingReporter: FavoriteProductTrackingReporter,
) {
    // The bottom padding comes from the caller; the other sides are fixed.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(10),
            end = CozeTokens.Spacing.app(16),
            bottom = contentBottomPadding,
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // The toolbar is the first item in every state, so tabs, search and add stay reachable
        // during loading, errors and an empty list.
        item {
            // FavoriteToolbarItem returns a block, which runs here with this item scope.
            FavoriteToolbarItem(
                favoriteTags, activeFavoriteTab, favoriteTagApiAvailable, onSelectFavoriteTab, onOpenSearch,
                onOpenCreateTag, onShowTagActions, onOpenAddFavorite,
            ).invoke(this)
        }
        when {
            // The placeholder shows only when there are no items, so reloading a filled list keeps
            // the items visible.
            favoriteLoading && favoriteItems.isEmpty() -> item {
                FileListPlaceholder(
                    kind = FileListPlaceholderKind.Loading,
                    title = "收藏加载中",
                    descriptions = emptyList(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // An error replaces the list only when there are no items; with items present, no
            // error row is drawn here.
            favoriteErrorMessage != null && favoriteItems.isEmpty() -> item { FavoriteErrorItem(favoriteErrorMessage).invoke(this) }
            // Not loading, no error and no items: the empty state offers the add action.
            favoriteItems.isEmpty() -> item { FavoriteEmptyItem(onOpenAddFavorite).invoke(this) }
            else -> {
                // Rows are keyed through each favorite's id, so they keep their identity when the
                // list reorders or grows by load-more.
                items(count = favoriteItems.size, key = FavoriteItemsKey({ it.id }, favoriteItems)) { index ->
                    FavoriteItemsContent(
                        favoriteItems, favoriteMultiSelect, selectedFavoriteIds, onToggleFavoriteSelection,
                        onOpenFavorite, onShowFavoriteActions, productTrackingReporter,
                    ).invoke(this, index)
                }
                // The footer appears only when there are items and more pages. It shows the
                // loading presentation while a load-more runs, and otherwise the idle one wired to
                // onLoadMore.
                if (hasMoreFavorites) {
                    item {
                        FavoriteLoadMoreItem(
                            if (favoriteLoadingMore) FavoriteListLoadMorePresentation.Loading else FavoriteListLoadMorePresentation.Idle,
                            onLoadMore,
                        ).invoke(this)
                    }
                }
            }
        }
    }
}
