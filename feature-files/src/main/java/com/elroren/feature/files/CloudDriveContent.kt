/*
 * Renders the drive browser from one CloudDriveUiState snapshot and turns each gesture into a
 * CloudDriveIntent passed to dispatch, so this function keeps no state of its own. A lazy column
 * stacks optional header items above one body item, chosen by a when over loading, error and item
 * count. A bottom control drawn over the list depends on selection mode. The storage dialog host
 * and the overlay host are composed after the Box, outside it, and both read the same state. Host
 * callbacks are only invoked here, for the quota, upgrade and commerce flows.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveQuotaStatus
import com.elroren.ui.theme.CozeTokens

/**
 * The drive's browsing content, as the chat files panel and the files screen show it: the search
 * row, the breadcrumb inside a folder, the storage row and quota notice at the root, then the
 * list (or its loading, error and empty states) with the flat view's load-more footer. A selection
 * shows the selection bar, otherwise the upload action; the storage info dialog and the other
 * sheets and dialogs (CloudDriveOverlayHost) follow the drive's overlay. Every action goes to dispatch.
 *
 * showStorage hides the storage row and notice; searchPage is the drive's search page (the field
 * takes focus and clearing it leaves search through onExitSearch). The upload action's commerce
 * component (when the quota is full) is reported through onUploadActionClick and
 * onTrackCommerceAction before the upload actions open. isRootUser and nativeNavigationEnabled
 * are not read here.
 */
@Composable
internal fun CloudDriveContent(
    state: CloudDriveUiState,
    dispatch: (CloudDriveIntent) -> Unit,
    showStorage: Boolean = true,
    searchPage: Boolean = false,
    searchPlaceholder: String = "搜索文件",
    onOpenSearch: (() -> Unit)? = null,
    onExitSearch: (() -> Unit)? = null,
    contentTopPadding: Dp = 0.dp,
    listBottomPadding: Dp = 0.dp,
    onQuoteFile: ((DriveItem.File) -> Unit)? = null,
    onUploadActionClick: (String) -> Unit = {},
    isRootUser: Boolean = false,
    canUpgradeStorage: Boolean = false,
    canUpgradeStorageCapacityLimit: Boolean = false,
    canPurchaseStorageExpansion: Boolean = false,
    canManageStorageExpansion: Boolean = false,
    visible: Boolean = true,
    onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit = {},
    onOpenStorageUsageUpgrade: (DriveStorageUpgradeRequest) -> Unit = onOpenStorageUpgrade,
    onOpenStorageUsageNotice: (String) -> Unit = {},
    onOpenStorageExpansion: () -> Unit = {},
    onManageStorageExpansion: () -> Unit = {},
    workFileUploadCommerceContext: CloudDriveCommerceTrackingContext = CloudDrivePageUploadCommerceContext,
    onTrackCommerceAction: ((CloudDriveCommerceActionEvent) -> Unit)? = null,
    nativeNavigationEnabled: Boolean = true,
) {
    // A null overview makes quota null. That skips the storage rows below and is passed unchanged
    // to cloudDriveUploadCommerceComponent.
    val quota = state.overview?.quota
    // Any running operation marks the list and the selection bar busy, whatever its kind.
    val busy = state.operation != null
    // The Box lets the selection bar or upload button float over the bottom of the list.
    Box(Modifier.fillMaxSize()) {
        // The extra 72 dp of bottom padding lets the last row scroll clear of the floating
        // control. With listBottomPadding of 0 the list ends 72 dp above the bottom, while the
        // control sits listBottomPadding plus s4 above it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = contentTopPadding,
                end = CozeTokens.Spacing.app(16),
                bottom = listBottomPadding + 72.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The search item is always the first row, on the search page as well.
            item { CloudDriveSearchItem(onOpenSearch, state, searchPlaceholder, searchPage, onExitSearch, dispatch).invoke(this) }
            // A breadcrumb appears only inside a folder, and never on the search page.
            if (!state.isRoot && !searchPage) {
                item { DriveBreadcrumb(state.locationStack) { index -> dispatch(CloudDriveIntent.NavigateToLocation(index)) } }
            }
            // The storage row and notice belong to the root, and only while no search runs.
            if (showStorage && quota != null && state.isRoot && state.keyword.isBlank()) {
                item { CloudDriveStorageRowItem(quota, dispatch).invoke(this) }
                // The quota notice is added only when the quota status is anything other than
                // Normal.
                if (quota.status != DriveQuotaStatus.Normal) {
                    item {
                        CloudDriveQuotaItem(
                            quota, canPurchaseStorageExpansion, onTrackCommerceAction, workFileUploadCommerceContext,
                            onOpenStorageExpansion, canUpgradeStorage, onOpenStorageUpgrade,
                        ).invoke(this)
                    }
                }
            }
            when {
                // Placeholders show only while nothing is listed, so a refresh keeps the list.
                state.loading && state.items.isEmpty() -> item {
                    // Because when takes the first match, loading with an empty list shows this
                    // placeholder even if an error is also set.
                    FileListPlaceholder(
                        kind = FileListPlaceholderKind.Loading,
                        title = "文件加载中",
                        descriptions = listOf("正在为您加载文件数据，请稍后..."),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // The branch tests state.error, but the placeholder displays state.loadError.
                state.error != null && state.items.isEmpty() -> item {
                    FileListPlaceholder(
                        kind = FileListPlaceholderKind.Error,
                        title = "文件加载失败",
                        descriptions = listOf("数据获取失败，请稍后重试"),
                        error = state.loadError,
                        onRetry = { dispatch(CloudDriveIntent.Retry) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Reached only when the list is empty and neither loading nor an error applies.
                state.items.isEmpty() -> item {
                    when {
                        // A blank keyword means the folder itself is empty rather than a search
                        // that found nothing.
                        state.keyword.isBlank() -> SearchEmptyItem(state).invoke(this)
                        // Only the search page with an exit callback gets this variant. Other
                        // searches fall to EmptySearchItem, even when onExitSearch is null.
                        searchPage && onExitSearch != null -> CloudDriveSearchEmptyItem(onExitSearch).invoke(this)
                        else -> EmptySearchItem(onExitSearch, dispatch).invoke(this)
                    }
                }
                else -> {
                    item {
                        // The whole list is a single lazy item, and flatMode feeds both flatMode
                        // and flatStyle. A menu shows only when the overlay is an ItemMenu, since
                        // any other overlay casts to null. Closing a menu dispatches
                        // DismissOverlay.
                        DriveItemList(
                            items = state.items,
                            flatMode = state.flatMode,
                            flatStyle = state.flatMode,
                            highlightKeyword = state.keyword,
                            selectedItemIds = state.selectedItemIds,
                            selectionMode = state.selectionMode,
                            activeMenu = state.overlay as? CloudDriveOverlay.ItemMenu,
                            busy = busy,
                            onOpen = { dispatch(CloudDriveIntent.OpenItem(it)) },
                            onMenuExpandedChange = { item, open ->
                                dispatch(if (open) CloudDriveIntent.OpenItemMenu(item) else CloudDriveIntent.DismissOverlay)
                            },
                            onDownload = { dispatch(CloudDriveIntent.Download(it)) },
                            onFavorite = { dispatch(CloudDriveIntent.Favorite(it)) },
                            onQuote = onQuoteFile,
                            onRename = { dispatch(CloudDriveIntent.RequestRename(it)) },
                            onDelete = { dispatch(CloudDriveIntent.RequestDelete(listOf(it))) },
                        )
                    }
                    // The load-more footer exists only in flat mode, after the list.
                    if (state.flatMode) {
                        item {
                            // More pages are offered while flatNextOffset is non-null. A null
                            // offset means the end was reached.
                            DriveFlatLoadMore(
                                hasMore = state.flatNextOffset != null,
                                loading = state.loadingMore,
                                error = state.loadMoreError,
                                onLoadMore = { dispatch(CloudDriveIntent.LoadMore) },
                            )
                        }
                    }
                }
            }
        }
        // The selection bar and the upload button share this bottom anchor. The bar adds its own
        // horizontal inset.
        val bottomModifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = listBottomPadding + CozeTokens.Spacing.s4)
        // Selection mode takes precedence. The upload button shows only outside the search page
        // and while visible is true.
        if (state.selectionMode) {
            DriveSelectionBar(
                selectedCount = state.selectedItemIds.size,
                busy = busy,
                onDelete = { dispatch(CloudDriveIntent.RequestDelete(state.selectedItems)) },
                onDownload = { dispatch(CloudDriveIntent.RequestSelectedDownload) },
                onCancel = { dispatch(CloudDriveIntent.CancelSelection) },
                modifier = bottomModifier.padding(horizontal = CozeTokens.Spacing.app(16)),
            )
        } else if (!searchPage && visible) {
            // When the quota yields no commerce component, nothing is tracked or reported. The
            // upload-actions intent is still dispatched afterwards in both cases.
            CloudDriveUploadActionButton(
                onClick = {
                    cloudDriveUploadCommerceComponent(
                        quota, canUpgradeStorage, canUpgradeStorageCapacityLimit, canPurchaseStorageExpansion,
                    )?.let { component ->
                        trackCommerce(onTrackCommerceAction, cloudDriveUploadEntranceClickEvent(component, workFileUploadCommerceContext))
                        // The component is reported before the upload actions open.
                        onUploadActionClick(component)
                    }
                    dispatch(CloudDriveIntent.OpenUploadActions)
                },
                modifier = bottomModifier,
            )
        }
    }
    // StorageDialogHost returns a composable that is invoked at once, so the dialog composes
    // alongside the Box.
    StorageDialogHost(state, onOpenStorageUsageNotice, dispatch)()
    // The overlay host receives the same upgrade and expansion callbacks and flags, and draws the
    // sheets and dialogs for the current overlay.
    CloudDriveOverlayHost(
        state, dispatch, canUpgradeStorage, canPurchaseStorageExpansion, canManageStorageExpansion,
        onOpenStorageUpgrade, onOpenStorageUsageUpgrade, onOpenStorageExpansion, onManageStorageExpansion,
    )
}
