package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.elroren.domain.file.FileArtifactKind
import com.elroren.feature.files.FileViewerScreen
import com.elroren.feature.files.FileViewerTechnicalReporter
import com.elroren.feature.podcast.PodcastDetailScreen
import com.elroren.feature.podcast.PodcastProductTrackingReporter
import com.elroren.feature.settings.FavoritePreviewProductTrackingReporter
import com.elroren.feature.settings.FavoritePreviewScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable
fun CozeFavoritePreviewRoute(
    args: CozeFavoritePreviewRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val tracker = runtime.tracker
    val productTrackingRouteState = repositories.productTrackingRouteState
    // The reporter reads the route through a reference to current, so each event gets the route at
    // the moment it is sent, not the one present when this was remembered.
    val productTrackingReporter = remember(tracker, scope, productTrackingRouteState) {
        FavoritePreviewProductTrackingReporter(
            createProductionProductEventReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current,
            )
        )
    }
    // Keyed on the whole runtime and repositories objects, so swapping either one creates a new
    // podcast reporter.
    val podcastProductTrackingReporter: PodcastProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionPodcastProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // The session is read outside the key block because its ownerKey decides when everything below
    // is rebuilt.
    val fileViewerSession = rememberFileViewerSession(repositories)
    val fileViewerTechnicalReporter: FileViewerTechnicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    // The preview is rebuilt whenever the file viewer session belongs to another owner.
    key(fileViewerSession.ownerKey) {
        val favoriteId = args.favoriteId
        val from = args.from
        val sessionId = args.sessionId
        val favoriteRepository = repositories.favoriteRepository
        val fileTransferRepository = repositories.fileTransferRepository
        val actionExecution = repositories.actionExecution
        val transitionObserver = repositories.transitionObserver
        // The generation is read once per composition of this block and passed as a snapshot, so a
        // change of owner brings a fresh value.
        val currentGeneration = repositories.accountScopeInitializationTracker.currentGeneration()
        val markdownRenderer = cozeProductionMarkdownRenderer
        // Remembered on navigate so the preview screen receives the same callback on each
        // recomposition while navigate is unchanged.
        val onContinueChat: (String, String) -> Unit = remember(navigate) {
            { chatSessionId, initialInput ->
                navigate(cozeSessionRoute(sessionId = chatSessionId, initialInput = initialInput))
            }
        }
        FavoritePreviewScreen(
            favoriteId,
            from,
            sessionId,
            favoriteRepository,
            fileTransferRepository,
            markdownRenderer,
            onBack,
            onContinueChat,
            { fileUri: String, fileUrl: String, fileName: String, artifactKind: FileArtifactKind, modifier: Modifier ->
                Box(modifier) {
                    // Organization and credentials come from the session captured in this key
                    // block, so a viewer never keeps the previous owner's credentials.
                    FileViewerScreen(
                        fileUri,
                        fileName,
                        "favorite",
                        "",
                        "",
                        cozeProductionMarkdownRenderer,
                        fileUrl,
                        artifactKind = artifactKind,
                        organizationId = fileViewerSession.organizationId,
                        credentialProvider = fileViewerSession.credentialProvider,
                        filesRepository = repositories.filesRepository,
                        fileTransferRepository = repositories.fileTransferRepository,
                        actionExecution = repositories.actionExecution,
                        technicalReporter = fileViewerTechnicalReporter,
                        onBack = onBack,
                    ) {}
                }
            },
            { fileUri: String, fileUrl: String, fileName: String, allowDownload: Boolean, modifier: Modifier ->
                Box(modifier) {
                    // The sourceRoute is rebuilt from the same args that opened this preview, so
                    // it names this favorite, origin and session.
                    PodcastDetailScreen(
                        repositories.podcastRepository,
                        repositories.favoriteRepository,
                        repositories.taskDetailRepository,
                        cozeProductionMarkdownRenderer,
                        fileUri,
                        fileUrl,
                        "",
                        fileName,
                        "favorite",
                        "",
                        allowDownload,
                        false,
                        false,
                        repositories.fileTransferRepository,
                        onBack,
                        sourceRoute = cozeFavoritePreviewRoute(args.favoriteId, args.from, args.sessionId),
                        helpContent = {},
                        productTrackingReporter = podcastProductTrackingReporter,
                    )
                }
            },
            productTrackingReporter,
            actionExecution,
            transitionObserver,
            currentGeneration,
        )
    }
}
