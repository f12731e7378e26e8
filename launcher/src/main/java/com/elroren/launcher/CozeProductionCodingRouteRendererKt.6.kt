package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.search.SessionSearchFile
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every tracking callback forwards to repositories.tracker unchanged, and logWarn goes through
 * depend. The reporter gets its own scope from createServiceScope rather than a composition scope,
 * so its work is not tied to any one screen.
 */
private fun createVideoProjectCreationReporter(
    service: VideoProjectCreationNotificationService,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
): VideoProjectCreationReporter =
    VideoProjectCreationReporter(
        service = service,
        scope = createServiceScope(),
        trackStart = { status, initialProjectStatus ->
            repositories.tracker.trackVideoCreationQueueStart(status, initialProjectStatus)
        },
        trackQueuedForManual = { sessionId, name, status, initialProjectStatus ->
            repositories.tracker.trackVideoCreationQueuedForManualOpen(
                sessionId = sessionId,
                name = name,
                status = status,
                initialProjectStatus = initialProjectStatus,
            )
        },
        trackAutoOpen = { sessionId, name, status, initialProjectStatus, notificationEnabled ->
            repositories.tracker.trackVideoCreationAutoOpen(
                sessionId = sessionId,
                name = name,
                status = status,
                initialProjectStatus = initialProjectStatus,
                notificationEnabled = notificationEnabled,
            )
        },
        trackEvent = { event, params ->
            repositories.tracker.track(event, params)
        },
        logWarn = { message, error ->
            logWarn(depend, message, error)
        },
    )

/**
 * This holds everything the coding routes need. The id and share values are lambdas, so each one
 * is read when a branch renders, not when the context is built. This means a recomposition picks
 * up the current draft ids and share contract.
 */
internal data class CozeProductionCodingRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val depend: CozeRuntimeDepend,
    val ratingPromptStore: AppRatingPromptStore,
    val featureFlagProvider: CozeFeatureFlagProvider,
    val currentToDraftChatShareContract: () -> ChatShareContract?,
    val openRoute: (String) -> Unit,
    val openRootRoute: (String) -> Unit,
    val onBack: () -> Unit,
    val currentDraftProjectIdProvider: () -> String,
    val draftProjectIdProvider: () -> String?,
    val draftAgentIdProvider: () -> Int,
    val homeViewModel: HomeViewModel,
    val conversationRoutePersistence: ConversationRoutePersistence,
    val productionConversationAgentDefaults: ProductionConversationAgentDefaults,
    val productionConversationDefaultWorkspaceId: String,
    val settings: IntentionSettingsValues,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val upgradeDialogHost: CozeUpgradeDialogHost,
)

// Opens a chat attachment of a video project, or logs when it has no address to open.
private fun openVideoChatAttachment(
    args: CozeVideoProjectRouteArgs,
    openRoute: (String) -> Unit,
    depend: CozeRuntimeDepend,
    attachment: VideoChatAttachmentRoute,
    sessionId: String?,
) {
    // A null sessionId is passed as an empty string. cozeVideoChatAttachmentRoute can return null,
    // and in that case no navigation happens and only a warning is logged.
    val attachmentRoute = cozeVideoChatAttachmentRoute(
        attachment.toChatAttachmentRoute(),
        args.projectId,
        sessionId ?: "",
        args.workspaceId,
    )
    if (attachmentRoute != null) {
        openRoute(attachmentRoute)
    } else {
        logWarn(depend, "Video chat attachment missing open address")
    }
}

/**
 * The arguments go to CozeRoutes.videoProjectEditor by position. Reordering these parameters or
 * the call arguments silently swaps ids in the route.
 */
private fun openVideoProjectEditor(
    openRoute: (String) -> Unit,
    args: CozeVideoProjectRouteArgs,
    cvpUri: String,
    taskId: String,
    sessionId: String,
    conversationId: String,
    editorWorkspaceId: String,
) {
    openRoute(
        CozeRoutes.videoProjectEditor(
            args.projectId,
            cvpUri,
            taskId,
            sessionId,
            conversationId,
            editorWorkspaceId,
        ),
    )
}

/**
 * This publishes straight away under the scene label "video_project_export".
 * createRatingPromptCandidate can return null, and then no rating prompt is published.
 */
private fun publishVideoProjectExportRating(
    context: CozeTrackingRouteContext,
    repositories: CozeProductionRepositories,
    sessionId: String,
) {
    val candidate = createRatingPromptCandidate(
        "video.mp4",
        sessionId,
        null,
        context.path,
        "video_project_export",
        false,
        true,
    )
    if (candidate != null) {
        repositories.ratingPromptCoordinator.publish(candidate, RatingPromptPublishSource.VideoProject)
    }
}

// The candidate is published once the transfer with the given task id finishes.
private fun registerVideoProjectFileExportRating(
    context: CozeTrackingRouteContext,
    repositories: CozeProductionRepositories,
    taskId: String,
    sessionId: String,
) {
    // Unlike the other two export publishers, this one ties the candidate to taskId through
    // registerTransferCandidate instead of publishing it. A null candidate registers nothing.
    val candidate = createRatingPromptCandidate(
        "video.mp4",
        sessionId,
        null,
        context.path,
        "video_project_file_export",
        false,
        true,
    )
    if (candidate != null) {
        repositories.ratingPromptCoordinator
            .registerTransferCandidate(taskId, candidate, RatingPromptPublishSource.VideoProject)
    }
}

/**
 * This only reorders the arguments for handleUsageTipsAction.
 */
private fun handleVideoEditorUsageTipsAction(
    openRoute: (String) -> Unit,
    onBack: () -> Unit,
    action: UsageTipsAction,
) {
    handleUsageTipsAction(action, openRoute, onBack)
}

/**
 * This is the same candidate as the project export except for the scene label
 * "video_editor_export". Both publish with source VideoProject, so only that label separates them.
 */
private fun publishVideoEditorExportRating(
    context: CozeTrackingRouteContext,
    repositories: CozeProductionRepositories,
    sessionId: String,
) {
    val candidate = createRatingPromptCandidate(
        "video.mp4",
        sessionId,
        null,
        context.path,
        "video_editor_export",
        false,
        true,
    )
    if (candidate != null) {
        repositories.ratingPromptCoordinator.publish(candidate, RatingPromptPublishSource.VideoProject)
    }
}

/**
 * The route strings here and in the next two helpers are literals and are not built through
 * CozeRoutes.
 */
private fun openVideoPoints(openRoute: (String) -> Unit) {
    openRoute("points")
}

private fun openVideoSubscriptionSettings(openRoute: (String) -> Unit) {
    openRoute("settings/subscription")
}

private fun openVideoOnboardingDetail(openRoute: (String) -> Unit) {
    openRoute("video-project-onboarding/detail")
}

/**
 * The log line and the toast run synchronously before the launch. The function returns before
 * creation finishes, and openRoute is called later from inside the coroutine.
 */
private fun startVideoProjectCreationFromOnboarding(
    depend: CozeRuntimeDepend,
    scope: CoroutineScope,
    repositories: CozeProductionRepositories,
    reporter: VideoProjectCreationReporter,
    openRoute: (String) -> Unit,
) {
    logInfo(depend, "Video project create started from onboarding")
    // The toast is shown before creation starts, so it appears even if the launched creation later
    // fails.
    CozeToastManager.showText("\u6b63\u5728\u521b\u5efa\u89c6\u9891\u9879\u76ee")
    scope.launch {
        createVideoProjectFromOnboarding(repositories, reporter, depend, openRoute)
    }
}

/**
 * The message is queued for the search's session before leaving the search screen. Calling onBack
 * first would leave the search screen before anything is queued.
 */
private fun openSessionSearchMessage(
    navigation: SessionSearchMessageNavigation,
    args: CozeSessionSearchRouteArgs,
    onBack: () -> Unit,
    messageId: String,
    timestamp: Long,
) {
    navigation.queue(args.sessionId, messageId, timestamp)
    onBack()
}

// Falls back to the session id when the search was not started from a project.
private fun openSessionSearchVideoMessage(
    openRoute: (String) -> Unit,
    args: CozeSessionSearchRouteArgs,
    messageId: String,
    conversationId: String?,
) {
    // isBlank also treats a whitespace-only projectId as missing. For example, projectId "" with
    // sessionId "s1" opens videoProject("s1", "", messageId), and a null conversationId likewise
    // becomes "".
    val projectId = args.projectId
    openRoute(
        CozeRoutes.videoProject(
            if (projectId.isBlank()) args.sessionId else projectId,
            conversationId ?: "",
            messageId,
        ),
    )
}

/**
 * Both the file's sourceSessionId and the search's own sessionId are passed, by position. The file
 * may come from a session other than the one that was searched.
 */
private fun openSessionSearchFile(
    openRoute: (String) -> Unit,
    args: CozeSessionSearchRouteArgs,
    file: SessionSearchFile,
) {
    openRoute(
        cozeSessionSearchFileRoute(
            file.uri,
            file.url,
            file.name,
            file.sourceSessionId,
            args.sessionId,
            args.projectId,
        ),
    )
}

@Composable
internal fun CozeProductionCodingRouteRenderer(
    route: String,
    parts: CozeParsedProductionRoute,
    context: CozeProductionCodingRouteRenderContext,
) {
    // Video routes are tried first. When renderVideoScreen returns true, the route has already
    // been drawn and none of the branches below run. A route it claims never reaches this when, so
    // keep this call before the dispatch.
    if (renderVideoScreen(route, parts, context)) return
    // Inside apply, names such as repositories, depend, openRoute and onBack refer to the fields
    // of the render context. Each branch passes them on by name.
    context.apply {
        // A null route, the routes listed near the end, and any route not matched here all fall to
        // Unit, so this renderer draws nothing for them.
        when (parts) {
            is CozeParsedProductionRoute.CodingProfile -> {
                renderCodingProjectProfileRoute(
                    route = route,
                    projectId = parts.args.projectId,
                    workspaceId = parts.args.workspaceId,
                    repositories = repositories,
                    depend = depend,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                    productionConversationDefaultWorkspaceId = productionConversationDefaultWorkspaceId,
                    productionConversationAgentDefaults = productionConversationAgentDefaults,
                    upgradeDialogHost = upgradeDialogHost,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.RatingDetail -> {
                // The revise and points actions go through dispatchCozeRatingAction. Points and
                // subscription management open the fixed "points" and "settings/subscription"
                // routes, and the report address comes from parts.state.
                CozeRatingDetailRoute(
                    state = parts.state,
                    onRevise = {
                        dispatchCozeRatingAction(
                            action = CozeRatingAction.CLOSE,
                            openRoute = openRoute,
                            openPoints = { openVideoPoints(openRoute) },
                            openManageSubscriptions = { openVideoSubscriptionSettings(openRoute) },
                            reportUrl = parts.state.reportUrl,
                        )
                    },
                    onClose = onBack,
                    openRoute = openRoute,
                )
            }

            is CozeParsedProductionRoute.CodingWelcome -> {
                renderCodingWelcomeRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingPreview -> {
                renderCodingProjectPreviewRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                )
            }

            is CozeParsedProductionRoute.CodingProjectCommitHistory -> {
                renderCodingProjectCommitHistoryRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectDeployDetail -> {
                renderCodingProjectDeployDetailRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectDeploy -> {
                renderCodingProjectDeployRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingSquare -> {
                CozeCodingSquareRoute(
                    repositories = repositories,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    onBack = onBack,
                    homeViewModel = homeViewModel,
                    userInfoFactory = depend.userInfoFactory,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CodingDraftCreate -> {
                CozeCodingDraftCreateRoute(
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectEditInfo -> {
                renderCodingProjectEditInfoRoute(
                    projectId = parts.projectId,
                    field = parts.field,
                    repositories = repositories,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectMember -> {
                renderCodingProjectMemberRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.Draft -> {
                // The id providers and the share contract are called on every recomposition of
                // this branch, so the draft screen always gets their current values.
                CozeDraftRoute(
                    repositories = repositories,
                    depend = depend,
                    homeViewModel = homeViewModel,
                    currentProjectId = currentDraftProjectIdProvider() ?: route.draftProjectStorageKey(),
                    draftProjectId = draftProjectIdProvider() ?: draftProjectStorageKey(),
                    agentId = draftAgentIdProvider(),
                    featureFlagProvider = featureFlagProvider,
                    chatShareInput = currentToDraftChatShareContract(),
                    onBack = onBack,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    routeResultBroker = routeResultBroker,
                )
            }
            is CozeParsedProductionRoute.SessionSearch -> {
                renderSessionSearchRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }
            is CozeParsedProductionRoute.CodingProjectChat -> {
                // The share contract is read when the route renders, just as in the draft branch,
                // and may be null.
                renderCodingProjectChatRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    chatShareInput = currentToDraftChatShareContract(),
                    settings = settings,
                    onBack = onBack,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                )
            }
            is CozeParsedProductionRoute.CozeVideoProfile -> {
                renderVideoProfileRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectAgents -> {
                renderProjectAgentsRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectAuthorizedFolders -> {
                renderProjectAuthorizedFoldersRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectMember -> {
                renderProjectMemberRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    workspaceId = parts.workspaceId,
                    isNormalSharedMember = parts.isNormalSharedMember,
                    onBack = onBack,
                )
            }

            // IntentionAccount is matched as a single object without "is". The same applies to
            // CozePointsDropPrize.
            CozeParsedProductionRoute.IntentionAccount -> {
                IntentionAccountRoute(
                    repositories = repositories,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CozePointsDetail -> {
                CozePointsDetailRoute(
                    repositories = repositories,
                    type = parts.type,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozePointsFlowDetail -> {
                CozePointsFlowDetailRoute(
                    repositories = repositories,
                    flowId = parts.flowId,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozePointsFlows -> {
                CozePointsFlowsRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozeSubscription -> {
                CozeSubscriptionRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    launchAction = { action ->
                        dispatchCozeSubscriptionLaunchAction(
                            action = action,
                            openRoute = openRoute,
                        )
                    },
                    pageService = if (depend.isIncredibleMode) {
                        // In incredible mode, the subscription page is a web view built from
                        // depend's review address and the points path, wrapped by
                        // withAuthorization. If depend.webPageProxy is null, the let body is
                        // skipped and the service draws nothing. onWebRenderInitFinished also
                        // calls listener.onWebReady, so either callback marks the page ready.
                        WebPageService { webView, listener ->
                            depend.webPageProxy?.let { context ->
                                CozeMaterial3WebView(
                                    url = quickmusic.bridge.withAuthorization("${depend.baseUrlProvider?.reviewUrl}${subscription.PointsAddressURL}/price?track=true&tline=5&terminal_type=11"),
                                    onWebReady = listener,
                                    onWebRenderInitFinished = {
                                        listener.onWebReady(it)
                                    },
                                    pageProxy = context,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .fillMaxWidth(),
                                )
                            }
                        }
                    } else {
                        // Outside incredible mode, the subscription screen uses the default page
                        // service and no web view is created here.
                        CozeSubscriptionDefaultPageService()
                    },
                )
            }

            is CozeParsedProductionRoute.CozeManageSubscriptions -> {
                // isHanabiOptimized comes from the parsed route and is passed through unchanged.
                CozeManageSubscriptionsRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    isHanabiOptimized = parts.isHanabiOptimized,
                    launchAction = { action ->
                        dispatchCozeManageSubscriptionsLaunchAction(
                            action = action,
                            openRoute = openRoute,
                        )
                    },
                    pageService = if (depend.isIncredibleMode) {
                        // This uses the same web view pattern as the subscription route, but loads
                        // the cancel-subscription path. A null webPageProxy again leaves the page
                        // empty.
                        WebPageService { webView, listener ->
                            depend.webPageProxy?.let { context ->
                                CozeMaterial3WebView(
                                    url = quickmusic.bridge.withAuthorization("${depend.baseUrlProvider?.reviewUrl}${param.Path_Cancel_Sub_URL}"),
                                    onWebReady = listener,
                                    onWebRenderInitFinished = {
                                        listener.onWebReady(it)
                                    },
                                    pageProxy = context,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .fillMaxWidth(),
                                )
                            }
                        }
                    } else {
                        CozeManageSubscriptionsDefaultPageService()
                    },
                )
            }

            CozeParsedProductionRoute.CozePointsDropPrize -> {
                CozePointsDropPrizeRoute(
                    repositories = repositories,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozeFreeCommunity -> {
                CozeFreeCommunityPlaceholderRoute(
                    repositories = repositories,
                    detailId = parts.detailId,
                    query = parts.query,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ConversationSettings -> {
                renderConversationSettingsRoute(
                    route = route,
                    conversationId = parts.conversationId,
                    repositories = repositories,
                    depend = depend,
                    settings = settings,
                    conversationRoutePersistence = conversationRoutePersistence,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectProfileEdit -> {
                renderProjectProfileEditRoute(
                    args = parts.args,
                    repositories = repositories,
                    routeResultBroker = routeResultBroker,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectProfile -> {
                // Unlike ProjectProfileEdit, this branch passes the raw route string rather than
                // parsed args.
                renderProjectProfileRoute(
                    route = route,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                    productionConversationDefaultWorkspaceId = productionConversationDefaultWorkspaceId,
                    productionConversationAgentDefaults = productionConversationAgentDefaults,
                    routeResultBroker = routeResultBroker,
                )
            }

            is CozeParsedProductionRoute.ProjectSquare -> {
                CozeProjectSquareOverviewRoute(
                    repositories = repositories,
                    route = parts.route!!,
                    openRoute = openRoute,
                    onBack = onBack,
                    onReady = parts.onReady,
                    homeViewModel = homeViewModel,
                    userInfoFactory = depend.userInfoFactory,
                    imageLoader = depend.imageLoader,
                )
            }
            is CozeParsedProductionRoute.Folders,
            is CozeParsedProductionRoute.Root,
            CozeParsedProductionRoute.Conversation,
            null,
            CozeParsedProductionRoute.AssetDetail,
            CozeParsedProductionRoute.AssetLoadFailed,
            CozeParsedProductionRoute.AssetRefreshFailed,
            -> Unit
            else -> Unit
        }
    }
}
