package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.files.FilesScreen
import com.elroren.feature.files.FilesTab
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.externalapp.CozeExternalApp
import com.elroren.runtime.externalapp.CozeExternalAppOpenResult
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

/**
 * The drive root tab: feature-files' FilesScreen on the production repositories, with the tab the
 * route's query names ("files?tab=favorites"). Files open in the file viewer, drive files in their
 * preview route, favorites in the favorite preview; the searches, the transfer list, podcasts and
 * listening minutes open their routes. The tab bar is shown while this tab is active; back from
 * the screen's top level goes home. Uploads pick through the album picker and the platform picker,
 * as the chat's files panel does, and the storage upgrade and expansion entries follow the
 * account's subscription detail.
 */
@Composable
internal fun CozeFilesRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    storageExpansionController: StorageExpansionPurchaseHostController,
    isTabActive: Boolean,
    navigate: (String) -> Unit,
    onBackHome: () -> Unit,
    bottomNavigationContentInset: Dp,
    onBottomNavigationShown: (Boolean) -> Unit,
) {
    LaunchedEffect(isTabActive) {
        if (isTabActive) onBottomNavigationShown(true)
    }
    val scope = rememberCoroutineScope()
    val albumActions = rememberChatPlatformActions({ _ -> }, CozeToastManager::showError)
    val albumPicker = rememberCozeDriveAlbumPickerController(albumActions.albumDataSource, !albumActions.useSystemPhotoPicker)
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(DriveStorageUpgradeHeaderPreloadRequest, repositories, runtime, navigate)
    val preparedUpgradeData = remember(upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }
    val nextCapacityLimitLevel = remember(upgradeAccount) { mutableStateOf<Int?>(null) }
    var subscriptionDetail by remember(upgradeAccount) { mutableStateOf<SubscriptionDetail?>(null) }
    LaunchedEffect(repositories.commerceRepository, upgradeAccount, storageExpansionController.refreshRequestToken) {
        subscriptionDetail = repositories.commerceRepository.getSubscriptionDetail().getOrNull()
    }
    val isRootUser = upgradeAccount.eligibility.isRootUser == true
    FilesScreen(
        filesRepository = repositories.filesRepository,
        cloudDriveRepository = repositories.cloudDriveRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        onBack = onBackHome,
        onOpenFile = { document ->
            navigate(cozeFileViewerRoute(fileUri = document.fileUri, fileName = document.name, from = "files", fileUrl = document.fileUrl))
        },
        onOpenDriveFile = { file -> navigate(cloudDriveSearchFilePreviewRoute(file)) },
        onOpenDriveSearch = { navigate("files/cloud-drive-search") },
        onOpenFavoriteSearch = { navigate(CozeRoutes.FavoriteSearch) },
        onOpenFavorite = { favoriteId -> navigate(cozeFavoritePreviewRoute(favoriteId, "files", "")) },
        onOpenTransferList = { navigate(CozeRoutes.FilesTransferList) },
        filePreviewRepository = repositories.filePreviewRepository,
        favoriteRepository = repositories.favoriteRepository,
        fileBrowseModeRepository = repositories.fileBrowseModeRepository,
        initialTab = filesRouteTab(route) ?: FilesTab.All,
        onOpenListeningMinute = { meetingId -> navigate(cozeListeningMeetingFileRoute(meetingId)) },
        onOpenPodcast = { fileUri, fileUrl, fileName, isClaw ->
            navigate(cozePodcastDetailRoute(fileUri, fileUrl, fileName, "files", isClaw))
        },
        openWechat = { runtime.externalApp.open(CozeExternalApp.Wechat) == CozeExternalAppOpenResult.Opened },
        pickFavoriteFile = { kind -> pickProductionFavoriteWithDiagnostics(runtime, kind, repositories.slardarReporter) },
        pickDriveFiles = { imagesOnly -> pickChatDriveFiles(albumPicker, runtime, imagesOnly) },
        pageVisible = isTabActive,
        bottomNavigationContentInset = bottomNavigationContentInset,
        isRootUser = isRootUser,
        canUpgradeStorage = canUpgradeDriveStorage(
            isRootUser,
            subscriptionDetail?.let { it.enableUpgradeLevels?.contains(it.currentLevel) } == true,
        ),
        canPurchaseStorageExpansion = subscriptionDetail?.canPurchaseStorageExpansion == true,
        onOpenStorageUpgrade = { request ->
            scope.launch {
                openChatDriveUpgradeDialog(
                    repositories, upgradeAccount, request, upgradeDialogHost, preparedUpgradeData, nextCapacityLimitLevel,
                )
            }
        },
        onOpenStorageExpansion = { storageExpansionController.open(subscriptionDetail) },
        diagnostics = repositories.cloudDriveDiagnostics(),
    )
}
