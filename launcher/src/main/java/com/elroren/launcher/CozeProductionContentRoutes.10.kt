package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.task.TaskFile
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.files.FileViewerWebCredentialProvider
import com.elroren.feature.podcast.PodcastDetailScreen
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.ratingprompt.isWebPresentationFile
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.createFileReferenceSegment
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozePodcastDetailRoute(
    args: CozePodcastDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val routeScope = rememberCoroutineScope()
    // The route state is passed as a function reference, so each report reads the current value.
    // The reporter is rebuilt only when runtime, repositories or scope change.
    val productReporter = remember(runtime, repositories, routeScope) {
        createProductionPodcastProductTrackingReporter(
            runtime.tracker,
            routeScope,
            repositories.productTrackingRouteState::current,
        )
    }
    PodcastDetailScreen(
        podcastRepository = repositories.podcastRepository,
        favoriteRepository = repositories.favoriteRepository,
        taskDetailRepository = repositories.taskDetailRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        fileUri = args.fileUri,
        fileUrl = args.fileUrl,
        taskId = args.taskId,
        fileName = args.fileName,
        from = args.from,
        shareId = args.shareId,
        isClaw = args.isClaw,
        isSessionShare = args.isSessionShare,
        autoPlay = args.autoPlay,
        fileTransferRepository = repositories.fileTransferRepository,
        onBack = onBack,
        shareProductRepository = repositories.shareProductRepository,
        shareFilePath = CozeRoutes.podcastDetail(
            fileUri = args.fileUri,
            fileUrl = args.fileUrl,
            taskId = args.taskId,
            fileName = args.fileName,
            from = args.from,
            shareId = args.shareId,
            isClaw = args.isClaw,
            isSessionShare = args.isSessionShare,
            autoPlay = args.autoPlay,
        ),
        productTracker = productReporter,
    )
}

private fun createFileViewerRatingCandidate(
    args: CozeFileViewerRouteArgs,
    forceWebPresentation: Boolean,
    fileSource: String,
): RatingPromptCandidate =
    createRatingPromptCandidate(
        fileSource,
        args.ratingSessionId,
        args.ratingClawId,
        args.ratingPrePage,
        args.ratingPreComponent,
        forceWebPresentation || isWebPresentationFile(fileSource),
    )

private fun acceptFileViewerExport(
    repositories: CozeProductionRepositories,
    candidate: RatingPromptCandidate?,
    outcome: FileViewerExportOutcome,
) {
    // Export outcomes are only reported to the rating coordinator when a rating candidate was
    // created.
    if (candidate != null) {
        repositories.ratingPromptCoordinator.acceptExportOutcome(outcome, candidate)
    }
}

// Without a project the chat opens at the given message; otherwise the fallback route is used.
private fun openFileViewerChat(
    args: CozeFileViewerRouteArgs,
    openChat: (String) -> Unit,
    fallbackRoute: String,
    sessionId: String,
    messageId: String,
) {
    openChat(
        if (args.projectId.isBlank()) cozeChatRoute(sessionId = sessionId, messageId = messageId) else fallbackRoute,
    )
}

private fun openQuotedFileAttachment(
    attachment: MessageAttachment,
    args: CozeFileViewerRouteArgs,
    onOpenNewConversation: (String) -> Unit,
) {
    onOpenNewConversation(
        cozeConversationRoute(
            sessionId = args.sessionId.ifBlank { args.projectId },
            projectId = args.projectId,
            initialDraft = attachment.toQuotedFileDraft(),
        ),
    )
}

fun MessageAttachment.toQuotedFileDraft(): InputDraft {
    // Falls back from uri to url to name, so fileUri is never left blank while the attachment has
    // a name.
    val resolvedUri = uri.ifBlank { url.orEmpty().ifBlank { name } }
    return InputDraft(
        segments = listOf(
            createFileReferenceSegment(
                FileReferenceSegmentData(
                    fileUri = resolvedUri,
                    imageUri = uri.takeIf { it.isNotBlank() },
                    fileUrl = url,
                    fileName = name,
                    mimeType = mimeType,
                    sizeBytes = sizeBytes,
                ),
            ),
        ),
    )
}

internal fun createFileViewerSession(
    session: AccountSessionSnapshot,
    organizationId: String,
    credentialProvider: FileViewerWebCredentialProvider,
    viewerAccountId: String = organizationId.ifBlank {
        session.identity?.accountId.orEmpty()
    },
): FileViewerSession {
    // A caller may pass a blank viewerAccountId explicitly, so the fallback is repeated here
    // rather than relying on the default. For example, organizationId "" with identity account
    // "a1" gives accountId "a1".
    val accountId = viewerAccountId.ifBlank {
        session.identity?.accountId.orEmpty()
    }
    // The owner key carries generation and phase, so a new sign-in or phase change produces a
    // distinct key even for the same account.
    val sessionOwnerKey = FileViewerSessionOwnerKey(
        accountId = accountId,
        organizationId = organizationId,
        sessionGeneration = session.generation,
        phase = session.phase,
    )
    // Credentials are only handed out to an authenticated session with a known account.
    val sessionCredentialProvider = credentialProvider
        .bindToSessionGeneration(session.generation)
        .takeIf {
            session.phase == AccountSessionPhase.Authenticated && accountId.isNotBlank()
        }
    return FileViewerSession(
        ownerKey = sessionOwnerKey,
        credentialProvider = sessionCredentialProvider,
    )
}

@Composable
fun CozeProductionRepositories.rememberFileViewerSession(): FileViewerSession {
    val sessionState by authRepository.accountSessionState.collectAsStateWithLifecycle()
    val enterpriseState by enterpriseRepository.state.collectAsStateWithLifecycle()
    // This mirrors the default of createFileViewerSession, so the account used as a key matches
    // the one the session is built with.
    val accountId = enterpriseState.organizationId.ifBlank {
        sessionState.identity?.accountId.orEmpty()
    }
    val webViewerCredentialProvider = this.webViewerCredentialProvider
    // Keying on the whole snapshot rebuilds the session whenever auth state emits a different
    // value. The organization, provider and derived account are keyed as well.
    return remember(
        sessionState,
        enterpriseState.organizationId,
        webViewerCredentialProvider,
        accountId,
    ) {
        createFileViewerSession(
            session = sessionState,
            organizationId = enterpriseState.organizationId,
            credentialProvider = webViewerCredentialProvider,
            viewerAccountId = accountId,
        )
    }
}

private fun openFavoritePreviewChat(
    openChat: (String) -> Unit,
    sessionId: String,
    initialInput: String,
) {
    openChat(cozeChatRoute(sessionId = sessionId, initialInput = initialInput))
}

private fun openHome(onHome: (String) -> Unit) {
    onHome("home")
}

private fun openArticleFile(
    file: TaskFile,
    taskId: String,
    onOpenFileViewer: (String) -> Unit,
) {
    onOpenFileViewer(
        cozeFileViewerRoute(
            fileUri = file.uri.ifBlank { file.url },
            fileName = file.name,
            from = "article",
            taskId = taskId,
            artifactKind = file.artifactKind,
        ),
    )
}

private fun openArticleDetail(
    articleId: String,
    sessionId: String,
    displayedArticleIds: List<String>,
    onOpenTaskDetail: (String) -> Unit,
) {
    onOpenTaskDetail(
        cozeArticleDetailRoute(
            articleId,
            "article_sug",
            "feed_news_detail",
            "/article",
            "article_sug",
            sessionId,
            displayedArticleIds = displayedArticleIds,
        ),
    )
}

private fun openTaskDetail(
    onTaskDetail: (String) -> Unit,
    taskId: String,
) {
    // Task detail opened from here carries no origin values, so both are empty.
    onTaskDetail(cozeTaskDetailRoute(taskId, "", ""))
}

private fun openClawImageConversation(
    args: CozeClawImageDetailRouteArgs,
    item: ClawImageRouteItem,
    onOpenConversation: (String) -> Unit,
) {
    onOpenConversation(
        cozeConversationRoute(
            sessionId = args.sessionId.ifBlank { args.projectId },
            projectId = args.projectId,
            initialAttachments = listOf(
                MessageAttachment(
                    name = item.fileName,
                    uri = item.fileUri,
                    url = item.fileUrl.takeIf { it.isNotBlank() } ?: item.imageUrl.takeIf { it.isNotBlank() },
                    imageUrl = item.imageUrl.takeIf { it.isNotBlank() },
                    isImage = true,
                ),
            ),
        ),
    )
}

private fun openClawImageDetail(
    args: CozeClawImageDetailRouteArgs,
    item: ClawImageRouteItem,
    operation: String,
    onOpenDetail: (String) -> Unit,
) {
    onOpenDetail(
        cozeClawImageDetailRoute(
            fileUri = item.fileUri,
            imageUrl = item.imageUrl,
            sessionId = args.sessionId,
            fileName = item.fileName,
            from = args.from,
            initialIndex = 0,
            imagePayloadJson = listOf(item),
            actionPolicy = ClawImageActionPolicy.Editor,
            shareId = args.shareId,
            projectId = args.projectId,
            operation = operation,
        ),
    )
}

private fun openClawRoute(
    route: String,
    openRoute: (String) -> Unit,
) {
    openRoute(route)
}

private fun openClawAttachment(
    args: CozeClawImageDetailRouteArgs,
    attachment: MessageAttachment,
    onOpenConversation: (String) -> Unit,
) {
    onOpenConversation(
        cozeConversationRoute(
            sessionId = args.sessionId,
            projectId = args.projectId,
            initialAttachments = listOf(attachment),
        ),
    )
}
