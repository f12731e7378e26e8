package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectChatScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import kotlinx.coroutines.launch

@Composable
fun CozeVideoProjectChatRoute(
    args: CozeVideoProjectRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    isUsageTipsEnabled: Boolean,
    shareContract: ChatShareContract,
    shareSource: String?,
    onGlobalUnreadRefresh: () -> Unit,
    currentUserId: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    routeResultBroker: CozeProductionRouteResultBroker,
    navigate: (String) -> Unit
) {
    // This scope is cancelled when the route leaves composition, which also cancels any upgrade
    // dialog still being shown through it.
    val scope = rememberCoroutineScope()
    CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    // The generation keys the onboarding state and is passed as the session generation to both
    // usage tips and the onboarding host, so a new account-scope initialization restarts them.
    val initializationGeneration by repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    val inviteRedemptionDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadedRequests = videoProjectChatUpgradePreloadRequests,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    // This is recomputed on every recomposition. The save-frame and saved-asset callbacks use
    // whichever value the latest composition captured.
    val routeContext = cozeProductionRouteHistory().toTrackingRouteContext()
    // The reporter is rebuilt only when the tracker, the scope, the route-state holder or the
    // enterprise repository changes identity. Enterprise tracking parameters are added per event
    // at report time, not captured here.
    val productEventReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
        repositories.enterpriseRepository
    ) {
        createProductionProductEventReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextLoader = repositories.productTrackingRouteState::current,
            true,
            { eventName, params ->
                repositories.enterpriseRepository.appendEnterpriseTrackingParams(eventName, params)
            }
        )
    }
    // Each technical reporter is keyed on repositories alone, because both its reporter and its
    // route-context loader come from that object.
    val videoSessionReadReporter = remember(repositories) {
        createCozeProductionVideoSessionReadTechnicalReporter(
            reporter = repositories.slardarReporter,
            routeContextLoader = repositories.productTrackingRouteState::current
        )
    }
    val videoConversationMutationReporter = remember(repositories) {
        createCozeProductionVideoProjectConversationMutationReporter(
            reporter = repositories.slardarReporter,
            routeContextLoader = repositories.productTrackingRouteState::current
        )
    }
    val videoDataLoadReporter = remember(repositories) {
        createCozeProductionVideoDataLoadTechnicalReporter(
            reporter = repositories.slardarReporter,
            routeContextLoader = repositories.productTrackingRouteState::current
        )
    }
    val videoMediaReporter = remember(repositories) {
        createCozeProductionVideoMediaTechnicalReporter(
            reporter = repositories.slardarReporter,
            routeContextLoader = repositories.productTrackingRouteState::current
        )
    }
    val videoSessionInitializationReporter = remember(repositories) {
        createCozeProductionVideoSessionInitializationReporter(
            reporter = repositories.slardarReporter,
            routeContextLoader = repositories.productTrackingRouteState::current
        )
    }
    val openInvitePage = rememberInvitePageOpener(runtime = runtime)
    // Keyed on the handoff token, so take runs once per token instead of on every recomposition. A
    // null result leaves the composer with no initial draft.
    val initialComposerDraft = remember(args.draftHandoffToken) {
        CozeComposerDraftHandoff.take(args.draftHandoffToken)?.draft
    }
    val isPageSettled by cozeProductionPageState().isSettled.collectAsStateWithLifecycle()
    // Keyed on projectId, so switching projects resets this to false until the new page settles.
    var businessStateReady by remember(args.projectId) { mutableStateOf(false) }
    // The business state counts as ready once the page has settled.
    LaunchedEffect(isPageSettled) {
        // This only ever sets the flag to true. Once the page has settled, the flag stays true for
        // this project even if isPageSettled later turns false.
        if (isPageSettled) {
            businessStateReady = true
        }
    }
    // canShowHost follows businessStateReady, so usage tips cannot surface before the page has
    // settled at least once for this project.
    val usageTipsStateFlow = rememberVideoUsageTipsState(
        projectId = args.projectId,
        repositories = repositories,
        isEnabled = isUsageTipsEnabled,
        hostSessionGeneration = initializationGeneration,
        canShowHost = businessStateReady
    )
    // The key gives a fresh onboarding state for each project and each account-scope
    // initialization generation. Without it, ready and blocking flags from the previous project or
    // session would carry over.
    val migrationOnboardingState = key(args.projectId, initializationGeneration) {
        rememberCozeProjectMigrationOnboardingState()
    }
    // Falls back to the cached account's user id when the passed id is blank. If neither is
    // available, the onboarding host receives an empty string.
    val soloSessionUserId = currentUserId.ifBlank {
        repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    }
    // The Box stacks its children, so the migration onboarding host is drawn above the chat screen
    // and can cover it.
    Box(modifier = Modifier.fillMaxSize()) {
        // onShowAssetDetail registers the result callback with the broker before navigating, so
        // the callback is in place before the browse route can deliver a result.
        VideoProjectChatScreen(
            capability = CozeProductionVideoChatUiCapability,
            onAutoBack = ::cozeProductionPopBackStackOrFinish,
            repository = repositories.conversationRepository,
            videoProjectRepository = repositories.videoProjectRepository,
            commerceRepository = repositories.commerceRepository,
            globalUnreadCount = initializationGeneration,
            reportRepository = repositories.reportRepository,
            currentUserId = currentUserId,
            currentUserName = currentUserName,
            onSenderClick = { request -> onSenderClick(request.toChatSenderNavigationRequest()) },
            assetSpaceRepository = repositories.fileTransferRepository,
            projectId = args.projectId,
            workspaceId = args.workspaceId,
            tokenProvider = repositories.asrTokenProvider,
            hotWordsProvider = repositories.asrHotWordsProvider,
            isConversationReady = businessStateReady,
            initialDraft = initialComposerDraft,
            conversationId = args.conversationId,
            targetMessageId = args.targetMessageId,
            targetMessageTimeMs = args.targetMessageTimeMillis,
            onCreateProject = { navigate(CozeEntryRoute.CreateVideoProject.route) },
            onPreview = { projectId -> invokeCozeComposerPreviewNavigation(projectId, navigate) },
            onOpenSpecialEffects = { projectId ->
                navigate(
                    CozeEditProfileRoute.specialEffectsRoute(
                        projectId = projectId
                    )
                )
            },
            onVoiceAgent = { projectId, sessionId ->
                navigate(cozeVoiceAgentRoute(projectId = projectId, sessionId = sessionId))
            },
            onNavigateAssetSelect = { type, contextId ->
                navigate(
                    videoChatAttachmentRoute(
                        type = type,
                        query = buildCozeComposerAssetPickerQuery(
                            projectId = args.projectId,
                            interactionKey = contextId,
                            runtime = runtime
                        )
                    )
                )
            },
            onGenerateManualStoryboard = { prompt, projectId, sessionId, templateId, manualSelections ->
                openCozeComposerImageGeneration(
                    productionWorkspaceId = args.workspaceId,
                    prompt = prompt,
                    projectId = projectId,
                    sessionId = sessionId,
                    templateId = templateId,
                    identityChanges = manualSelections,
                    navigate = navigate
                )
            },
            onSavePreviewFrame = { frameUrl ->
                invokeCozeComposerSavePreviewFrameToLibrary(
                    frameUrl = frameUrl,
                    repositories = repositories,
                    routeContext = routeContext
                )
            },
            onPreviewSavedAsset = { shortcutId, assetId ->
                invokeCozeComposerPreviewSavedAsset(
                    shortcutId = shortcutId,
                    assetId = assetId,
                    repositories = repositories,
                    routeContext = routeContext
                )
            },
            deviceRepository = repositories.deviceRepository,
            executionEnvRepository = repositories.conversationExecutionEnvironmentRepository,
            shareQueryContext = shareContract.shareQuery,
            onShareMessage = shareContract.onShareMessage?.let { share ->
                remember(share) {
                    // The explicit type makes the lambda suspend, matching the screen's share
                    // callback. remember(share) keeps the same instance while share is unchanged,
                    // and onShareMessage is null whenever the contract supplies no share function.
                    val shareText: suspend (String) -> VideoChatSystemShareResult = { text ->
                        share(text).toVideoChatSystemShareResult()
                    }
                    shareText
                }
            },
            shareSource = shareSource,
            onGlobalUnreadRefresh = onGlobalUnreadRefresh,
            onAvatarClick = { navigate(CozemeRoute.Index.route) },
            onShowUpgradeDialog = { request ->
                scope.launch { inviteRedemptionDialogHost.show(request) }
            },
            showUsageTipsHost = isUsageTipsEnabled,
            usageTipsStateFlow = usageTipsStateFlow,
            onOpenUsageTipsDetail = { action ->
                when (action) {
                    is UsageTipsAction.OpenInviteEntry -> openInvitePage()
                    is UsageTipsAction.Navigate -> navigate(action.route)
                }
            },
            onShowAssetDetail = { target, onResult ->
                routeResultBroker.register(onResult)
                navigate(cozeComposerAssetBrowseRoute(target = target))
            },
            onOpenTemplateDetail = { templateId, projectId, sessionId ->
                navigate(
                    cozeTemplateDetailRoute(
                        templateId = templateId,
                        projectId = projectId,
                        sessionId = sessionId
                    )
                )
            },
            performanceAnalyticsReporter = VideoProductTrackingReporter(productEventReporter),
            inputDraftPersistenceStorage = remember(runtime.kv) {
                // One draft storage per key-value store, so recomposition does not create a new
                // storage around the same runtime.kv.
                CozeKeyValueDraftPersistenceStorage(runtime.kv)
            },
            isNetworkConnected = { runtime.device.networkState().isConnected },
            blocksUsageTipsInteractions = migrationOnboardingState.blocksOtherProjectModals,
            onInteractionSurfaceReady = migrationOnboardingState::updateReady,
            actionExecution = repositories.actionExecution,
            sessionInitializationReporter = videoSessionReadReporter,
            conversationMutationReporter = videoConversationMutationReporter,
            dataLoadReporter = videoDataLoadReporter,
            mediaReporter = videoMediaReporter,
            technicalSessionInitializationReporter = videoSessionInitializationReporter
        )
        // This host shares migrationOnboardingState with the chat screen. The screen reports
        // readiness through updateReady, and this host reads it back as ready. Meanwhile
        // blocksOtherProjectModals holds back the usage-tips interactions underneath.
        CozeProjectMigrationOnboardingHost(
            projectId = args.projectId,
            sourceType = ProjectMigrationType.Video,
            userId = soloSessionUserId,
            sessionGeneration = initializationGeneration,
            ready = migrationOnboardingState.ready,
            repository = repositories.projectMigrationOnboardingRepository,
            loadInitialOnboardingContent = repositories.appSettingsRepository::getInitialOnboardingContent,
            claimCoordinator = repositories.projectMigrationClaimCoordinator,
            conversationRepository = repositories.conversationRepository,
            actionExecution = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
            stabilityGate = repositories.stability,
            navigate = navigate,
            state = migrationOnboardingState
        )
    }
}
