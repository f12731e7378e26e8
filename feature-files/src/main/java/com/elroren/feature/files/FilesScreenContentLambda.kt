/*
 * Renders the body of the files screen from values fixed when an instance is built, choosing one
 * of three views: a legacy folder listing, the cloud drive, or the favorites list. The class keeps
 * no mutable state of its own. Each user action becomes an intent sent to either the screen store
 * or the cloud drive store. For the favorites view it decides, field by field, whether data comes
 * from the favorite repository or from the page data. Callers build an instance with the current
 * values and invoke it inside a composition.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FilesPageData

/**
 * Gathers every input the body needs so it can be passed around and called as one composable. All
 * properties are vals, so later changes show up only through a new instance, except the search
 * callback. That callback is held as a State and read with .value inside invoke, so the value
 * current at composition time is used.
 */
internal class FilesScreenContentLambda(
    private val showLegacyFolder: Boolean,
    private val currentGroup: FilesGroup?,
    private val folderLoadingId: String?,
    private val folderErrorMessage: String?,
    private val store: FilesScreenStore,
    private val activeTab: FilesTab,
    private val cloudStore: CloudDriveStore,
    private val currentOnOpenDriveSearch: State<() -> Unit>,
    private val bottomNavigationContentInset: Dp,
    private val animatedCloudState: CloudDriveUiState,
    private val onCloudDriveUploadActionClick: (String) -> Unit,
    private val isRootUser: Boolean,
    private val canUpgradeStorage: Boolean,
    private val canUpgradeStorageCapacityLimit: Boolean,
    private val canPurchaseStorageExpansion: Boolean,
    private val canManageStorageExpansion: Boolean,
    private val pageVisible: Boolean,
    private val onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    private val onOpenStorageUsageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    private val onOpenStorageUsageNotice: (String) -> Unit,
    private val onOpenStorageExpansion: () -> Unit,
    private val onManageStorageExpansion: () -> Unit,
    private val onTrackCloudDriveCommerceAction: (CloudDriveCommerceActionEvent) -> Unit,
    private val favoriteRepository: FavoriteRepository?,
    private val favoriteLoading: Boolean,
    private val loading: Boolean,
    private val favoriteLoadingMore: Boolean,
    private val favoriteErrorMessage: String?,
    private val errorMessage: String?,
    private val favoritePageItems: List<FilesFavorite>,
    private val pageData: FilesPageData?,
    private val activeFavoriteTab: FavoriteTabKey,
    private val favoriteTags: List<FavoriteTagItem>,
    private val favoriteHasMore: Boolean,
    private val favoriteMultiSelect: Boolean,
    private val selectedFavoriteIds: Set<String>,
    private val favoriteProductTrackingReporter: FavoriteProductTrackingReporter
) {
    // As an operator invoke, an instance is called like a function, for example content(). Because
    // it is composable, that call must happen inside a composition.
    @Composable
    operator fun invoke() {
        // Fills the available space, and each branch places exactly one tab composable inside it.
        Column(modifier = Modifier.fillMaxSize()) {
                    // The legacy folder view replaces the tab selection only when the flag is on
                    // and a group is present. If the flag is on but currentGroup is null,
                    // activeTab decides instead.
                    if (showLegacyFolder && currentGroup != null) {
                        // The spinner shows only when the id being loaded matches this group's id.
                        // A load for another folder, or a null folderLoadingId, leaves it off.
                        // Folder taps, file taps and action requests each become one
                        // FilesScreenIntent.
                        FolderFilesTab(
                            group = currentGroup,
                            loading = folderLoadingId == currentGroup.id,
                            errorMessage = folderErrorMessage,
                            onFolderClick = { store.dispatch(FilesScreenIntent.OpenFolder(it)) },
                            onOpenFile = { store.dispatch(FilesScreenIntent.OpenFile(it)) },
                            onShowFileActions = { store.dispatch(FilesScreenIntent.OpenFileActions(it)) }
                        )
                    } else when (activeTab) {
                        // The All tab shows the cloud drive, whose events go to cloudStore rather
                        // than the screen store.
                        FilesTab.All -> {
                            // The dispatch reference is passed by position as the second argument.
                            // Top padding never drops below 104 dp: an inset of 80 dp gives 104
                            // dp, and an inset of 120 dp gives 120 dp. The same inset becomes the
                            // list's bottom padding. Native navigation is switched off, and the
                            // upload commerce context is always the page context.
                            CloudDriveContent(
                                state = animatedCloudState,
                                cloudStore::dispatch,
                                onOpenSearch = currentOnOpenDriveSearch.value,
                                onUploadActionClick = onCloudDriveUploadActionClick,
                                isRootUser = isRootUser,
                                canUpgradeStorage = canUpgradeStorage,
                                canUpgradeStorageCapacityLimit = canUpgradeStorageCapacityLimit,
                                canPurchaseStorageExpansion = canPurchaseStorageExpansion,
                                canManageStorageExpansion = canManageStorageExpansion,
                                visible = pageVisible,
                                onOpenStorageUpgrade = onOpenStorageUpgrade,
                                onOpenStorageUsageUpgrade = onOpenStorageUsageUpgrade,
                                onOpenStorageUsageNotice = onOpenStorageUsageNotice,
                                onOpenStorageExpansion = onOpenStorageExpansion,
                                onManageStorageExpansion = onManageStorageExpansion,
                                workFileUploadCommerceContext = CloudDrivePageUploadCommerceContext,
                                onTrackCommerceAction = onTrackCloudDriveCommerceAction,
                                contentTopPadding = maxOf(104.dp, bottomNavigationContentInset),
                                listBottomPadding = bottomNavigationContentInset,
                                nativeNavigationEnabled = false
                            )
                        }
                        // The Favorite tab builds each argument first, then passes them all to
                        // FavoriteFilesTab.
                        FilesTab.Favorite -> {
                            // Without a favorite repository, loading state, errors, items and tags come from the page data.
                            val uiFavoriteLoading = if (favoriteRepository != null) {
                                // When a repository exists, the dedicated favorite loading flag is
                                // used.
                                favoriteLoading
                            } else {
                                // Otherwise the general page loading flag stands in.
                                loading
                            }
                            // Loading-more, has-more, multi-select and the selected ids always
                            // come from the favorite fields, whichever source supplies the items.
                            val uiFavoriteLoadingMore = favoriteLoadingMore
                            val uiFavoriteErrorMessage = if (favoriteRepository != null) {
                                // Errors follow the same source choice as loading, so a page error
                                // can appear here only when there is no repository.
                                favoriteErrorMessage
                            } else {
                                errorMessage
                            }
                            // Items given directly from the repository side are used as they are.
                            val uiFavoriteItems = if (favoriteRepository != null) {
                                favoritePageItems
                            } else {
                                // A null pageData, or null favorites within it, gives an empty
                                // list. Each file is converted one by one, keeping its order.
                                pageData?.favorites.orEmpty().map { file ->
                                    file.toFilesFavorite()
                                }
                            }
                            // The selected favorite tab always comes from the field, whichever
                            // source is used.
                            val uiFavoriteTab = activeFavoriteTab
                            // Tags follow the same repository-or-page-data choice as items.
                            val uiFavoriteTags = if (favoriteRepository != null) {
                                favoriteTags
                            } else {
                                // Page-data tags only carry an id and a name; the description is left
                                // empty because this source does not provide one.
                                pageData?.favoriteTags.orEmpty().map { tag ->
                                    FavoriteTagItem(
                                        id = tag.id,
                                        name = tag.name,
                                        description = ""
                                    )
                                }
                            }
                            // This flag is true exactly when a repository exists, the same
                            // condition that picks every source above.
                            val uiFavoriteTagApiAvailable = favoriteRepository != null
                            val uiFavoriteHasMore = favoriteHasMore
                            val uiFavoriteMultiSelect = favoriteMultiSelect
                            val uiSelectedFavoriteIds = selectedFavoriteIds
                            // Tag actions, selection toggles and favorite actions dispatch only
                            // the item's id, while OpenFavorite dispatches the whole item. The
                            // bottom padding reuses the navigation inset, with no minimum applied.
                            FavoriteFilesTab(
                                favoriteLoading = uiFavoriteLoading,
                                favoriteLoadingMore = uiFavoriteLoadingMore,
                                favoriteErrorMessage = uiFavoriteErrorMessage,
                                favoriteItems = uiFavoriteItems,
                                activeFavoriteTab = uiFavoriteTab,
                                favoriteTags = uiFavoriteTags,
                                favoriteTagApiAvailable = uiFavoriteTagApiAvailable,
                                hasMoreFavorites = uiFavoriteHasMore,
                                favoriteMultiSelect = uiFavoriteMultiSelect,
                                selectedFavoriteIds = uiSelectedFavoriteIds,
                                onSelectFavoriteTab = { store.dispatch(FilesScreenIntent.SelectFavoriteTab(it)) },
                                onLoadMore = { store.dispatch(FilesScreenIntent.LoadMoreFavorites) },
                                onOpenSearch = { store.dispatch(FilesScreenIntent.OpenFavoriteSearch) },
                                onOpenCreateTag = { store.dispatch(FilesScreenIntent.OpenCreateTag) },
                                onShowTagActions = { store.dispatch(FilesScreenIntent.OpenTagActions(it.id)) },
                                onOpenAddFavorite = { store.dispatch(FilesScreenIntent.OpenAddFavorite) },
                                onToggleFavoriteSelection = {
                                    store.dispatch(FilesScreenIntent.ToggleFavoriteSelection(it.id))
                                },
                                onOpenFavorite = { store.dispatch(FilesScreenIntent.OpenFavorite(it)) },
                                onShowFavoriteActions = { store.dispatch(FilesScreenIntent.OpenFavoriteActions(it.id)) },
                                contentBottomPadding = bottomNavigationContentInset,
                                productTrackingReporter = favoriteProductTrackingReporter
                            )
                        }
                    }
                }
    }

}
