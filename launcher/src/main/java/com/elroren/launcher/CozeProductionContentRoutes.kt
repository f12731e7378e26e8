/*
 * Builds the composable screens for shared products, shared sessions, shared tasks, cloud drive
 * and favorite search, file transfers, email, assets, articles, images, favorites, file viewing
 * and podcasts. Each one wires a feature screen to the shared repositories, the runtime services
 * and a navigate callback that takes route strings. Most routes create reporters inside remember,
 * keyed on the tracker, a coroutine scope and the product tracking route state, so they survive
 * recomposition and read the current route context each time they report. File viewing routes get
 * a FileViewerSession from rememberFileViewerSession and key the viewer on its ownerKey, so a
 * change of account, organization, generation or phase rebuilds the viewer. Private helpers turn
 * user actions into chat, conversation, article, task and image routes, and the wrappers at the
 * end forward their parameters to the route functions.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.task.TaskFile
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.chat.ChatA2uiResourceUrlTransformerProvider
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolverProvider
import com.elroren.feature.chat.chatA2uiResourceRedirectUrlTransformer
import com.elroren.feature.email.EmailContactScreen
import com.elroren.feature.email.EmailDetailLoadState
import com.elroren.feature.email.EmailDetailScreen
import com.elroren.feature.email.EmailScreen
import com.elroren.feature.email.EmailScreenState
import com.elroren.feature.email.EmailSpamScreen
import com.elroren.feature.files.CloudDriveSearchScreen
import com.elroren.feature.files.FavoriteProductTrackingReporter
import com.elroren.feature.files.FavoriteSearchScreen
import com.elroren.feature.files.FileAction
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.files.FileViewerProductTrackingReporter
import com.elroren.feature.files.FileViewerScreen
import com.elroren.feature.files.FileViewerTechnicalReporter
import com.elroren.feature.files.FileViewerWebCredentialProvider
import com.elroren.feature.files.FilesTab
import com.elroren.feature.files.FilesTransferListScreen
import com.elroren.feature.files.ShareTaskFileActions
import com.elroren.feature.podcast.PodcastDetailScreen
import com.elroren.feature.podcast.PodcastProductTrackingReporter
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.ratingprompt.isWebPresentationFile
import com.elroren.feature.settings.ArticleDetailScreen
import com.elroren.feature.settings.ArticleProductTrackingReporter
import com.elroren.feature.settings.AssetDetailData
import com.elroren.feature.settings.AssetDetailScreen
import com.elroren.feature.settings.ChatImagePreviewScreen
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageDetailScreen
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.FavoritePreviewProductTrackingReporter
import com.elroren.feature.settings.FavoritePreviewScreen
import com.elroren.feature.settings.ImageDetailScreen
import com.elroren.feature.settings.ImageProductTrackingReporter
import com.elroren.feature.share.LocalShareTaskUiCapability
import com.elroren.feature.share.ShareTaskScreen
import com.elroren.feature.task.LocalTaskMarkdownUiCapability
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.createFileReferenceSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.platform.LocalCozePlatformHostActions
import kotlinx.coroutines.launch

/**
 * Shows one shared product file in FileViewerScreen with blank workspace, conversation, session
 * and project ids. Download and export are off when the args mark it as a replay attachment. The
 * transfer panel callback is passed on only when showTransferPanel is true, and quoting the file
 * opens a conversation route with a blank session id and the file as a draft.
 */
@Composable
internal fun CozeShareProductRoute(
    args: CozeShareProductRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    showTransferPanel: Boolean = true,
    onOpenDownloadTransferPanel: () -> Unit,
    showBack: Boolean = true,
    onBack: () -> Unit,
    navigate: (String) -> Unit = {},
) {
    // error() throws IllegalStateException when LocalCozeProductionPlatform holds null, so this
    // route has to be composed under a provider of the production platform.
    val platform = LocalCozeProductionPlatform.current ?: error("Production platform is not available")
    // The opener returned here backs onOpenWebLink, so links inside the viewed file open through
    // the platform web page opener rather than through navigate.
    val openContentLink = rememberPlatformWebPageOpener(runtime, ContentLinkWebPageProvider)
    // Reports the page inset under the "share-product" key, the same string passed below as the
    // viewer source and as the image detail source.
    runtime.ReportSkillCasePageInset(platform, "share-product")
    val nativeScope = rememberCoroutineScope()
    val routeProductTrackingRouteState = repositories.productTrackingRouteState
    // remember keeps one reporter across recompositions and builds a new one only when the
    // tracker, the scope or the route state object changes. The route context is passed as a
    // function reference, so it is read when each event is sent, not when the reporter is built.
    val productEventReporter = remember(
        runtime.tracker,
        nativeScope,
        routeProductTrackingRouteState,
    ) {
        FileViewerProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = nativeScope,
                routeContextProvider = repositories.productTrackingRouteState::current,
            )
        )
    }
    // The session bundles the owner key and, only for an authenticated account, a credential
    // provider for the web viewer; see createFileViewerSession.
    val session = repositories.rememberFileViewerSession()
    // Keyed on repositories alone, so the technical reporter is rebuilt only when a different
    // repositories object is passed in.
    val technicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // When ownerKey changes, for example after an account switch or a new session generation, key
    // drops everything FileViewerScreen remembered and composes it afresh, so no state from the
    // previous owner carries over.
    key(session.ownerKey) {
        FileViewerScreen(
            fileUri = args.fileUri.ifBlank { args.uri },
            fileName = args.fileName,
            source = "share-product",
            workspaceId = "",
            conversationId = "",
            markdownRenderer = cozeProductionMarkdownRenderer,
            previewUrl = args.fileUrl,
            sessionId = "",
            projectId = "",
            downloadExportAllowed = !args.replayAttachment,
            webViewerOrganizationId = session.organizationId,
            webViewerCredentialProvider = session.credentialProvider,
            filePreviewRepository = repositories.filePreviewRepository,
            previewSource = null,
            mimeType = null,
            favoriteRepository = repositories.favoriteRepository,
            shareProductRepository = repositories.shareProductRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            actionExecution = repositories.actionExecution,
            technicalReporter = technicalReporter,
            allowAgentChatlogShare = false,
            onOpenSession = { _, _ -> },
            onOpenWebLink = { url -> openContentLink("\u7f51\u9875\u94fe\u63a5", url) },
            onPreviewWebImage = { url -> navigate(cozeImageDetailRoute(url, "", "share-product")) },
            onOpenDownloadTransferPanel = if (showTransferPanel) onOpenDownloadTransferPanel else ({}),
            onExportOutcome = {},
            onQuoteFile = { navigate(cozeConversationRoute("", draft = it.toQuotedFileDraft())) },
            onBack = onBack,
            onDismiss = onBack,
        )
    }
}

/**
 * Shows a shared session through CozeShareSessionContent inside two providers: one rewrites and
 * resolves A2UI resource urls for the current organization, the other resolves execution media for
 * this shareId. Markdown links in the shared content open through openMarkdownLink on a coroutine,
 * and canReadFile feeds both the UI capability and the content.
 */
@Composable
internal fun CozeShareSessionRoute(
    shareId: String,
    canReadFile: Boolean,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Throws IllegalStateException when no production platform is provided; the platform is needed
    // for the inset report and the page opener below.
    val platform = LocalCozeProductionPlatform.current ?: error("Production platform is not available")
    runtime.ReportSkillCasePageInset(platform, "share-session")
    // collectAsStateWithLifecycle collects the enterprise state only while the lifecycle is at
    // least started, and each new value recomposes this route.
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // The redirect transformer is bound to the organization id and rebuilt only when that id
    // changes, so switching organizations gives shared resources a transformer for the new one.
    val execRedirectUrlTransformer = remember(
        enterpriseState.organizationId,
    ) {
        chatA2uiResourceRedirectUrlTransformer(
            cozeAccount = enterpriseState.organizationId,
        )
    }
    val a2uiResourceUrlResolver = rememberCozeProductionA2uiResourceUrlResolver(repositories)
    // Media locators are resolved in the context of this shareId, so the resolver is tied to the
    // one share being shown.
    val mediaLocatorResolver = rememberCozeProductionExecutionMediaLocatorResolver(
        repositories = repositories,
        shareId = shareId,
    )
    val nativeScope = rememberCoroutineScope()
    // remember with no keys stores the provider object once for the life of this route.
    val openContentLink = remember { ContentLinkWebPageProvider }
    // Unlike the other routes, this one passes the platform to the opener explicitly.
    val openPage = rememberPlatformWebPageOpener(runtime, openContentLink, platform)
    // Each link tap launches a coroutine in the route's scope, so openMarkdownLink may suspend;
    // the scope is cancelled when the route leaves composition, which also cancels a link still
    // being opened. The lambda is rebuilt only when navigate, the opener, the runtime or the scope
    // changes.
    val openSharedContentLink: (String) -> Unit = remember(navigate, openPage, runtime, nativeScope) {
        { url -> nativeScope.launch { openMarkdownLink(url, navigate, runtime, openPage, repositories) } }
    }
    // The capability is rebuilt when canReadFile or the link opener changes, so descendants see
    // the current read permission.
    val capability = remember(canReadFile, openSharedContentLink) {
        CozeProductionShareSessionUiCapability(
            canReadFile = canReadFile,
            onOpenMarkdownLink = openSharedContentLink,
        )
    }
    // The transformer provider is the outer one and the media resolver provider sits inside it, so
    // CozeShareSessionContent sees both.
    ChatA2uiResourceUrlTransformerProvider(
        transformer = execRedirectUrlTransformer,
        resolver = a2uiResourceUrlResolver,
    ) {
        ChatExecutionMediaLocatorResolverProvider(
            resolver = mediaLocatorResolver,
        ) {
            CozeShareSessionContent(
                shareSessionUiCapability = capability,
                repositories = repositories,
                shareId = shareId,
                canReadFile = canReadFile,
                onBack = onBack,
                navigate = navigate,
            )
        }
    }
}

/**
 * Shows a shared task through ShareTaskScreen. It provides a share task UI capability with file
 * actions and a renderer for connected skills, plus the task markdown capability. Session starts,
 * shared files and the home button all navigate by route, and sharing a title and url goes to the
 * system share sheet.
 */
@Composable
internal fun CozeShareTaskRoute(
  args: CozeShareTaskRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  replayListState: LazyListState,
  skillPurchaseChannel: SkillPurchaseChannel,
  isEnterpriseAccount: Boolean,
  onOpenFiles: () -> Unit,
  navigate: (String) -> Unit,
  onBack: () -> Unit
) {
  // This scope backs the product tracking reporter; it is cancelled when the route leaves
  // composition.
  val scope = rememberCoroutineScope()
  // The reporter is rebuilt only when the tracker, the scope or the route state object changes,
  // and it reads the route context through the function reference each time it reports.
  val productTrackingReporter = remember(runtime.tracker, scope, repositories.productTrackingRouteState) {
    createProductionShareTaskProductTrackingReporter(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState::current,
    )
  }
  // Throws IllegalStateException when no production platform is provided.
  val production = LocalCozeProductionPlatform.current
      ?: error("Production platform is not available")
  // The inset is reported under the "share" key, the same string used as fromPosition for
  // connected skill details.
  runtime.ReportSkillCasePageInset(production, "share")
  // Read from the host actions local on every composition; it is also a key below, so a new host
  // action rebuilds the capability.
  val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
  // The capability and its file actions are built once and reused until one of these keys changes,
  // so a different share id, secret, navigate callback or purchase setting yields a new
  // capability.
  val shareTaskUiCapability = remember(
      args.shareId,
      args.secret,
      repositories,
      runtime,
      skillPurchaseChannel,
      isEnterpriseAccount,
      navigate,
      onBack,
      saveImageToAlbum
  ) {
    // Gathers the repositories and callbacks the shared task needs for its files: preview, share,
    // transfer, action execution, podcasts and saving images. The share callback sends the title
    // with the content as plain text to the runtime's share request.
    val actions = ShareTaskFileActions(
        taskId = args.taskId,
        shareId = args.shareId,
        secret = args.secret,
        previews = repositories.filePreviewRepository,
        shares = repositories.shareProductRepository,
        transfers = repositories.fileTransferRepository,
        actions = repositories.actionExecution,
        share = { title, content ->
          runtime.file.share(CozeShareRequest(title = title, text = content))
        },
        podcasts = repositories.podcastRepository,
        saveImageToAlbum = saveImageToAlbum,
    )
    // Connected skills render through CozeSkillDetailRoute with content swapped for
    // ShareTaskSkillCardContent, so a shared task shows a skill card inside the skill detail
    // route.
    CozeProductionShareTaskUiCapability(
        shareId = args.shareId,
        secret = args.secret,
        navigate = navigate,
        fileActions = actions,
        renderConnectedSkill = { request ->
          // Only render the skill detail once it has loaded without error.
          val skill = request.skill?.takeIf { !request.loading && request.error == null }
          if (skill != null) {
            // The skill detail opens from position "share" with this route's purchase channel and
            // enterprise flag; back and navigation go through the same callbacks as the share task
            // screen.
            CozeSkillDetailRoute(
                CozeSkillDetailRouteArgs(
                    productId = skill.productId,
                    fromPosition = "share",
                ),
                repositories = repositories,
                runtime = runtime,
                purchaseChannel = skillPurchaseChannel,
                isEnterpriseAccount = isEnterpriseAccount,
                navigate = navigate,
                onBack = onBack,
                content = { state -> ShareTaskSkillCardContent(request, navigate)(state) },
            )
          }
        },
    )
  }
  // Both capabilities are available to ShareTaskScreen and everything it composes;
  // CozeTaskMarkdownUiCapability is one shared object and not rebuilt per route.
  CompositionLocalProvider(
      LocalShareTaskUiCapability provides shareTaskUiCapability,
      LocalTaskMarkdownUiCapability provides CozeTaskMarkdownUiCapability,
  ) {
    // Starting a session navigates to a chat route with the session id and initial input, ignoring
    // the third value. A shared file navigates only when cozeShareTaskFileRoute returns a route;
    // for null, let skips the call and nothing opens.
    ShareTaskScreen(
        repository = repositories.shareTaskRepository,
        articleRepository = repositories.articleRepository,
        skillRepository = repositories.skillRepository,
        taskId = args.taskId,
        shareId = args.shareId,
        secret = args.secret,
        skillProductId = args.skillProductId,
        articleId = args.articleId,
        topicTag = args.topicTag,
        markdownRenderer = cozeProductionMarkdownRenderer,
        onBack = onBack,
        onHome = { navigate("home") },
        onSessionStart = { sessionId, initialInput, _ -> navigate(cozeChatRoute(sessionId, initialInput)) },
        slardarReporter = createCozeProductionShareTaskDoSimilarTechnicalReporter(repositories.slardarReporter),
        productTrackingReporter = productTrackingReporter,
        onFileShared = { file ->
          cozeShareTaskFileRoute(file, args.taskId, args.shareId, args.secret)?.let(navigate)
        },
        onShareAction = shareTaskRouteSuspendAction(runtime),
        filesPage = args.filesPage,
        onOpenFiles = onOpenFiles,
        replayListState = replayListState,
    )
  }
}

/**
 * Runs cloud drive search. Opening a file navigates to its preview route, downloading queues a
 * transfer task, and info and warning logs go to the runtime.
 */
@Composable
internal fun CozeCloudDriveSearchRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Diagnostics come from the repositories and are handed to the screen as they are.
    val diagnostics = repositories.cloudDriveDiagnostics()
    // The screen passes the file's name and url; task ids come from the url's hash.
    CloudDriveSearchScreen(
        repository = repositories.cloudDriveRepository,
        fileBrowseModeRepository = repositories.fileBrowseModeRepository,
        favoriteRepository = repositories.favoriteRepository,
        onBack = onBack,
        onFileOpen = remember(navigate) { { file: DriveItem.File ->
            navigate(cloudDriveSearchFilePreviewRoute(file))
        } },
        onFileDownload = remember(repositories) { { name, url ->
            repositories.fileTransferRepository.addDownloadTask("archive-${url.hashCode()}", name, url)
        } },
        fileTransferRepository = repositories.fileTransferRepository,
        diagnostics = diagnostics,
        logInfo = remember(runtime) { runtime::logInfo },
        logWarn = remember(runtime) { runtime::logWarn },
    ) { }
}

/**
 * Reads the "tab" query parameter from a route and maps it to a files tab. For
 * "files?tab=Favorites" the query is "tab=Favorites", the value "Favorites" is decoded and
 * lowercased to "favorites", and the result is FilesTab.Favorite. A route with no tab, or with any
 * other value, gives null.
 */
fun filesRouteTab(route: String): FilesTab? {
    // substringAfter('?', "") returns an empty string when the route has no '?', so the map has no
    // "tab" entry and the elvis operator supplies "".
    val rawTab = (route.substringAfter('?', "")
        .toRouteQueryMap()["tab"] ?: "")
        .routeDecode()
        .lowercase()
    // Matching runs on the decoded, lowercased value, so "ALL" and "all" both give All, and
    // "favorite" and "favorites" both give Favorite.
    return when (rawTab) {
        "all" -> FilesTab.All
        "favorites", "favorite" -> FilesTab.Favorite
        else -> null
    }
}

/**
 * Runs favorite search. Opening a result navigates to the favorite preview with source
 * "favorite_search" and a blank session id; feedback and errors are only logged through the
 * runtime, and exposure events go to a product tracking reporter.
 */
@Composable
internal fun CozeFavoriteSearchRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // This scope feeds the reporter and ends when the route leaves composition.
    val routeScope = rememberCoroutineScope()
    val tracker: CozeTracker = runtime.tracker
    val productTrackingRouteState = repositories.productTrackingRouteState
    // The reporter is rebuilt when the tracker, the scope or the route state object changes.
    val productExposureTracker = remember(tracker, routeScope, productTrackingRouteState) {
        FavoriteProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = routeScope,
                routeContextProvider = repositories.productTrackingRouteState::current,
            ),
        )
    }
    // showFeedback maps to runtime.logInfo and showError to runtime.logWarn through remembered
    // function references, so messages from this screen are logged but not shown as toasts.
    FavoriteSearchScreen(
        favoriteRepository = repositories.favoriteRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        onOpenPreview = remember(navigate) { { favoriteId: String ->
            navigate(cozeFavoritePreviewRoute(favoriteId, "favorite_search", ""))
        } },
        onBack = onBack,
        showFeedback = remember(runtime) { runtime::logInfo },
        showError = remember(runtime) { runtime::logWarn },
        reporter = productExposureTracker,
    ) { }
}

/**
 * Lists file transfers. A completed task is shared as a single file, with its local uri, name and
 * mime type, through the runtime share sheet, share failures go to a dedicated reporter, and
 * feedback and errors are both logged and shown as toasts.
 */
@Suppress("LongMethod")
@Composable
internal fun CozeFilesTransferListRoute(repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit) {
    // currentTimeMillis is taken from the repositories' provider rather than the system clock, so
    // the screen's times follow whatever that provider returns.
    FilesTransferListScreen(
        fileTransferRepository = repositories.fileTransferRepository,
        onBack = onBack,
        onGoHome = remember(navigate) {
            {
                // Going home navigates to the "home" route.
                navigate("home")
            }
        },
        shareCompletedTask = remember<suspend (FileTransferTask) -> Unit>(runtime) {
            { task ->
                runtime.file.share(
                    CozeShareRequest(
                        files = listOf(
                            CozeFileRef(
                                uri = task.localUri,
                                name = task.name,
                                mimeType = task.mimeType
                            )
                        ),
                        title = task.name
                    )
                )
            }
        },
        reporter = createCozeProductionFileTransferShareFailureReporter(
            repositories.slardarReporter,
            runtime.logger
        ),
        showFeedback = remember(runtime) {
            { message: String ->
                logInfo(runtime, message)
                // The message is logged first and then shown as a text toast.
                CozeToastManager.showText(message)
            }
        },
        showError = remember(runtime) {
            { message: String ->
                logWarn(runtime, message)
                // Errors are logged as warnings and then shown as error toasts.
                CozeToastManager.showError(message)
            }
        },
        currentTimeMillis = repositories.currentTimeMillisProvider
    )
}

/**
 * Shows the mailbox with no default claw or agent avatar, refreshing on the first load. Opening a
 * message, a contact or the spam folder navigates to its route, and both dismissing and returning
 * to chat call onBack.
 */
@Suppress("LongMethod")
@Composable
internal fun CozeEmailRoute(repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit) {
    // This scope feeds the product tracking reporter and ends when the route leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on repositories, so the email technical reporter is built once per repositories
    // object.
    val emailTechnicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    // The product tracking reporter is rebuilt when the repositories or the scope changes, reading
    // route context at report time.
    val emailProductTrackingReporter = remember(repositories, coroutineScope) {
        createProductionEmailProductTrackingReporter(
            runtime.tracker,
            coroutineScope,
            repositories.productTrackingRouteState::current,
            true
        )
    }

    // The route carries no claw, so the store starts from the repository's cached page; going back
    // returns to the chat the mailbox was opened from.
    EmailScreen(
        emailRepository = repositories.emailRepository,
        onDismiss = onBack,
        onNavigateSpam = remember(navigate) { { navigate("email/spam") } },
        onOpenDetail = remember(navigate) { { message -> navigate(cozeEmailDetailRoute(message.id, message.clawId)) } },
        onOpenContact = remember(navigate) { { contact -> navigate(cozeEmailContactRoute(contact.address, contact.name, contact.clawId)) } },
        onReturnToChat = onBack,
        defaultClawId = "",
        agentAvatarUrl = "",
        resetToken = 0,
        refreshOnFirstLoad = true,
        state = remember(repositories) { EmailScreenState() },
        technicalReporter = emailTechnicalReporter,
        productTrackingReporter = emailProductTrackingReporter,
        active = true,
    )
}

/**
 * Shows a single contact's messages for a claw. Opening a message navigates to the email detail
 * route with the message's id and claw id, and opening a chat navigates to the chat route for the
 * given session id.
 */
@Composable
internal fun CozeEmailContactRoute(
    args: CozeEmailContactRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Built once per repositories object, like the other email routes.
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    EmailContactScreen(
        emailRepository = repositories.emailRepository,
        clawId = args.clawId,
        contactAddress = args.address,
        contactName = args.name,
        onBack = onBack,
        onOpenDetail = { email -> navigate(cozeEmailDetailRoute(email.id, email.clawId)) },
        onOpenChat = { sessionId -> navigate(cozeChatRoute(sessionId)) },
        technicalReporter = technicalReporter,
    )
}

/**
 * Shows the spam folder. Opening a message goes to its email detail route, and opening a chat
 * passes the id the screen provides to cozeChatRoute.
 */
@Composable
internal fun CozeEmailSpamRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Built once per repositories object.
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    EmailSpamScreen(
        emailRepository = repositories.emailRepository,
        onBack = onBack,
        onOpenDetail = { email -> navigate(cozeEmailDetailRoute(email.id, email.clawId)) },
        onOpenChat = { clawId -> navigate(cozeChatRoute(clawId)) },
        technicalReporter = technicalReporter,
    )
}

/**
 * Shows one email message with its attachments. Attachment visibility is kept in this route, so
 * showing and hiding the attachments page changes local state only, while downloaded attachments
 * are shared through the runtime share sheet.
 */
@Composable
internal fun CozeEmailDetailRoute(
    args: CozeEmailDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Built once per repositories object.
    val technicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    // The attachments page is shown over the message while this is set.
    var attachmentsVisible by remember(args) { mutableStateOf(false) }
    // state is remembered per args, so opening another message starts a fresh load state while
    // recompositions of the same message keep theirs.
    EmailDetailScreen(
        emailRepository = repositories.emailRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        emailId = args.emailId,
        clawId = args.clawId,
        onNavigateBack = onBack,
        onOpenAttachment = { attachment ->
            val route = cozeEmailAttachmentViewerRoute(attachment)
            if (route != null) {
                // Only attachments for which cozeEmailAttachmentViewerRoute returns a route are
                // opened.
                navigate(route)
            } else {
                // With no route, the attachment does not open; a warning is only written to the
                // runtime log, and no toast is shown.
                logWarn(runtime, "邮件附件缺少可打开地址")
            }
        },
        onShareDownloadedAttachments = { attachments ->
            // A single attachment lends its name as the share title.
            runtime.file.share(
                CozeShareRequest(
                    files = attachments.map { CozeFileRef(uri = it.localUri, name = it.name) },
                    title = attachments.singleOrNull()?.name.orEmpty(),
                ),
            )
        },
        localAttachmentsVisible = attachmentsVisible,
        onShowAttachments = { attachmentsVisible = true },
        onHideAttachments = { attachmentsVisible = false },
        active = true,
        state = remember(args) { EmailDetailLoadState() },
        technicalReporter = technicalReporter,
    )
}

/**
 * Shows asset detail and hands changes back through the route result broker under the mutation
 * token from the args. Back unregisters that token's handler before leaving, and chat opens the
 * asset on a coroutine.
 */
@Composable
internal fun CozeAssetDetailRoute(
    args: CozeAssetDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit
) {
    // This scope runs assetDetailLaunch; it is cancelled when the route leaves composition, which
    // cancels any launch still running.
    val scope = rememberCoroutineScope()
    // Each callback is remembered with the values it captures as keys, so it changes only when the
    // broker, the args, the back action or the scope and runtime change.
    AssetDetailScreen(
        repository = repositories.assetDetailRepository,
        type = args.type,
        id = args.assetId,
        source = args.source,
        onBack = remember(routeResultBroker, args, onBack) {
            {
                // Unregistering first means the handler for this token is dropped before
                // navigation leaves, so mutations are no longer dispatched to it once the screen
                // is gone.
                routeResultBroker.unregisterAssetMutationHandler(args.mutationToken)
                onBack()
            }
        },
        onChat = remember(scope, runtime) {
            { asset -> scope.launch { assetDetailLaunch(runtime, asset) } }
        },
        onMutation = remember(routeResultBroker, args) {
            { mutation -> routeResultBroker.dispatchAssetMutation(args.mutationToken, mutation) }
        }
    )
}

/**
 * Shows an article with related suggestions. Creating a task goes home, opening a task file goes
 * to the file viewer, and opening a suggested article goes to another article detail route;
 * detailHeaderProvider is passed on as the switch for loading related articles.
 */
@Composable
internal fun CozeArticleDetailRoute(
    args: CozeArticleDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    detailHeaderProvider: (suspend (Boolean) -> Boolean)? = null,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // This scope feeds the article product reporter.
    val scope = rememberCoroutineScope()
    // The click reporter is rebuilt when the tracker, the scope or the route state object changes.
    val articleClickReporter = remember(runtime.tracker, scope, repositories.productTrackingRouteState) {
        ArticleProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeContextProvider = repositories.productTrackingRouteState::current
            )
        )
    }
    // The two technical reporters are created on each composition, but their route context
    // providers are remembered on the route state, so each reporter reads the current context when
    // it reports.
    ArticleDetailScreen(
        articleRepository = repositories.articleRepository,
        taskDetailRepository = repositories.taskDetailRepository,
        articleId = args.articleId,
        topicId = args.topicId,
        refererScene = args.refererScene,
        contentType = args.contentType,
        path = args.path,
        from = args.from,
        topicTag = args.topicTag,
        sessionId = args.sessionId,
        taskId = args.taskId,
        displayedArticleIds = args.displayedArticleIds,
        markdownRenderer = cozeProductionMarkdownRenderer,
        articleTechnicalReporter = createCozeProductionArticleTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = remember(repositories.productTrackingRouteState) {
                // Function reference read at report time by the article technical reporter.
                repositories.productTrackingRouteState::current
            }
        ),
        suggestionTechnicalReporter = createCozeProductionArticleSuggestionTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = remember(repositories.productTrackingRouteState) {
                // Same reference, used by the suggestion technical reporter.
                repositories.productTrackingRouteState::current
            }
        ),
        productTrackingReporter = articleClickReporter,
        loadRelatedArticleEnabled = detailHeaderProvider,
        onBack = onBack,
        onCreateTask = remember(navigate) { { openArticleChat(navigate) } },
        onOpenTaskFile = remember(navigate) { { file: TaskFile, taskId: String -> openArticleFile(file, taskId, navigate) } },
        onOpenArticle = remember(navigate) { { suggestedArticleId: String, sessionId: String, displayedArticleIds: List<String> -> openArticleDetail(suggestedArticleId, sessionId, displayedArticleIds, navigate) } }
    )
}

/** Opens the home screen, where a new task is started from an article. */
private fun openArticleChat(onOpenHome: (String) -> Unit) {
    // Only navigates to the "home" route; no article data is carried over.
    onOpenHome("home")
}

/** Shares a forwarded task's title and link through the system share sheet. */
private fun shareTaskRouteSuspendAction(runtime: CozeRuntimeDepend): suspend (String, String) -> Unit = { title, url ->
    runtime.file.share(CozeShareRequest(title = title, text = url))
}

/**
 * Records the asset detail event and then opens the asset. The event carries the asset id and the
 * route name of the asset type.
 */
private suspend fun assetDetailLaunch(
    depend: CozeRuntimeDepend,
    asset: AssetDetailData
) {
    // The event is logged before the asset opens, so it is recorded even if opening it fails.
    depend.tracker.track("chat_asset_detail", mapOf("asset_id" to asset.id, "asset_type" to asset.type.route))
    // Builds an opener for the asset with the runtime and invokes it at once.
    CozeAssetOpener(depend, asset)()
}

/**
 * Opens a claw image. Only the Editor action policy shows the editable ClawImageDetailScreen;
 * every other policy shows ChatImagePreviewScreen. The product image reporter and the conversation
 * route are shared by both branches.
 */
@Composable
internal fun CozeClawImageDetailRoute(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // This scope feeds the image product reporter.
    val telemetryScope = rememberCoroutineScope()
    // Rebuilt only when the tracker, the scope or the route state object changes.
    val productImageReporter = remember(
        runtime.tracker,
        telemetryScope,
        repositories.productTrackingRouteState
    ) {
        ImageProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = telemetryScope,
                routeContextProvider = repositories.productTrackingRouteState::current,
                true
            )
        )
    }
    // Built on every composition from the session and project ids; used by the editor's
    // onOpenSession, so opening a session goes to this route whatever id the screen passes.
    val conversationRoute = cozeClawImageConversationRoute(
        sessionId = args.sessionId,
        projectId = args.projectId
    )
    // Only the editor policy opens the editable detail screen; every other policy uses the preview.
    if (args.actionPolicy == ClawImageActionPolicy.Editor) {
        // Quoting an attachment opens a conversation with that attachment and the args' session
        // and project ids.
        ClawImageDetailScreen(
            imageEditRepository = repositories.imageEditRepository,
            chatRepository = repositories.conversationRepository,
            favoriteRepository = repositories.favoriteRepository,
            filePreviewRepository = repositories.filePreviewRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            platformActionsProvider = CozeClawImagePlatformActionsProvider,
            imageUrl = args.imageUrl,
            fileUri = args.fileUri,
            sessionId = args.sessionId,
            fileName = args.fileName,
            from = args.from,
            answerId = args.answerId,
            operation = args.operation,
            initialImageIndex = args.initialIndex,
            routeImages = args.images,
            actionPolicy = args.actionPolicy,
            allowShareMessage = args.allowAgentChatlogShare,
            shareId = args.shareId,
            technicalReporter = createCozeProductionImageEditTechnicalReporter(
                slardar = repositories.slardarReporter,
            ),
            productTrackingReporter = productImageReporter,
            onBack = onBack,
            onOpenSession = remember(navigate, conversationRoute) {
                { _: String -> openClawRoute(conversationRoute, navigate) }
            },
            onQuote = remember(navigate, args) {
                { attachment: MessageAttachment -> openClawAttachment(args, attachment, navigate) }
            },
            actionExecution = repositories.actionExecution,
            exportReporter = createCozeProductionImagePreviewExportReporter(
                slardar = repositories.slardarReporter,
                routeContextProvider = remember(repositories.productTrackingRouteState) { repositories.productTrackingRouteState::current },
            ),
            observer = repositories.transitionObserver,
            commonSettingsRepository = repositories.commonSettingsRepository
        )
    } else {
        // Quoting an image opens a conversation with that image as an attachment, and editing
        // opens this same route again with Editor policy for the single selected item; see
        // openClawImageDetail.
        ChatImagePreviewScreen(
            images = args.images.ifEmpty {
                // With no image list in the args, the preview falls back to one item built from
                // the single-image fields. Its fileUrl reuses imageUrl, so the preview always
                // gets at least one image and initialIndex can point into it.
                listOf(
                    ClawImageRouteItem(
                        imageUrl = args.imageUrl,
                        fileUri = args.fileUri,
                        fileUrl = args.imageUrl,
                        fileName = args.fileName
                    )
                )
            },
            initialIndex = args.initialIndex,
            actionPolicy = args.actionPolicy,
            agentChatlogShare = args.allowAgentChatlogShare,
            shareId = args.shareId,
            sessionId = args.sessionId,
            chatRepository = repositories.conversationRepository,
            favoriteRepository = repositories.favoriteRepository,
            filePreviewRepository = repositories.filePreviewRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            commonSettingsRepository = repositories.commonSettingsRepository,
            actionExecutionContract = repositories.actionExecution,
            exportReporter = createCozeProductionImagePreviewExportReporter(
                slardar = repositories.slardarReporter,
                routeContextProvider = remember(repositories.productTrackingRouteState) { repositories.productTrackingRouteState::current },
            ),
            productTrackingReporter = productImageReporter,
            trackingFrom = args.from,
            onQuote = remember(navigate, args) {
                { image: ClawImageRouteItem -> openClawImageConversation(args, image, navigate) }
            },
            onEdit = remember(navigate, args) {
                { selected: ClawImageRouteItem, operation: String -> openClawImageDetail(args, selected, operation, navigate) }
            },
            onBack = onBack
        )
    }
}

/**
 * Shows a saved favorite through FavoritePreviewScreen, which is given two slot lambdas: one
 * embeds FileViewerScreen for files, and one embeds PodcastDetailScreen for podcasts. Continuing
 * the chat navigates to a chat route with an initial input. The whole preview is keyed on the file
 * viewer session owner.
 */
@Composable
internal fun CozeFavoritePreviewRoute(
    args: CozeFavoritePreviewRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // One scope backs both product reporters and ends with the route.
    val scope = rememberCoroutineScope()
    val tracker = runtime.tracker
    val productTrackingRouteState = repositories.productTrackingRouteState
    // The favorite preview reporter is rebuilt when the tracker, the scope or the route state
    // object changes.
    val productTrackingReporter = remember(tracker, scope, productTrackingRouteState) {
        FavoritePreviewProductTrackingReporter(
            createProductionProductEventReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current,
            )
        )
    }
    // The podcast reporter is keyed on the runtime, the repositories and the scope, and is passed
    // to the embedded podcast screen.
    val podcastProductTrackingReporter: PodcastProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionPodcastProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // Provides the web viewer organization, the credentials and the owner key used for the key
    // block below.
    val fileViewerSession = repositories.rememberFileViewerSession()
    // Backs the embedded file viewer's web links.
    val openContentLink = rememberPlatformWebPageOpener(runtime, ContentLinkWebPageProvider)
    // Shared by every embedded file viewer and built once per repositories object.
    val fileViewerTechnicalReporter: FileViewerTechnicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    // The preview is rebuilt whenever the file viewer session belongs to another owner.
    key(fileViewerSession.ownerKey) {
        // These locals are read anew each time the keyed block recomposes.
        val favoriteId = args.favoriteId
        val from = args.from
        val sessionId = args.sessionId
        val favoriteRepository = repositories.favoriteRepository
        val fileTransferRepository = repositories.fileTransferRepository
        val actionExecution = repositories.actionExecution
        val transitionObserver = repositories.transitionObserver
        // The account scope generation is read from the tracker at composition and passed to the
        // preview screen as a plain value.
        val currentGeneration = repositories.accountScopeInitializationTracker.currentGeneration()
        val markdownRenderer = cozeProductionMarkdownRenderer
        // Rebuilt only when navigate changes, so the preview screen gets the same callback across
        // recompositions.
        val onContinueChat: (String, String) -> Unit = remember(navigate) {
            { chatSessionId, initialInput ->
                openFavoritePreviewChat(navigate, chatSessionId, initialInput)
            }
        }
        // Arguments are passed by position, in the order favorite id, source, session id,
        // repositories, renderer, back, continue chat, file slot and podcast slot, followed by the
        // reporter, action execution, transition observer and generation.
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
                    // The first seven positional arguments are fileUri, fileName, source
                    // "favorite", blank workspace and conversation ids, the renderer and fileUrl
                    // as the preview url. The viewer gets a blank session id, while quoting a file
                    // uses the favorite's session id from args for the new conversation.
                    FileViewerScreen(
                        fileUri,
                        fileName,
                        "favorite",
                        "",
                        "",
                        cozeProductionMarkdownRenderer,
                        fileUrl,
                        sessionId = "",
                        projectId = "",
                        downloadExportAllowed = true,
                        webViewerOrganizationId = fileViewerSession.organizationId,
                        webViewerCredentialProvider = fileViewerSession.credentialProvider,
                        filePreviewRepository = repositories.filePreviewRepository,
                        previewSource = null,
                        mimeType = null,
                        favoriteRepository = repositories.favoriteRepository,
                        shareProductRepository = repositories.shareProductRepository,
                        fileTransferRepository = repositories.fileTransferRepository,
                        actionExecution = repositories.actionExecution,
                        technicalReporter = fileViewerTechnicalReporter,
                        allowAgentChatlogShare = false,
                        onOpenSession = { _, _ -> },
                        onOpenWebLink = { url -> openContentLink("\u7f51\u9875\u94fe\u63a5", url) },
                        onPreviewWebImage = { url -> navigate(cozeImageDetailRoute(url, "", "favorite")) },
                        onOpenDownloadTransferPanel = {},
                        onExportOutcome = {},
                        onQuoteFile = { navigate(cozeConversationRoute(sessionId, draft = it.toQuotedFileDraft())) },
                        onBack = onBack,
                        onDismiss = onBack,
                    )
                }
            },
            { fileUri: String, fileUrl: String, fileName: String, allowDownload: Boolean, modifier: Modifier ->
                Box(modifier) {
                    // Positional arguments set the repositories, the renderer, fileUri and
                    // fileUrl, a blank task id, fileName, source "favorite", a blank share id and
                    // the slot's download flag, followed by two false flags. The source route is
                    // rebuilt from the favorite args, so the podcast screen can refer back to this
                    // preview.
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

/**
 * Shows a file in FileViewerScreen and may feed a rating prompt. When the file was opened from a
 * chat, an export outcome goes to the rating prompt coordinator with a candidate built from the
 * args. Opening the session returns to the chat or the project conversation, and quoting a file
 * opens a conversation with it as a draft.
 */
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
    // This scope feeds the file viewer product reporter.
    val scope = rememberCoroutineScope()
    // Rebuilt when the tracker, the scope or the route state object changes.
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
    // Supplies the owner key for the key block and the web viewer credentials.
    val session = repositories.rememberFileViewerSession()
    // Built once per repositories object.
    val technicalReporter = remember(repositories) {
        createCozeProductionFileViewerTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    // Remembered per args. There is no candidate unless the file came from "chat_file" with a
    // rating session id, and, when a project is set, a rating claw id too. Otherwise the first
    // non-blank of fileName, fileUri and fileUrl that yields a candidate wins: for fileName "" and
    // fileUri "f.pptx", the blank name is filtered out and "f.pptx" is tried next.
    val ratingCandidate = remember(args) {
        if (
            args.from != "chat_file" ||
            args.ratingSessionId.isBlank() ||
            (args.projectId.isNotBlank() && args.ratingClawId.isBlank())
        ) {
            null
        } else {
            // CozeWebDocument and CozeWebPresentation artifacts force the candidate to be treated
            // as a web presentation, whatever the source string looks like.
            val isWebArtifact = args.artifactKind == FileArtifactKind.CozeWebDocument ||
                args.artifactKind == FileArtifactKind.CozeWebPresentation
            // The sequence is lazy, so later sources are tried only while earlier ones give null,
            // and firstOrNull returns null when none of them do.
            listOf(args.fileName, args.fileUri, args.fileUrl)
                .asSequence()
                .filter { it.isNotBlank() }
                .mapNotNull { fileSource ->
                    createFileViewerRatingCandidate(
                        args = args,
                        forceWebPresentation = isWebArtifact,
                        fileSource = fileSource,
                    )
                }
                .firstOrNull()
        }
    }
    // Backs onOpenWebLink for links inside the viewed file.
    val openContentLink = rememberPlatformWebPageOpener(runtime, ContentLinkWebPageProvider)
    // Used as the fallback by openFileViewerChat when a project id is set.
    val refreshConversationRoute = cozeClawImageConversationRoute(
        sessionId = args.sessionId,
        projectId = args.projectId,
    )
    // A new session owner gets a fresh viewer state.
    key(session.ownerKey) {
        // The source and conversation id come from args, and showExtras controls download and
        // export. The export callback is rebuilt with the rating candidate, so an export is only
        // passed to the coordinator when a candidate exists.
        FileViewerScreen(
            fileUri = args.fileUri,
            fileName = args.fileName,
            source = args.from,
            workspaceId = "",
            conversationId = args.sessionId,
            markdownRenderer = cozeProductionMarkdownRenderer,
            previewUrl = args.fileUrl,
            sessionId = args.sessionId,
            projectId = args.projectId,
            downloadExportAllowed = showExtras,
            webViewerOrganizationId = session.organizationId,
            webViewerCredentialProvider = session.credentialProvider,
            filePreviewRepository = repositories.filePreviewRepository,
            previewSource = null,
            mimeType = null,
            favoriteRepository = repositories.favoriteRepository,
            shareProductRepository = repositories.shareProductRepository,
            fileTransferRepository = repositories.fileTransferRepository,
            actionExecution = repositories.actionExecution,
            technicalReporter = technicalReporter,
            allowAgentChatlogShare = false,
            onOpenSession = remember(navigate, args, refreshConversationRoute) {
                { sessionId: String, _: String ->
                    openFileViewerChat(
                        args = args,
                        openChat = navigate,
                        fallbackRoute = refreshConversationRoute,
                        sessionId = sessionId,
                        messageId = args.messageId,
                    )
                }
            },
            onOpenWebLink = { url -> openContentLink("\u7f51\u9875\u94fe\u63a5", url) },
            onPreviewWebImage = { url -> navigate(cozeImageDetailRoute(url, "", args.from)) },
            onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
            onExportOutcome = remember(ratingCandidate, repositories) {
                { outcome: FileViewerExportOutcome ->
                    acceptFileViewerExport(
                        repositories = repositories,
                        candidate = ratingCandidate,
                        outcome = outcome,
                    )
                }
            },
            onQuoteFile = remember(navigate, args) {
                { attachment: MessageAttachment ->
                    openQuotedFileAttachment(
                        attachment = attachment,
                        args = args,
                        onOpenNewConversation = navigate,
                    )
                }
            },
            onBack = onBack,
            onDismiss = onBack,
        )
    }
}

/**
 * Shows image detail for a task image. The result callback opens the task detail for the returned
 * task id, and the reporters send to the slardar reporter and the tracker.
 */
@Composable
internal fun CozeImageDetailRoute(
    args: CozeImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // This scope feeds the product tracking reporter created below.
    val scope = rememberCoroutineScope()
    // The technical reporter is created on each composition, while the product reporter is
    // remembered on the tracker, the scope and the route state.
    ImageDetailScreen(
        imageUrl = args.imageUrl,
        fileUri = args.fileUri,
        taskId = args.taskId,
        fileName = args.fileName,
        from = args.from,
        answerId = args.answerId,
        operation = args.operation,
        imageEditRepository = repositories.imageEditRepository,
        technicalReporter = createCozeProductionImageEditTechnicalReporter(repositories.slardarReporter),
        productTrackingReporter = remember(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState,
        ) {
            // Wraps the product event reporter in ImageProductTrackingReporter, as the claw image
            // route does.
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeContextProvider = repositories.productTrackingRouteState::current,
                true,
            ).let { ImageProductTrackingReporter(it) }
        },
        onBack = onBack,
        onResult = remember(navigate) { { taskId: String -> openTaskDetail(navigate, taskId) } },
    )
}

/**
 * Shows a podcast from its route args. The same args are also turned back into a podcast detail
 * route, which is handed to the screen as its share path.
 */
@Composable
internal fun CozePodcastDetailRoute(
    args: CozePodcastDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // This scope feeds the podcast product reporter.
    val routeScope = rememberCoroutineScope()
    // Rebuilt when the runtime, the repositories or the scope changes.
    val productReporter = remember(runtime, repositories, routeScope) {
        createProductionPodcastProductTrackingReporter(
            runtime.tracker,
            routeScope,
            repositories.productTrackingRouteState::current,
        )
    }
    // shareFilePath is built with CozeRoutes.podcastDetail from the very args shown here, so
    // sharing points back to this podcast with the same source, share and autoplay values.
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

/**
 * Builds a rating candidate for one file source with the rating fields from args. The web
 * presentation flag is true when the artifact kind forces it or when the source itself looks like
 * a web presentation file.
 */
private fun createFileViewerRatingCandidate(
    args: CozeFileViewerRouteArgs,
    forceWebPresentation: Boolean,
    fileSource: String,
): RatingPromptCandidate? =
    createRatingPromptCandidate(
        fileSource,
        args.ratingSessionId,
        args.ratingClawId,
        args.ratingPrePage,
        args.ratingPreComponent,
        forceWebPresentation || fileSource.isWebPresentationFile(),
    )

/**
 * Passes an export outcome to the rating prompt coordinator, but only with a candidate; with null
 * the outcome is dropped.
 */
private fun acceptFileViewerExport(
    repositories: CozeProductionRepositories,
    candidate: RatingPromptCandidate?,
    outcome: FileViewerExportOutcome,
) {
    // ratingCandidate is null for files not opened from a chat, and for those exports no rating
    // prompt is considered.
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
    // For projectId "" the route targets messageId in sessionId; for any non-blank project id,
    // fallbackRoute is opened and neither sessionId nor messageId is used.
    openChat(
        if (args.projectId.isBlank()) cozeChatRoute(sessionId = sessionId, targetMessageId = messageId) else fallbackRoute,
    )
}

/**
 * Opens a conversation with the attachment quoted as a draft. When args.sessionId is blank the
 * project id stands in as the session id, and the project id is passed as well.
 */
private fun openQuotedFileAttachment(
    attachment: MessageAttachment,
    args: CozeFileViewerRouteArgs,
    onOpenNewConversation: (String) -> Unit,
) {
    onOpenNewConversation(
        cozeConversationRoute(
            sessionId = args.sessionId.ifBlank { args.projectId },
            projectId = args.projectId,
            draft = attachment.toQuotedFileDraft(),
        ),
    )
}

/**
 * Builds an input draft holding one file reference segment for this attachment, with its uri, url,
 * name, mime type and size.
 */
fun MessageAttachment.toQuotedFileDraft(): InputDraft {
    // The reference uri falls back to the url and then to the name: uri "" with url null and name
    // "a.pdf" gives "a.pdf", while fileUrl still receives the original url.
    val resolvedUri = uri.ifBlank { url.orEmpty().ifBlank { name } }
    return InputDraft(
        bodySegments = listOf(
            createFileReferenceSegment(
                FileReferenceSegmentData(
                    fileUri = resolvedUri,
                    fileUrl = url,
                    name = name,
                    mimeType = mimeType,
                    size = sizeBytes,
                ),
            ),
        ),
    )
}

/**
 * Builds the file viewer session for an account snapshot. The owner key combines account,
 * organization, session generation and phase, and the credential provider is bound to the
 * generation and dropped unless the session is authenticated with an account id.
 */
internal fun createFileViewerSession(
    session: AccountSessionSnapshot,
    organizationId: String,
    credentialProvider: FileViewerWebCredentialProvider,
    viewerAccountId: String = organizationId.ifBlank {
        // By default the viewer account is the organization id, or the identity's account id when
        // there is no organization.
        session.identity?.accountId.orEmpty()
    },
): FileViewerSession {
    // Covers a blank viewerAccountId passed explicitly: for "" with an identity account id of
    // "u1", the account becomes "u1".
    val accountId = viewerAccountId.ifBlank {
        session.identity?.accountId.orEmpty()
    }
    // A change in any of these four fields produces a different key, and routes that use it in
    // key() rebuild their viewers.
    val sessionOwnerKey = FileViewerSessionOwnerKey(
        accountId = accountId,
        organizationId = organizationId,
        generation = session.generation,
        phase = session.phase,
    )
    // Credentials are only handed out to an authenticated session with a known account.
    val sessionCredentialProvider = credentialProvider
        .bindToSessionGeneration(session.generation)
        .takeIf {
            // For a signed-out phase, or an authenticated phase with a blank account id, the
            // provider becomes null and the viewer gets no credentials.
            session.phase == AccountSessionPhase.Authenticated && accountId.isNotBlank()
        }
    // The organization id exposed by the session is not set here.
    return FileViewerSession(
        ownerKey = sessionOwnerKey,
        credentialProvider = sessionCredentialProvider,
    )
}

/**
 * Collects the auth session and enterprise state in a lifecycle-aware way and remembers a
 * FileViewerSession built from them. The account id prefers the organization id and falls back to
 * the identity's account id, and a new session object is built only when one of the remembered
 * inputs changes.
 */
@Composable
internal fun CozeProductionRepositories.rememberFileViewerSession(): FileViewerSession {
    // Each new session state, including a generation or phase change, recomposes the caller and
    // refreshes the session below.
    val sessionState by authRepository.accountSessionState.collectAsStateWithLifecycle()
    // The organization id from this state feeds both the account id and the session.
    val enterpriseState by enterpriseRepository.state.collectAsStateWithLifecycle()
    // Same fallback as createFileViewerSession's default: organization "" with account "u1" gives
    // "u1".
    val accountId = enterpriseState.organizationId.ifBlank {
        sessionState.identity?.accountId.orEmpty()
    }
    // Read into a local so it can serve as a remember key; a different provider object rebuilds
    // the session.
    val webViewerCredentialProvider = this.webViewerCredentialProvider
    // Keys cover every input to createFileViewerSession, so the returned session matches the
    // latest state.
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

/**
 * Opens a chat route for the session with the text from the favorite preview as initial input.
 */
private fun openFavoritePreviewChat(
    openChat: (String) -> Unit,
    sessionId: String,
    initialInput: String,
) {
    openChat(cozeChatRoute(sessionId = sessionId, initialInput = initialInput))
}

/**
 * Opens a task file from an article in the file viewer with source "article"; the uri falls back
 * to the url when blank, and the artifact kind is carried over.
 */
private fun openArticleFile(
    file: TaskFile,
    taskId: String,
    onOpenFileViewer: (String) -> Unit,
) {
    // Only the uri field is passed, so a file known only by url is opened with that url as its
    // uri.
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

/**
 * Opens a suggested article with fixed referer values and the list of ids already shown, so the
 * next detail screen can use that list when loading suggestions.
 */
private fun openArticleDetail(
    articleId: String,
    sessionId: String,
    displayedArticleIds: List<String>,
    onOpenTaskDetail: (String) -> Unit,
) {
    // The positional strings fill the route's leading fields after the article id; only the
    // session id and the displayed ids change between calls.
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

/**
 * Opens task detail for the id returned by image detail, with the route's other two fields left
 * blank.
 */
private fun openTaskDetail(
    onTaskDetail: (String) -> Unit,
    taskId: String,
) {
    onTaskDetail(cozeTaskDetailRoute(taskId, "", ""))
}

/**
 * Opens a conversation with one attachment built from the image item, with the session id falling
 * back to the project id when blank.
 */
private fun openClawImageConversation(
    args: CozeClawImageDetailRouteArgs,
    item: ClawImageRouteItem,
    onOpenConversation: (String) -> Unit,
) {
    // The url is the file url, or the image url when that is blank, or null when both are blank;
    // the thumbnail is the image url, or null when blank.
    onOpenConversation(
        cozeConversationRoute(
            sessionId = args.sessionId.ifBlank { args.projectId },
            projectId = args.projectId,
            attachments = listOf(
                MessageAttachment(
                    name = item.fileName,
                    uri = item.fileUri,
                    url = item.fileUrl.takeIf { it.isNotBlank() } ?: item.imageUrl.takeIf { it.isNotBlank() },
                    thumbUrl = item.imageUrl.takeIf { it.isNotBlank() },
                ),
            ),
        ),
    )
}

/**
 * Reopens the claw image route for one item with the Editor policy and index 0, so the route shows
 * ClawImageDetailScreen for that image with the requested operation.
 */
private fun openClawImageDetail(
    args: CozeClawImageDetailRouteArgs,
    item: ClawImageRouteItem,
    operation: String,
    onOpenDetail: (String) -> Unit,
) {
    // Session, source, share and project ids are carried over from the current args, so the editor
    // keeps the context of the preview it came from.
    onOpenDetail(
        cozeClawImageDetailRoute(
            fileUri = item.fileUri,
            imageUrl = item.imageUrl,
            sessionId = args.sessionId,
            fileName = item.fileName,
            from = args.from,
            initialIndex = 0,
            images = listOf(item),
            actionPolicy = ClawImageActionPolicy.Editor,
            shareId = args.shareId,
            projectId = args.projectId,
            operation = operation,
        ),
    )
}

/**
 * Navigates to the route it is given unchanged.
 */
private fun openClawRoute(
    route: String,
    openRoute: (String) -> Unit,
) {
    openRoute(route)
}

/**
 * Opens a conversation with the quoted attachment; unlike openClawImageConversation, the session
 * id is passed as is, without falling back to the project id.
 */
private fun openClawAttachment(
    args: CozeClawImageDetailRouteArgs,
    attachment: MessageAttachment,
    onOpenConversation: (String) -> Unit,
) {
    onOpenConversation(
        cozeConversationRoute(
            sessionId = args.sessionId,
            projectId = args.projectId,
            attachments = listOf(attachment),
        ),
    )
}

// Composable wrappers that forward each route's arguments to its route function,
// plus one entry point that forwards to the share-task route.

@Composable
private fun CozeVideoDetailRouteLambda69(
    args: CozeVideoDetailRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    loadingIslandReserved: Boolean,
) = CozeVideoDetailRoute(args, repositories, navigate, onBack,loadingIslandReserved)

/**
 * Forwards its six parameters, in order, to CozeShareSessionRoute.
 */
@Composable
private fun CozeShareSessionRouteLambda81(
    sessionId: String,
    fromNativeDeepLinkShare: Boolean,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeShareSessionRoute(sessionId,fromNativeDeepLinkShare, repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeCloudDriveSearchRoute.
 */
@Composable
private fun CozeCloudDriveSearchRouteLambda5(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeCloudDriveSearchRoute(repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeFilesTransferListRoute.
 */
@Composable
private fun CozeFilesTransferListRouteLambda19(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFilesTransferListRoute(repositories, depend, navigate,onBack)

/**
 * Forwards all eight parameters by position to CozeFileViewerRoute, so each one fills the route
 * parameter at the same position.
 */
@Composable
private fun CozeFileViewerRouteLambda94(
    args: CozeFileViewerRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    fromFileBrowser: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    shouldExitOnBack: Boolean,
    onExitConsumed: () -> Unit,
) = CozeFileViewerRoute(
    args,
    repositories,
    depend,
    fromFileBrowser,
    navigate,
    onBack,
    shouldExitOnBack,
    onExitConsumed
)

/**
 * Forwards its parameters, in order, to CozeFavoriteSearchRoute.
 */
@Composable
private fun CozeFavoriteSearchRouteLambda11(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFavoriteSearchRoute(repositories, depend, navigate,onBack)

/**
 * Forwards its parameters, in order, to CozeClawImageDetailRoute.
 */
@Composable
private fun CozeClawImageDetailRouteLambda141(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeClawImageDetailRoute(args, repositories, depend,navigate, onBack)

/**
 * Has the same signature as the wrapper above and forwards to the same route.
 */
@Composable
private fun CozeClawImageDetailRouteLambda147(
    args: CozeClawImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeClawImageDetailRoute(args, repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeEmailContactRoute.
 */
@Composable
private fun CozeEmailContactRouteLambda36(
    args: CozeEmailContactRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailContactRoute(args, repositories,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeEmailDetailRoute.
 */
@Composable
private fun CozeEmailDetailRouteLambda45(
    args: CozeEmailDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailDetailRoute(args, repositories,depend,navigate,onBack)

/**
 * Forwards its parameters, in order, to CozeEmailSpamRoute.
 */
@Composable
private fun CozeEmailSpamRouteLambda40(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailSpamRoute(repositories, navigate,onBack)

/**
 * Forwards its parameters, in order, to CozeEmailRoute.
 */
@Composable
private fun CozeEmailRouteLambda30(
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeEmailRoute(repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeImageDetailRoute.
 */
@Composable
private fun CozeImageDetailRouteLambda129(
    args: CozeImageDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeImageDetailRoute(args, repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozePodcastDetailRoute.
 */
@Composable
private fun CozePodcastDetailRouteLambda149(
    args: CozePodcastDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    onBack: () -> Unit,
) = CozePodcastDetailRoute(args, repositories,depend, onBack)

/**
 * Forwards its parameters, in order, to CozeFavoritePreviewRoute.
 */
@Composable
private fun CozeFavoritePreviewRouteLambda109(
    args: CozeFavoritePreviewRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) = CozeFavoritePreviewRoute(args, repositories, depend,navigate, onBack)

/**
 * Forwards its parameters, in order, to CozeAssetDetailRoute; the broker goes into the
 * routeResultBroker slot.
 */
@Composable
private fun CozeAssetDetailRouteLambda52(
    args: CozeAssetDetailRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    navigateDialog: CozeProductionRouteResultBroker,
    onBack: () -> Unit,
) = CozeAssetDetailRoute(args, repositories, depend, navigateDialog,onBack)

/**
 * The one non-private wrapper: it forwards all nine parameters by position to CozeShareTaskRoute,
 * so each one fills the route parameter at the same position.
 */
@Composable
internal fun CozeShareTaskRouteEntry(
    args: CozeShareTaskRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    listState: LazyListState,
    purchaseChannel: SkillPurchaseChannel,
    needReserveBottomSpace: Boolean,
    onPurchaseProductsRequest: () -> Unit,
    onNavigateOptionAuthRequest: (String) -> Unit,
    onBack: () -> Unit,
) = CozeShareTaskRoute(
    args,
    repositories,
    depend,
    listState,
    purchaseChannel,
    needReserveBottomSpace,
    onPurchaseProductsRequest,
    onNavigateOptionAuthRequest,
    onBack
)

/**
 * Forwards all seven parameters by position to CozeShareProductRoute; the last value fills its
 * navigate slot.
 */
@Composable
private fun CozeShareProductRouteLambda114(
    args: CozeShareProductRouteArgs,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    needReserveBottomSpace: Boolean,
    onHostBack: () -> Unit,
    shouldExitOnBack: Boolean,
    onPurchaseProductsRequest: () -> Unit,
) = CozeShareProductRoute(
    args,
    repositories,
    depend,
    needReserveBottomSpace,
    onHostBack,
    shouldExitOnBack,
    onPurchaseProductsRequest
)
