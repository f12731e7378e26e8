/*
 * Connects the video detail screen to production navigation by building remembered reporters, an
 * upgrade dialog host and a back coordinator from the runtime and repositories, then passing them
 * with the route arguments to VideoDetailScreen. Back presses go through the coordinator only
 * while an export-source background is present. Upgrade dialogs open on the route's coroutine
 * scope, and saving a video starts a post-export tied to the route's task id.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.data.video.VideoExportMediaSource
import com.elroren.feature.video.VideoDetailScreen
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozePlatformBackHandlerScope
import com.elroren.ui.platform.LocalCozePlatformHostActions
import kotlinx.coroutines.launch

@Composable
internal fun CozeVideoDetailRoute(
    args: CozeVideoDetailRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    hasExportSourceBackground: Boolean,
) {
    val runtime = LocalCozeRuntime.current
    val detailScope = rememberCoroutineScope()
    // Keyed on tracker, scope and route state, so the reporter is rebuilt only when one of these
    // changes; the route state is passed as a function reference, so the current route is read
    // when each event is reported.
    val productEvent = remember(
        runtime.tracker,
        detailScope,
        repositories.productTrackingRouteState,
    ) {
        createProductionProductEventReporter(
            runtime.tracker,
            detailScope,
            repositories.productTrackingRouteState::current,
            true,
        )
    }
    // The generation is collected with lifecycle awareness, so a new account generation recomposes
    // the screen with the updated value.
    val initializationGeneration = repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
        .value
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        request = VideoNoBrandExportUpgradeHeaderPreloadRequest,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    val hostActions = LocalCozePlatformHostActions.current
    val closeInAppVideo = hostActions.closeInAppVideo
    // Without a host close action the coordinator gets a no-op.
    val backCoordinator = remember(closeInAppVideo, onBack) {
        CozeVideoDetailBackCoordinator(
            closeInAppVideo = closeInAppVideo ?: {},
            navigateBack = onBack,
        )
    }
    // When hasExportSourceBackground is false this handler is disabled and does not intercept back
    // presses.
    CozePlatformBackHandler(
        enabled = hasExportSourceBackground,
        onBack = backCoordinator::onBack,
        scope = CozePlatformBackHandlerScope.VideoDetail,
    )
    val productTrackingReporter = remember(productEvent) {
        VideoProductTrackingReporter(productEvent)
    }
    // Keyed only on repositories; the route is still read through the function reference at each
    // report.
    val mediaTechnicalReporter = remember(repositories) {
        createCozeProductionVideoMediaTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    val dataLoadTechnicalReporter = remember(repositories) {
        createCozeProductionVideoDataLoadTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }

    VideoDetailScreen(
        fileUri = args.fileUri,
        fileUrl = args.fileUrl,
        fileName = args.fileName,
        shareId = args.shareId,
        taskId = args.taskId,
        trackingFrom = args.from,
        filePreviewRepository = repositories.filePreviewRepository,
        resolveVideoProjectExportUrl = { projectId ->
            repositories.videoProjectRepository.getVideoEditorProject(projectId)
                .mapCatching { project -> project.exportVideoUrl }
        },
        commerceRepository = repositories.commerceRepository,
        accountGeneration = initializationGeneration,
        onBack = onBack,
        onOpenSubscription = { navigate(CozeRoutes.SubscriptionDetail) },
        onOpenUpgradeDialog = { request ->
            detailScope.launch {
                // Launched in the remembered scope, so an open still in progress is cancelled when
                // this route leaves the composition.
                upgradeDialogHost.open(request)
            }
        },
        onVideoSaved = {
            repositories.videoProjectRepository.beginVideoPostExport(
                sourceGenerationId = args.taskId,
                source = VideoExportMediaSource.FILE_URL,
            )
        },
        productTrackingReporter = productTrackingReporter,
        dataLoadReporter = dataLoadTechnicalReporter,
        actionExecution = repositories.actionExecution,
        mediaReporter = mediaTechnicalReporter,
    )
}
