/*
 * Feeds feature-files' FilesScreen with callbacks and with storage-commerce state derived in this
 * route. A single effect loads the subscription detail and the upgrade dialog's prepared data. For
 * a root user on an upgradable level, it also loads the next level that lifts the capacity limit.
 * The effect is keyed on the upgrade account and on the expansion controller's refresh token. That
 * token is also handed to the screen, so an applied expansion reloads both the commerce state and
 * the screen's storage. The three results are held in state that is reset whenever the account
 * snapshot changes. They decide which upgrade and expansion entries the screen enables.
 */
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
 * account's subscription detail; an applied expansion reloads the drive's storage.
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
    // Only true is reported, when the tab becomes active; nothing in this route reports false.
    LaunchedEffect(isTabActive) {
        if (isTabActive) onBottomNavigationShown(true)
    }
    val scope = rememberCoroutineScope()
    // The first callback ignores its argument, and platform-action errors appear as error toasts.
    // The drive album picker gets the inverse of useSystemPhotoPicker.
    val albumActions = rememberChatPlatformActions({ _ -> }, CozeToastManager::showError)
    val albumPicker = rememberCozeDriveAlbumPickerController(albumActions.albumDataSource, !albumActions.useSystemPhotoPicker)
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(DriveStorageUpgradeHeaderPreloadRequest, repositories, runtime, navigate)
    // These three holders are keyed on upgradeAccount, so an account change drops the old values
    // until the effect below reloads them.
    val preparedUpgradeData = remember(upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }
    val nextCapacityLimitLevel = remember(upgradeAccount) { mutableStateOf<Int?>(null) }
    var subscriptionDetail by remember(upgradeAccount) { mutableStateOf<SubscriptionDetail?>(null) }
    // A null eligibility flag counts as not root.
    val isRootUser = upgradeAccount.eligibility.isRootUser == true
    val trackingRouteContext = cozeProductionRouteHistory().toTrackingRouteContext()
    val presentWebPage = rememberPresentedWebPageConfigAction(runtime)
    // As the chat's files panel: the detail, the upgrade dialog's prepared data and, for a root user whose level may
    // upgrade, the next plan level that lifts the capacity limit.
    LaunchedEffect(repositories.commerceRepository, upgradeAccount, storageExpansionController.refreshRequestToken) {
        // A failed load yields null, which clears the prepared data and the next level and turns
        // off every upgrade and expansion entry.
        val detail = repositories.commerceRepository.getSubscriptionDetail().getOrNull()
        subscriptionDetail = detail
        preparedUpgradeData.value = detail?.let {
            // Prepared data is kept only while its account equals the current snapshot. A result
            // built for another account is discarded.
            upgradeDialogHost.prepare(it, setOf(DriveStorageUpgradeHeaderPreloadRequest.benefitType, DriveCapacityLimitUpgradeHeaderPreloadRequest.benefitType))
        }?.takeIf { it.account == upgradeAccount }
        // Example: currentLevel 2, enableUpgradeLevels containing 2, plan levels [1,2,3] and team
        // levels [3,4] give [3,4], which goes to getStorageCapacityLimitUpgradeLevel(2, [3,4]). A
        // missing detail counts as level 0.
        val level = detail?.currentLevel ?: 0
        val levels = if (isRootUser && detail?.enableUpgradeLevels?.contains(level) == true) {
            (detail.plans + detail.teamPlans).map { it.level }.distinct().filter { it > level }
        } else emptyList()
        // An empty list skips the repository call and leaves null, which hides the capacity-limit
        // upgrade.
        nextCapacityLimitLevel.value = levels.takeIf { it.isNotEmpty() }
            ?.let { repositories.commerceRepository.getStorageCapacityLimitUpgradeLevel(level, it).getOrNull() }
    }
    // The initial tab is All when filesRouteTab returns null. canUpgradeStorage repeats the
    // effect's enableUpgradeLevels check against the current detail. Expansion purchase is off
    // while the detail is null.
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
        canUpgradeStorageCapacityLimit = isRootUser && nextCapacityLimitLevel.value != null,
        canPurchaseStorageExpansion = subscriptionDetail?.canPurchaseStorageExpansion == true,
        onCloudDriveUploadActionClick = { title -> scope.launch { trackCloudDriveUploadAction(runtime, title, trackingRouteContext) } },
        onOpenStorageUpgrade = { request ->
            scope.launch {
                // Receives the prepared-data and next-level state holders themselves, so it reads
                // whatever the effect has stored by the time it runs.
                openChatDriveUpgradeDialog(
                    repositories, upgradeAccount, request, upgradeDialogHost, preparedUpgradeData, nextCapacityLimitLevel,
                )
            }
        },
        onOpenStorageUsageNotice = { url -> storageUsageNoticePageConfig(url)?.let(presentWebPage) },
        onOpenStorageExpansion = { storageExpansionController.open(subscriptionDetail) },
        storageExpansionRefreshRequestToken = storageExpansionController.refreshRequestToken,
        onTrackCloudDriveCommerceAction = cloudDriveCommerceActionTracker(scope, subscriptionDetail, trackingRouteContext, repositories, runtime),
        diagnostics = repositories.cloudDriveDiagnostics(),
    )
}
