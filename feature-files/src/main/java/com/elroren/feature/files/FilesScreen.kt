/*
 * The composable owns two stores, each kept by a remember keyed on its repositories and the
 * composition scope. Each is disposed when it leaves composition or is replaced. Both states and
 * the transfer task list are collected with lifecycle awareness. The caller's callbacks are
 * wrapped in updated-state holders and handed once to the long-running effect collectors.
 * Visibility, tab and storage-refresh inputs become intents dispatched from keyed effects. The
 * layout stacks the header and content column, then the favourite multi-select bar, then the
 * overlay host, so later children draw on top.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.FileBrowseModeRepository
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.FilesRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

/**
 * The files page (the drive tab): the All/Favorite tabs with their header actions over
 * FilesScreenContentLambda, driven by a FilesScreenStore (legacy folders and favorites) and a
 * CloudDriveStore (the drive). Both stores' effects reach the callbacks through
 * FilesScreenEffectCollector and CloudDriveCallbackEffectCollector. Back walks up an open drive
 * folder or legacy folder before it leaves through onBack. The store's overlays draw through
 * FilesScreenOverlayHost, the favorite multi-select bar over the list.
 */
@Composable
fun FilesScreen(
    filesRepository: FilesRepository,
    cloudDriveRepository: CloudDriveRepository,
    fileTransferRepository: FileTransferRepository,
    onBack: () -> Unit,
    onOpenFile: (FilesDocument) -> Unit,
    onOpenDriveFile: (DriveItem.File) -> Unit,
    onOpenDriveSearch: () -> Unit,
    onOpenFavoriteSearch: () -> Unit,
    onOpenFavorite: (String) -> Unit,
    onOpenTransferList: () -> Unit,
    filePreviewRepository: FilePreviewRepository? = null,
    favoriteRepository: FavoriteRepository? = null,
    fileBrowseModeRepository: FileBrowseModeRepository? = null,
    initialTab: FilesTab = FilesTab.All,
    onActiveTabChange: (FilesTab) -> Unit = {},
    onOpenListeningMinute: (String) -> Unit = {},
    onOpenPodcast: (fileUri: String, fileUrl: String, fileName: String, isClaw: Boolean) -> Unit = { _, _, _, _ -> },
    openWechat: suspend () -> Boolean = { false },
    pickFavoriteFile: suspend (FilesFavoritePickKind) -> FilesPickedFavorite? = { null },
    pickDriveFiles: suspend (Boolean) -> List<DriveUploadFile> = { emptyList() },
    pageVisible: Boolean = true,
    bottomNavigationContentInset: Dp = 0.dp,
    isRootUser: Boolean = false,
    canUpgradeStorage: Boolean = false,
    canUpgradeStorageCapacityLimit: Boolean = false,
    canPurchaseStorageExpansion: Boolean = false,
    canManageStorageExpansion: Boolean = false,
    onCloudDriveUploadActionClick: (String) -> Unit = {},
    onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit = {},
    onOpenStorageUsageUpgrade: (DriveStorageUpgradeRequest) -> Unit = onOpenStorageUpgrade,
    onOpenStorageUsageNotice: (String) -> Unit = {},
    onOpenStorageExpansion: () -> Unit = {},
    onManageStorageExpansion: () -> Unit = {},
    onTrackCloudDriveCommerceAction: (CloudDriveCommerceActionEvent) -> Unit = {},
    storageExpansionRefreshRequestToken: Int = 0,
    diagnostics: CloudDriveDiagnostics = CloudDriveDiagnostics(),
    favoriteProductTrackingReporter: FavoriteProductTrackingReporter = NoopFavoriteProductTrackingReporter,
    rootTabProductTrackingReporter: FilesRootTabProductTrackingReporter? = null,
    rootTabTrackingFromPath: String = "",
    showFeedback: (String) -> Unit = CozeToastManager::showText,
    showError: (String) -> Unit = CozeToastManager::showError,
) {
    // This scope is part of both stores' remember keys. A new scope, which only comes with a new
    // composition, therefore rebuilds both stores.
    val scope = rememberCoroutineScope()
    // The store is rebuilt only when one of these keys changes. initialTab and whether
    // favoriteRepository is present are read once at creation, and later tab changes reach the
    // store through the ExternalTabChanged intent. The download lambda builds task ids as "files-"
    // plus the URL's hash code, so the same URL always gives the same id.
    val storeOwner = remember(filesRepository, filePreviewRepository, favoriteRepository, fileTransferRepository, scope) {
        FeatureStoreOwner(
            FilesScreenStore(
                scope,
                DefaultFilesScreenActor(
                    filesRepository,
                    filePreviewRepository,
                    favoriteRepository,
                    { kind -> pickFavoriteFile(kind) },
                    { name, url -> fileTransferRepository.addDownloadTask("files-${url.hashCode()}", name, url) },
                    diagnostics,
                ),
                initialTab,
                favoriteRepository != null,
            ),
        )
    }
    // The drive store has its own keys, so changing only filesRepository or filePreviewRepository
    // leaves the drive store and its state in place.
    val cloudStoreOwner = remember(cloudDriveRepository, favoriteRepository, fileBrowseModeRepository, fileTransferRepository, scope) {
        FeatureStoreOwner(
            CloudDriveStore(
                scope,
                DefaultCloudDriveActor(cloudDriveRepository, favoriteRepository, fileBrowseModeRepository),
                fileTransferRepository,
                diagnostics = diagnostics,
            ),
        )
    }
    // Each owner is disposed when it leaves composition, or when its remember key changes and a
    // new owner takes its place.
    DisposableEffect(storeOwner) { onDispose { storeOwner.dispose() } }
    DisposableEffect(cloudStoreOwner) { onDispose { cloudStoreOwner.dispose() } }
    val store = storeOwner.store
    val cloudStore = cloudStoreOwner.store
    val state by store.state.collectAsStateWithLifecycle()
    val cloudState by cloudStore.state.collectAsStateWithLifecycle()
    val transferTasks by fileTransferRepository.tasks.collectAsStateWithLifecycle()
    // Only pending, uploading, downloading and paused tasks count as active. A task in any other
    // status does not add to the header's transfer badge count.
    val activeTransferCount = transferTasks.count {
        it.status == FileTransferStatus.Pending ||
            it.status == FileTransferStatus.Uploading ||
            it.status == FileTransferStatus.Downloading ||
            it.status == FileTransferStatus.Paused
    }

    // These holders are created once and updated on every recomposition. The collectors started
    // below, once per store, therefore always call the latest callbacks without restarting.
    val currentOnBack = rememberUpdatedState(onBack)
    val currentOnActiveTabChange = rememberUpdatedState(onActiveTabChange)
    val currentOnOpenFavoriteSearch = rememberUpdatedState(onOpenFavoriteSearch)
    val currentOnOpenTransferList = rememberUpdatedState(onOpenTransferList)
    val currentOnOpenFile = rememberUpdatedState(onOpenFile)
    val currentOnOpenListeningMinute = rememberUpdatedState(onOpenListeningMinute)
    val currentOnOpenFavorite = rememberUpdatedState(onOpenFavorite)
    val currentOnOpenPodcast = rememberUpdatedState(onOpenPodcast)
    val currentOpenWechat = rememberUpdatedState(openWechat)
    val currentShowError = rememberUpdatedState(showError)
    val currentShowFeedback = rememberUpdatedState(showFeedback)
    val currentOnOpenDriveFile = rememberUpdatedState(onOpenDriveFile)
    val currentPickDriveFiles = rememberUpdatedState(pickDriveFiles)
    // The lambda is rebuilt on every recomposition, and the holder keeps the newest one. A null
    // URL throws through error() before any task is added, so the failure surfaces in whoever
    // invoked the download.
    val currentDownloadFile = rememberUpdatedState<suspend (String, String?) -> Unit> { name, url ->
        fileTransferRepository.addDownloadTask("files-${url.hashCode()}", name, url ?: error("下载地址为空"))
    }
    val currentOnOpenDriveSearch = rememberUpdatedState(onOpenDriveSearch)
    val currentRootTabReporter = rememberUpdatedState(rootTabProductTrackingReporter)
    // Collection is keyed on the store alone, so it keeps running across recompositions and
    // restarts only when the store is replaced.
    LaunchedEffect(store) {
        store.effects.collect(
            FilesScreenEffectCollector(
                currentOnBack, currentOnActiveTabChange, currentOnOpenFavoriteSearch, currentOnOpenTransferList,
                currentOnOpenFile, currentOnOpenListeningMinute, currentOnOpenFavorite, currentOnOpenPodcast,
                currentOpenWechat, currentShowError, currentShowFeedback,
            ),
        )
    }
    // The drive collector also receives cloudStore itself, alongside the callbacks, so it can work
    // against the same store it collects from.
    LaunchedEffect(cloudStore) {
        cloudStore.effects.collect(
            CloudDriveCallbackEffectCollector(
                currentOnBack, currentOnOpenTransferList, currentOnOpenDriveFile, currentPickDriveFiles,
                cloudStore, currentShowError, currentDownloadFile, currentShowFeedback,
            ),
        )
    }
    // A tab chosen from outside (the route's tab query) is handed to the store without notifying back.
    LaunchedEffect(store, initialTab) { store.dispatch(FilesScreenIntent.ExternalTabChanged(initialTab)) }
    // Each time the page becomes visible, both stores get a visible intent. Going hidden notifies
    // only the drive store, and the files store receives nothing.
    LaunchedEffect(store, cloudStore, pageVisible) {
        if (pageVisible) {
            store.dispatch(FilesScreenIntent.ScreenVisible)
            cloudStore.dispatch(CloudDriveIntent.Visible)
        } else {
            cloudStore.dispatch(CloudDriveIntent.Hidden)
        }
    }
    // As the chat's files panel: each new positive token (an applied expansion) reloads the drive and its storage.
    val handledStorageExpansionToken = remember(cloudStore) { mutableIntStateOf(0) }
    // The handled token is remembered per drive store, so each positive token is applied once. For
    // example, token 3 arriving while the page is hidden waits until the page is visible,
    // dispatches once, and is then ignored until the token changes. Zero never triggers, and a new
    // drive store starts back at 0 and reapplies the current token.
    LaunchedEffect(cloudStore, pageVisible, storageExpansionRefreshRequestToken) {
        if (pageVisible && storageExpansionRefreshRequestToken > 0 &&
            storageExpansionRefreshRequestToken != handledStorageExpansionToken.intValue
        ) {
            handledStorageExpansionToken.intValue = storageExpansionRefreshRequestToken
            cloudStore.dispatch(CloudDriveIntent.StorageExpansionApplied)
        }
    }
    // The drive folder counts as open only on the All tab and away from the drive root, so the
    // Favorite tab never routes back presses to the drive.
    val showDriveFolder = state.activeTab == FilesTab.All && !cloudState.isRoot
    // The handler is enabled only while the page is visible and some folder is open. At the top
    // level, back is not intercepted here, and its handling is left to the host.
    FilesPlatformBackHandler(enabled = pageVisible && (showDriveFolder || state.showFolder)) {
        // The drive folder takes precedence. When both a drive folder and a legacy folder are
        // open, back goes to the drive store first.
        if (showDriveFolder) cloudStore.dispatch(CloudDriveIntent.Back) else store.dispatch(FilesScreenIntent.BackRequested)
    }
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cozeStatusBarsPadding()
                .height(FilesHeaderHeight)
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // FilesTabsContent returns a composable that is invoked immediately, so the tabs draw
            // inside this header row.
            FilesTabsContent(state.activeTab, currentRootTabReporter, rootTabTrackingFromPath, store)()
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
            val currentGroup = state.currentGroup
            // The header actions are gathered into one object and invoked as its receiver. The
            // archive label is null when no legacy group is open.
            with(
                FilesHeaderActions(
                    animatedShowDriveFolder = showDriveFolder,
                    animatedCloudState = cloudState,
                    cloudStore = cloudStore,
                    activeTransferCount = activeTransferCount,
                    showLegacyFolder = state.showFolder,
                    folderArchiveActionText = currentGroup?.let {
                        // The label switches while an archive operation for this exact group id is
                        // running, so archiving a different group leaves it unchanged.
                        if (state.isRunning(FilesScreenOperation.ArchiveFolder(it.id))) "打包中" else "打包下载"
                    },
                    activeTab = state.activeTab,
                    currentGroup = currentGroup,
                    store = store,
                ),
            ) { invoke() }
        }
        // As with the tabs, the content composable is built from the current state of both stores
        // and invoked immediately, below the header in the same column.
        FilesScreenContentLambda(
            showLegacyFolder = state.showFolder,
            currentGroup = state.currentGroup,
            folderLoadingId = state.folderLoadingId,
            folderErrorMessage = state.folderError,
            store = store,
            activeTab = state.activeTab,
            cloudStore = cloudStore,
            currentOnOpenDriveSearch = currentOnOpenDriveSearch,
            bottomNavigationContentInset = bottomNavigationContentInset,
            animatedCloudState = cloudState,
            onCloudDriveUploadActionClick = onCloudDriveUploadActionClick,
            isRootUser = isRootUser,
            canUpgradeStorage = canUpgradeStorage,
            canUpgradeStorageCapacityLimit = canUpgradeStorageCapacityLimit,
            canPurchaseStorageExpansion = canPurchaseStorageExpansion,
            canManageStorageExpansion = canManageStorageExpansion,
            pageVisible = pageVisible,
            onOpenStorageUpgrade = onOpenStorageUpgrade,
            onOpenStorageUsageUpgrade = onOpenStorageUsageUpgrade,
            onOpenStorageUsageNotice = onOpenStorageUsageNotice,
            onOpenStorageExpansion = onOpenStorageExpansion,
            onManageStorageExpansion = onManageStorageExpansion,
            onTrackCloudDriveCommerceAction = onTrackCloudDriveCommerceAction,
            favoriteRepository = favoriteRepository,
            favoriteLoading = state.favoriteLoading,
            loading = state.rootLoading,
            favoriteLoadingMore = state.favoriteLoadingMore,
            favoriteErrorMessage = state.favoriteError,
            errorMessage = state.rootError,
            favoritePageItems = state.favoriteItems,
            pageData = state.pageData,
            activeFavoriteTab = state.activeFavoriteTab,
            favoriteTags = state.favoriteTags,
            favoriteHasMore = state.favoriteHasMore,
            favoriteMultiSelect = state.selectionMode,
            selectedFavoriteIds = state.selectedFavoriteIds,
            favoriteProductTrackingReporter = favoriteProductTrackingReporter,
        )()
    }
    // The bar exists only in selection mode. It is aligned to the bottom of the Box and lifted by
    // the bottom navigation inset, so it sits over the list above that inset.
    if (state.selectionMode) {
        // The delete action only dispatches a request intent. While the batch-delete operation
        // runs, batchDeleting is passed as true.
        FavoriteMultiSelectToolbar(
            selectedCount = state.selectedFavoriteIds.size,
            batchDeleting = state.isRunning(FilesScreenOperation.BatchFavoriteDelete),
            onDelete = { store.dispatch(FilesScreenIntent.RequestBatchFavoriteDelete) },
            onCancel = { store.dispatch(FilesScreenIntent.ExitMultiSelect) },
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = bottomNavigationContentInset),
        )
    }
    // As the last child of the Box, the overlay host draws over both the column and the
    // multi-select bar.
    FilesScreenOverlayHost(state, store)
    }
}
