package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.file.DriveItem
import com.elroren.feature.files.CloudDriveSearchScreen
import com.elroren.feature.files.FavoriteProductTrackingReporter
import com.elroren.feature.files.FavoriteSearchScreen
import com.elroren.feature.files.FilesTab
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.tracker.CozeTracker

@Composable
internal fun CozeCloudDriveSearchRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val diagnostics = cloudDriveDiagnostics(repositories)
    // Download task ids come from the title's hash, so files with equal titles share one id.
    CloudDriveSearchScreen(
        repository = repositories.cloudDriveRepository,
        fileBrowseModeRepository = repositories.fileBrowseModeRepository,
        favoriteRepository = repositories.favoriteRepository,
        onBack = onBack,
        onFileOpen = remember(navigate) { { file: DriveItem.File ->
            navigate(cloudDriveSearchFilePreviewRoute(file))
        } },
        onFileDownload = remember(repositories) { { fileId, title ->
            repositories.fileTransferRepository.addDownloadTask("archive-${title.hashCode()}", fileId, title)
        } },
        fileTransferRepository = repositories.fileTransferRepository,
        diagnostics = diagnostics,
        logInfo = remember(runtime) { runtime::logInfo },
        logWarn = remember(runtime) { runtime::logWarn },
    ) { }
}

fun filesRouteTab(route: String): FilesTab? {
    // Only the query after the first '?' is read; with no '?' or no tab key the value is empty and
    // null is returned. Decoding runs before lowercasing, so "files?tab=Favorites" gives
    // FilesTab.Favorite.
    val rawTab = (route.substringAfter('?', "")
        .toRouteQueryMap()["tab"] ?: "")
        .routeDecode()
        .lowercase()
    return when (rawTab) {
        "all" -> FilesTab.All
        "favorites", "favorite" -> FilesTab.Favorite
        else -> null
    }
}

@Composable
internal fun CozeFavoriteSearchRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Cancelled when this route leaves composition, which also ends any reporting launched on it.
    val routeScope = rememberCoroutineScope()
    val tracker: CozeTracker = runtime.tracker
    val productTrackingRouteState = repositories.productTrackingRouteState
    // Keyed on tracker, scope and route state, so the reporter is rebuilt only when one changes.
    // The route state is passed as a function reference and read at report time, not at creation.
    val productExposureTracker = remember(tracker, routeScope, productTrackingRouteState) {
        FavoriteProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = routeScope,
                currentFilesRouteState = repositories.productTrackingRouteState::current,
            ),
        )
    }
    FavoriteSearchScreen(
        favoriteRepository = repositories.favoriteRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        onFavoriteOpen = remember(navigate) { { favoriteId: String ->
            navigate(cozeFavoritePreviewRoute(favoriteId, "favorite_search", ""))
        } },
        onBack = onBack,
        logInfo = remember(runtime) { runtime::logInfo },
        logWarn = remember(runtime) { runtime::logWarn },
        exposureTracker = productExposureTracker,
    ) { }
}
