package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.Dp
import com.elroren.feature.files.FilesScreen
import com.elroren.feature.files.FilesTab
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The drive root tab: feature-files' FilesScreen on the production repositories, with the tab the
 * route's query names ("files?tab=favorites"). Files open in the file viewer, drive files in their
 * preview route, favorites in the favorite preview; the searches, the transfer list, podcasts and
 * listening minutes open their routes. The tab bar is shown while this tab is active; back from
 * the screen's top level goes home. Storage upgrade and expansion entries are not wired here yet
 * (featureFlags and storageExpansionController are taken for them).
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
        pageVisible = isTabActive,
        bottomNavigationContentInset = bottomNavigationContentInset,
        diagnostics = repositories.cloudDriveDiagnostics(),
    )
}
