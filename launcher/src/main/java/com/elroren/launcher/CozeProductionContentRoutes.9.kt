package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileArtifactKind
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.files.FileViewerProductTrackingReporter
import com.elroren.feature.files.FileViewerScreen
import com.elroren.feature.settings.ImageDetailScreen
import com.elroren.feature.settings.ImageProductTrackingReporter
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeFileViewerRoute(
    args: CozeFileViewerRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    showExtras: Boolean = true,
    navigate: (String) -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    showHeader: Boolean = true,
    onBack: () -> Unit,
) {
    // This scope is cancelled when the route leaves composition, so work launched by the reporter
    // ends with the screen.
    val scope = rememberCoroutineScope()
    // The reporter is rebuilt only when the tracker, scope or route-state object changes. Route
    // context is read through the bound reference each time it is invoked, not captured once here.
    val tracking = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
    ) {
        createProductionProductEventReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
            true,
        ).let { FileViewerProductTrackingReporter(it) }
    }
    val session = rememberFileViewerSession(repositories)
    // The route context is read through the provider on each call, so one reporter per
    // repositories instance is enough.
    val technicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    // Rating applies only to files opened from chat with a rating session, and inside a project it
    // also needs a claw id. Any other case gives null and no rating is offered. The value is
    // recomputed only when args change.
    val ratingCandidate = remember(args) {
        if (
            args.from != "chat_file" ||
            args.ratingSessionId.isBlank() ||
            (args.projectId.isNotBlank() && args.ratingClawId.isBlank())
        ) {
            null
        } else {
            // Both web document and web presentation kinds count as web artifacts for the rating
            // lookup.
            val isWebArtifact = args.artifactKind == FileArtifactKind.CozeWebDocument ||
                args.artifactKind == FileArtifactKind.CozeWebPresentation
            // Sources are tried in order: name, then uri, then url. Blank ones are skipped, and
            // the lazy sequence stops at the first source that yields a candidate, so later
            // sources are never checked.
            listOf(args.fileName, args.fileUri, args.fileUrl)
                .asSequence()
                .filter { it.isNotBlank() }
                .mapNotNull { fileSource ->
                    ratingCandidateFor(
                        args = args,
                        isWebArtifact = isWebArtifact,
                        fileSource = fileSource,
                    )
                }
                .firstOrNull()
        }
    }
    // This is rebuilt on each recomposition. The refresh callback below is keyed on it, so a
    // different route replaces that callback.
    val refreshConversationRoute = cozeClawImageConversationRoute(
        sessionId = args.sessionId,
        projectId = args.projectId,
    )
    // A new session owner gets a fresh viewer state.
    key(session.ownerKey) {
        FileViewerScreen(
            fileUri = args.fileUri,
            fileName = args.fileName,
            from = args.from,
            taskKey = args.taskKey,
            taskId = args.taskId,
            markdownRenderer = cozeProductionMarkdownRenderer,
            fileUrl = args.fileUrl,
            sessionId = args.sessionId,
            projectId = args.projectId,
            messageId = args.messageId,
            isSessionShare = args.isSessionShare,
            isClaw = args.isClaw,
            shareId = args.shareId,
            artifactKind = args.artifactKind,
            organizationId = session.organizationId,
            credentialProvider = session.credentialProvider,
            filesRepository = repositories.filesRepository,
            favoriteRepository = repositories.favoriteRepository,
            shareProductRepository = repositories.shareProductRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            actionExecution = repositories.actionExecution,
            technicalReporter = technicalReporter,
            productTrackingReporter = tracking,
            showExtras = showExtras,
            onOpenRefreshRoute = remember(navigate, args, refreshConversationRoute) {
                { sessionId, messageId ->
                    navigateToSessionMessage(
                        navigate = navigate,
                        args = args,
                        conversationRoute = refreshConversationRoute,
                        sessionId = sessionId,
                        messageId = messageId,
                    )
                }
            },
            onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
            onExportOutcome = remember(ratingCandidate, repositories) {
                { outcome: FileViewerExportOutcome ->
                    onExportOutcome(
                        ratingCandidate = ratingCandidate,
                        repositories = repositories,
                        outcome = outcome,
                    )
                }
            },
            onAttachmentSelected = remember(navigate, args) {
                { attachment: MessageAttachment ->
                    onAttachmentSelected(
                        navigate = navigate,
                        args = args,
                        attachment = attachment,
                    )
                }
            },
            showHeader = showHeader,
            onBack = onBack,
        )
    }
}

@Composable
internal fun CozeImageDetailRoute(
    args: CozeImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // This scope is cancelled when this route leaves composition.
    val scope = rememberCoroutineScope()
    ImageDetailScreen(
        imageUrl = args.imageUrl,
        fileUri = args.fileUri,
        videoUrl = args.videoUrl,
        taskId = args.taskId,
        fileName = args.fileName,
        from = args.from,
        answerId = args.answerId,
        operation = args.operation,
        repository = repositories.imageEditRepository,
        reporter = createCozeProductionImageEditTechnicalReporter(repositories.slardarReporter),
        productTrackingReporter = remember(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState,
        ) {
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeContextProvider = repositories.productTrackingRouteState::current,
                true,
            ).let { ImageProductTrackingReporter(it) }
        },
        onBack = onBack,
        onOpenTask = remember(navigate) { { taskId: String -> navigateToImageTask(navigate, taskId) } },
    )
}
