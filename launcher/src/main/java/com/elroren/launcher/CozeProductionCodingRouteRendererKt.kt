/*
 * Renders the video project chat route and holds the top-level helpers that the coding, project
 * profile, member, settings, deploy, video and session search routes call. The route composable
 * builds trackers, reporters, a preloaded upgrade dialog host and navigation callbacks, and passes
 * them to VideoProjectChatScreen. A migration onboarding host sits in the same Box, and the two
 * share one onboarding state that keys on the project and the account-scope generation. The
 * sandbox scale-up helpers work as a pipeline: resolveCodingScaleUpUpgradeContext picks a level
 * ladder and its plan benefits, and dialogContentForRequestedCpuMilli and buildSandboxTierLines
 * turn that context into a recommended level and capacity lines. The remaining helpers build route
 * strings, launch suspend work in a caller-supplied scope, publish rating prompt candidates after
 * exports, and map credit denials to text.
 */
package com.elroren.launcher

import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDenyReason
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.sortedSubscriptionPlanRecords
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AuthorizedFoldersScreen
import com.elroren.feature.agent.AuthorizedFoldersSource
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingInitialProjectContext
import com.elroren.feature.coding.CodingScaleUpDialogContent
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.coding.codingMiniProgramAuthorizationConfig
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.search.SessionSearchFile
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ProjectProfileEditScreen
import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.feature.settings.resolveProjectMemberAddUpgradeRequest
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectChatScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.haptic.CozeHapticType
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Most callbacks passed to the screen turn a screen event into a navigate call with a built route
 * string. The rest launch work in the composition scope or delegate to repository-backed helpers.
 * onSenderClick converts the screen's request type before forwarding it, and the screen receives
 * shareSource and onGlobalUnreadRefresh unchanged.
 */
@Composable
internal fun CozeVideoProjectChatRoute(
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
    // The scope is tied to this composition, so upgrade dialog opens and project creation launched
    // from it are cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    // A change in this generation re-keys the usage tips state and the migration onboarding state
    // below, so an account-scope re-initialization gives both a fresh start.
    val initializationGeneration by repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    // The app-wide chat unread total, the same count the home header shows.
    val globalUnread by repositories.globalChatUnreadState.snapshot.collectAsStateWithLifecycle()
    // This host is opened only from onShowUpgradeDialog, inside the composition scope, because
    // open is called from a launched coroutine.
    val inviteRedemptionDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = VideoProjectChatUpgradePreloadRequests,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    // This context is captured on each composition and used by the save-preview-frame and
    // preview-saved-asset callbacks.
    val routeContext = cozeProductionRouteHistory().toTrackingRouteContext()
    // The reporter is rebuilt only when the tracker, scope, route tracking state or enterprise
    // repository instance changes. The trailing lambda lets the enterprise repository add its
    // parameters to every event before it is sent.
    val productEventReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
        repositories.enterpriseRepository
    ) {
        createProductionProductEventReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
            true,
            { eventName, params ->
                repositories.enterpriseRepository.appendEnterpriseTrackingParams(eventName, params)
            }
        )
    }
    // Each technical reporter is keyed on repositories alone and reads the route context through a
    // function reference, so it reports the route that is current when it fires, not the route at
    // creation.
    val videoSessionReadReporter = remember(repositories) {
        createCozeProductionVideoSessionReadTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    val videoConversationMutationReporter = remember(repositories) {
        createCozeProductionVideoProjectConversationMutationReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    val videoDataLoadReporter = remember(repositories) {
        createCozeProductionVideoDataLoadTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    val videoMediaReporter = remember(repositories) {
        createCozeProductionVideoMediaTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    val videoSessionInitializationReporter = remember(repositories) {
        createCozeProductionVideoSessionInitializationReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    val openInvitePage = rememberInvitePageOpener(runtime = runtime)
    // Remembered per handoff token, so the handoff is read once for a token instead of on every
    // recomposition; a missing handoff leaves the initial draft null.
    val initialComposerDraft = remember(args.draftHandoffToken) {
        CozeComposerDraftHandoff.take(args.draftHandoffToken)?.draft
    }
    val isPageSettled by cozeProductionPageState().isSettled.collectAsStateWithLifecycle()
    // Keyed on the project id, so opening another project starts again at not-ready.
    var businessStateReady by remember(args.projectId) { mutableStateOf(false) }
    // The business state counts as ready once the page has settled.
    LaunchedEffect(args.projectId, isPageSettled) {
        // The flag only goes from false to true. A later unsettled page does not clear it for the
        // same project.
        if (isPageSettled) {
            businessStateReady = true
        }
    }
    // The tips state gets the same readiness flag the screen gets as isConversationReady, and it
    // is keyed by project and account generation.
    val usageTipsStateFlow = rememberVideoUsageTipsState(
        key = args.projectId,
        repositories = repositories,
        commerceEnabled = isUsageTipsEnabled,
        accountGeneration = initializationGeneration,
        businessStateReady = businessStateReady
    )
    // key() discards and recreates the onboarding state whenever the project or the account
    // generation changes.
    val migrationOnboardingState = key(args.projectId, initializationGeneration) {
        rememberCozeProjectMigrationOnboardingState()
    }
    // A blank current user id falls back to the cached auth user id, and then to an empty string
    // when no user info is cached.
    val soloSessionUserId = currentUserId.ifBlank {
        repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    }
    // The onboarding host is emitted after the chat screen in the same Box, so it draws above it.
    Box(modifier = Modifier.fillMaxSize()) {
        VideoProjectChatScreen(
            capability = CozeProductionVideoChatUiCapability,
            // The system back: the production page pops its back stack, or the activity finishes.
            onAutoBack = rememberCozeProductionHostBackRequest() ?: {},
            repository = repositories.conversationRepository,
            videoProjectRepository = repositories.videoProjectRepository,
            commerceRepository = repositories.commerceRepository,
            globalUnreadCount = globalUnread.unread.unreadTotal.toLong(),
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
            onCreateProject = { scope.launch { repositories.createVideoProjectAndNavigate(navigate, runtime) } },
            onPreview = { projectId -> navigate(CozeRoutes.videoProjectEditor(projectId)) },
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
                    routeContext = routeContext,
                    navigate = navigate
                )
            },
            onOpenAttachment = { attachment, sessionId ->
                openVideoChatAttachment(args, navigate, runtime, attachment, sessionId)
            },
            deviceRepository = repositories.deviceRepository,
            executionEnvRepository = repositories.conversationExecutionEnvironmentRepository,
            shareQueryContext = shareContract.shareQuery,
            onShareMessage = shareContract.onShareMessage?.let { share ->
                remember(share) {
                    // The wrapper is remembered per share function so its identity stays stable
                    // across recompositions. When the contract has no share function,
                    // onShareMessage is null.
                    val shareText: suspend (String) -> VideoChatSystemShareResult = { text ->
                        share(text).toVideoChatSystemShareResult()
                    }
                    shareText
                }
            },
            shareSource = shareSource,
            onGlobalUnreadRefresh = onGlobalUnreadRefresh,
            onAvatarClick = { navigate(CozeRoutes.PersonalProfile) },
            onShowUpgradeDialog = { request ->
                scope.launch { inviteRedemptionDialogHost.open(request) }
            },
            showUsageTipsHost = isUsageTipsEnabled,
            usageTipsStateFlow = usageTipsStateFlow,
            onOpenUsageTipsDetail = { action ->
                handleUsageTipsAction(action, navigate, openInvitePage)
            },
            onShowAssetDetail = { target, onResult ->
                openAssetDetail(routeResultBroker, navigate, target, onResult)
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
                // The draft storage is recreated only when the key-value store instance changes.
                CozeKeyValueDraftPersistenceStorage(runtime.kv)
            },
            isNetworkConnected = { runtime.device.networkState()?.isConnected == true },
            blocksUsageTipsInteractions = migrationOnboardingState.blocksOtherProjectModals,
            onInteractionSurfaceReady = migrationOnboardingState::updateReady,
            actionExecution = repositories.actionExecution,
            sessionInitializationReporter = videoSessionReadReporter,
            conversationMutationReporter = videoConversationMutationReporter,
            dataLoadReporter = videoDataLoadReporter,
            mediaReporter = videoMediaReporter,
            technicalSessionInitializationReporter = videoSessionInitializationReporter
        )
        // This host and the chat screen share migrationOnboardingState in a loop. The screen
        // reports readiness through updateReady, the host reads ready, and the host's
        // blocksOtherProjectModals in turn suppresses usage-tip interactions in the screen.
        CozeProjectMigrationOnboardingHost(
            projectId = args.projectId,
            projectType = ProjectMigrationType.Video,
            userId = soloSessionUserId,
            scopeKey = initializationGeneration,
            ready = migrationOnboardingState.ready,
            repository = repositories.projectMigrationOnboardingRepository,
            loadContent = repositories.appSettingsRepository::getInitialOnboardingContent,
            claimCoordinator = repositories.projectMigrationClaimCoordinator,
            conversationRepository = repositories.conversationRepository,
            actionExecutionContract = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
            stability = repositories.stability,
            navigate = navigate,
            state = migrationOnboardingState
        )
    }
}

// Small helpers that read or write Compose state holders used by the route renderers.

private fun CozeVideoProfileRouteLambda397(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writing value on a MutableState notifies snapshot readers, so any composable that reads this
 * state recomposes.
 */
private fun CozeVideoProfileRouteLambda398(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeVideoProjectChatRouteLambda324(state: State<CozeAppRecoveryState>): CozeAppRecoveryState =
    state.value

private fun CozeVideoProjectChatRouteLambda325(state: State<Long>): Long = state.value

private fun CozeVideoProjectChatRouteLambda334(state: State<Boolean>): Boolean = state.value

private fun CozeVideoProjectChatRouteLambda336(state: MutableState<Boolean>): Boolean = state.value

private fun CozeVideoProjectChatRouteLambda337(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeVideoProjectEditorRouteLambda382(state: State<Long>): Long = state.value

private fun CozeCodingProjectChatRouteLambda182(state: MutableState<String>, s: String) {
    state.value = s
}

private fun CozeCodingProjectChatRouteLambda185(state: MutableState<String>, s: String) {
    state.value = s
}

private fun CozeCodingProjectMemberRouteLambda134(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeCodingProjectMemberRouteLambda137(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeCodingProjectMemberRouteLambda140(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeCodingProjectMemberRouteLambda143(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

private fun CozeCodingProjectPreviewRouteLambda263(
    state: MutableState<CodingScaleUpUpgradeContext?>,
    context: CodingScaleUpUpgradeContext?
) {
    state.value = context
}

private fun CozeCodingProjectProfileRouteLambda301(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeCodingProjectProfileRouteLambda304(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

internal fun CozeCodingProjectProfileRouteLambda307(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

internal fun CozeConversationSettingsRouteLambda63(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda66(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeConversationSettingsRouteLambda69(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeConversationSettingsRouteLambda72(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda75(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeConversationSettingsRouteLambda78(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

private fun CozeProjectMemberRouteLambda109(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeProjectMemberRouteLambda112(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeProjectMemberRouteLambda115(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectMemberRouteLambda118(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectMemberRouteLambda121(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

internal fun CozeProjectProfileRouteLambda11(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda14(
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    data: CozeUpgradeDialogPreparedData?
) {
    state.value = data
}

private fun CozeProjectProfileRouteLambda17(
    state: MutableState<ProjectCollaborationBenefit?>,
    benefit: ProjectCollaborationBenefit?
) {
    state.value = benefit
}

private fun CozeProjectProfileRouteLambda20(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda23(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun CozeProjectProfileRouteLambda26(
    state: MutableState<UpgradeDialogCollaborationConfig?>,
    config: UpgradeDialogCollaborationConfig?
) {
    state.value = config
}

private fun CozeProjectProfileRouteLambda5(state: MutableState<String>, s: String) {
    state.value = s
}

private fun CozeProjectProfileRouteLambda8(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Returns null when there is no current level or no allowed level; otherwise content is always
 * built, even with no recommendation. Example: current 112 at 2000, allowed [112, 114, 116, 118]
 * at 2000, 4000, 8000 and 16000, and a request of 5000. Levels above 112 are scanned in list
 * order: 114 (4000) falls short, and 116 (8000) is recommended.
 */
fun CodingScaleUpUpgradeContext.dialogContentForRequestedCpuMilli(
    requestedCpuMilli: Double,
): CodingScaleUpDialogContent? {
    val currentLevel = currentLevel ?: return null
    val allowedLevels = allowedLevels.takeIf { it.isNotEmpty() } ?: return null

    val benefitByLevel = planBenefits.associateBy { it.level }
    // A missing, unlimited, non-positive or infinite current capacity leaves this null, which
    // suppresses the recommendation below.
    val currentCapacityCpuMilli = benefitByLevel[currentLevel]?.capacity.toCpuMilliOrNull()
        ?.takeIf { it.isFinite() }

    // First higher allowed level whose CPU capacity covers the requested amount.
    val recommendedLevel = if (currentCapacityCpuMilli == null) {
        null
    } else {
        // The scan follows the order of allowedLevels, not numeric order, so the first qualifying
        // entry in the list wins.
        allowedLevels
            .asSequence()
            .filter { it > currentLevel }
            .firstOrNull { level ->
                val capacityCpuMilli = benefitByLevel[level]?.capacity.toCpuMilliOrNull()
                // A NaN or infinite request matches no level, so the recommended level stays null.
                capacityCpuMilli != null &&
                    requestedCpuMilli.isFinite() &&
                    capacityCpuMilli >= requestedCpuMilli
            }
    }

    // The tier lines do not depend on the requested amount; they list every higher capacity tier
    // the context knows.
    val tierLines = buildSandboxTierLines(
        currentLevel = currentLevel,
        allowedLevels = allowedLevels,
        benefitByLevel = benefitByLevel,
        userLevelTextSimple = userLevelTextSimple,
    )

    // A fixed closing line is appended after the tier lines. The button text is built from the
    // recommended level, which may be null.
    return CodingScaleUpDialogContent(
        recommendedLevel,
        tierLines + "升级后项目运行更流畅，响应速度更快",
        formatScaleUpUpgradeButtonText(
            targetLevel = recommendedLevel,
            userLevelTextSimple = userLevelTextSimple,
        ),
    )
}

/**
 * Only personal and organization selections are checked; pending and removed organizations always
 * count as not expired.
 */
fun SubscriptionDetail.isCurrentProjectCollaborationPlanExpired(
    accountSelection: EnterpriseAccountSelection,
): Boolean {
    val tab = when (accountSelection) {
        EnterpriseAccountSelection.Personal -> SubscriptionVersionTab.Personal
        is EnterpriseAccountSelection.Organization -> SubscriptionVersionTab.Team
        EnterpriseAccountSelection.PendingOrganization,
        is EnterpriseAccountSelection.Removed,
        -> return false
    }
    // The subscription-wide currentLevel is used as a fallback only for the personal tab. A team
    // tab with no entry returns false.
    val currentLevel = currentByTab[tab]?.level
        ?: currentLevel?.takeIf { tab == SubscriptionVersionTab.Personal }
        ?: return false
    // A level of zero or below returns false without looking at any plan records.
    if (currentLevel <= 0) return false
    // When several records share the level, the one that sortedSubscriptionPlanRecords puts first
    // decides the result.
    val currentPlan = sortedSubscriptionPlanRecords(userPlansByTab[tab].orEmpty())
        .firstOrNull { it.level == currentLevel }
        ?: return false
    return currentPlan.status == SubscriptionRecordStatus.Expired
}

/**
 * Example: current 112 at 2000 and allowed 114 and 116 at 4000 and 118 at 8000, with names for 114
 * and 116 and a blank name for 118. The groups become 4000 → [114, 116] and 8000 → [118]. The
 * first group yields one line joining both names; the second has no name and is dropped.
 */
fun buildSandboxTierLines(
    currentLevel: Int,
    allowedLevels: List<Int>,
    benefitByLevel: Map<Int, UpgradePlanBenefit>,
    userLevelTextSimple: Map<Int, String?>,
): List<String> {
    // No current capacity, whether missing, unlimited or non-positive, gives an empty list.
    val currentCapacityCpuMilli = benefitByLevel[currentLevel]
        ?.capacity
        .toCpuMilliOrNull()
        ?: return emptyList()
    return allowedLevels.asSequence()
        .filter { it > currentLevel }
        .mapNotNull { level ->
            val capacityCpuMilli = benefitByLevel[level]?.capacity.toCpuMilliOrNull()
                ?.takeIf { it.isFinite() }
                ?: return@mapNotNull null
            // Only capacities strictly above the current one make a tier, so an equal or smaller
            // capacity is skipped.
            if (capacityCpuMilli > currentCapacityCpuMilli) level to capacityCpuMilli else null
        }
        .groupBy({ it.second }, { it.first })
        .map { (capacityCpuMilli, levels) ->
            val names = levels.sorted()
                .mapNotNull { level -> userLevelTextSimple[level]?.takeIf { it.isNotBlank() } }
            // groupBy keeps first-seen order, so lines follow the order of allowedLevels. A group
            // whose levels all lack a non-blank name yields no line.
            if (names.isEmpty()) {
                null
            } else {
                // Names within a group are sorted by level and joined with an ideographic comma.
                // The line then appends the capacity formatted by formatSandboxCapacity.
                val prefix = names.joinToString("、")
                "${prefix}最高可选 ${formatSandboxCapacity(capacityCpuMilli)}"
            }
        }
        .filterNotNull()
}

/**
 * Editing is delegated to the screen; a save goes through projectProfileEditRouteSaved, which
 * publishes the result and then goes back.
 */
@Composable
internal fun CozeProjectProfileEditRoute(
    args: CozeProjectProfileEditRouteArgs,
    repositories: CozeProductionRepositories,
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit
) {
    ProjectProfileEditScreen(
        deviceRepository = repositories.deviceRepository,
        projectId = args.projectId,
        field = args.field,
        enableEdit = args.enableEdit,
        onBack = onBack,
        onSaved = { result ->
            projectProfileEditRouteSaved(routeResultBroker, onBack, result)
        }
    )
}

/**
 * The project id is the folder owner, with the session source. Feedback is only logged through the
 * runtime, with no toast, unlike showAgentFeedback.
 */
@Composable
internal fun CozeProjectAuthorizedFoldersRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit
) {
    AuthorizedFoldersScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeAuthorizedFoldersIcons(),
        title = "\u6388\u6743\u7684\u6587\u4ef6\u5939",
        ownerId = projectId,
        source = AuthorizedFoldersSource.Session,
        onShowFeedback = runtime::logAgentFeedback,
        onBack = onBack
    )
}

private fun isBenefitInLevels(levels: List<Int>, planBenefit: UpgradePlanBenefit): Boolean {
    return levels.contains(planBenefit.level)
}

/**
 * Null and non-limited capacities give null, and so do totals of zero or below, or NaN, since the
 * comparison fails for NaN. Infinity passes, which is why callers check isFinite.
 */
private fun UpgradeBenefitCapacity?.toCpuMilliOrNull(): Double? {
    // Only a limited capacity carries an amount.
    val benefitCapacity = this as? UpgradeBenefitCapacity.Limited ?: return null
    return benefitCapacity.total.takeIf { cpuMillis -> cpuMillis > 0.0 }
}

/**
 * The result is marked on the broker before popping, so it is already present when the previous
 * route resumes.
 */
private fun projectProfileEditRouteSaved(
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit,
    result: ProjectProfileSaveResult
) {
    routeResultBroker.markProjectProfileSaved(result)
    onBack()
}

/**
 * The level comes from currentLevel when it is positive, else from summary.level, which is not
 * range-checked. A null detail gives a default context. Example: level 114 selects the personal
 * ladder, keeps only benefits for those four levels, and reads maxCpuMilli from the 114 benefit.
 */
fun resolveCodingScaleUpUpgradeContext(
    subscriptionDetail: SubscriptionDetail?,
    planBenefits: List<UpgradePlanBenefit>
): CodingScaleUpUpgradeContext {
    val currentLevel = subscriptionDetail?.currentLevel?.takeIf { level -> level > 0 }
        ?: subscriptionDetail?.summary?.level
        ?: return CodingScaleUpUpgradeContext()
    val availableLevels = when {
        // The team ladder is tested first; the two lists share no level, so at most one can match.
        currentLevel in CODING_SCALE_UP_TEAM_LEVELS -> CODING_SCALE_UP_TEAM_LEVELS
        currentLevel in CODING_SCALE_UP_PERSONAL_LEVELS -> CODING_SCALE_UP_PERSONAL_LEVELS
        else -> emptyList()
    }
    val levelText = subscriptionDetail?.userLevelTextSimple ?: emptyMap()
    // A level on neither ladder gets a context with only the level and its names, and no benefits
    // or allowed levels.
    if (availableLevels.isEmpty()) {
        return CodingScaleUpUpgradeContext(currentLevel = currentLevel, userLevelTextSimple = levelText)
    }
    val availableBenefits = planBenefits.filter { planBenefit -> isBenefitInLevels(availableLevels, planBenefit) }
    // If two benefits share a level, associateBy keeps the last one.
    val currentBenefit = availableBenefits.associateBy { planBenefit -> planBenefit.level }[currentLevel]
    return CodingScaleUpUpgradeContext(
        currentLevel = currentLevel,
        maxCpuMilli = currentBenefit?.capacity.toCpuMilliOrNull(),
        planBenefits = availableBenefits,
        allowedLevels = availableLevels,
        userLevelTextSimple = levelText
    )
}

/**
 * A level in this list selects the personal scale-up ladder, and the list order is the scan order
 * in dialogContentForRequestedCpuMilli.
 */
private val CODING_SCALE_UP_PERSONAL_LEVELS = listOf(112, 114, 116, 118)

private val CODING_SCALE_UP_TEAM_LEVELS = listOf(2200, 2300, 2400)

// Top-level route helpers for coding projects: member and project routes,
// upgrade dialog launches, attachment handling, deploy flows and credit
// balance messages.
internal fun codingProjectMemberAddSubmit(
    scope: kotlinx.coroutines.CoroutineScope,
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    repositories: CozeProductionRepositories,
    host: CozeUpgradeDialogHost,
    currentMemberCount: Int,
    addMemberCount: Int,
    submit: () -> Unit,
) {
    // Prepared data is only usable while it still belongs to the current account.
    val data = state.value
        ?.takeIf { it.account == upgradeDialogAccountSnapshot(repositories) }
    // Stale or missing prepared data, or a detail without a collaboration benefit, ends with an
    // error toast and no submit.
    val benefit = data?.subscriptionDetail?.projectCollaborationBenefit
    if (benefit == null) {
        CozeToastManager.showError("协作权益加载失败，请稍后重试")
        return
    }
    // This check cannot fail, because a non-null benefit implies that data and its subscription
    // detail are non-null.
    val preparedData = checkNotNull(data)
    val expired = checkNotNull(preparedData.subscriptionDetail)
        .isCurrentProjectCollaborationPlanExpired(preparedData.account.accountSelection)
    // A missing collaboration config in the commerce settings falls back to a default-constructed
    // config.
    val request = resolveProjectMemberAddUpgradeRequest(
        benefit = benefit,
        memberCount = currentMemberCount,
        selectedMemberCount = addMemberCount,
        isPlanExpired = expired,
        collaborationConfig = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
            ?: UpgradeDialogCollaborationConfig(),
    )
    // A null request means no upgrade is required, so the member add goes ahead at once.
    if (request == null) {
        submit()
        return
    }
    // On the upgrade path, submit is not called here; the dialog opens in the given scope with the
    // prepared data.
    scope.launch {
        host.open(request, preparedData = preparedData)
    }
}

/**
 * Every kind is logged first and then shown as a toast of the matching style; the when covers all
 * three kinds.
 */
private fun showAgentFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    depend.logAgentFeedback(kind, message)
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * onInsertPrompt fills the navigate slot, so any target that handleUsageTipsAction would navigate
 * to reaches prompt insertion, and the invite-reward action goes to onOpenPlaza.
 */
private fun handleWelcomeUsageTip(
    onInsertPrompt: (String) -> Unit,
    onOpenPlaza: () -> Unit,
    action: com.elroren.inputarea.UsageTipsAction,
) {
    handleUsageTipsAction(
        action = action,
        navigate = onInsertPrompt,
        openInviteReward = onOpenPlaza,
    )
}

/**
 * openModelUpgradeDialog is suspending, so it runs in a coroutine of the given scope and is
 * cancelled with it.
 */
private fun launchWelcomeUpgrade(
    scope: kotlinx.coroutines.CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: com.elroren.domain.commerce.UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch {
        openModelUpgradeDialog(
            host = host,
            request = request,
            modelConfigKey = modelConfigKey,
        )
    }
}

/**
 * The handoff is stored before navigating, so the blocks and context are in place when the chat
 * route starts.
 */
internal fun importCodingProjectAndNavigate(
    navigate: (String) -> Unit,
    projectId: String,
    promptBlocks: List<ChatInputPromptBlock>,
    initialProjectContext: CodingInitialProjectContext?,
) {
    CozeCodingInitialPromptHandoff.put(
        projectId = projectId,
        blocks = promptBlocks,
        initialProjectContext = initialProjectContext,
    )
    navigate(cozeCodingImportSuccessRoute(projectId))
}

/**
 * This is the same coding chat route path, with the project id passed through routeEncode.
 */
fun cozeCodingImportSuccessRoute(projectId: String): String {
    return "coding/project/chat/${projectId.routeEncode()}"
}

private fun ignoreChatAction() = Unit

private fun ignoreChatString(value: String) = Unit

/**
 * A null project id becomes an empty string in the chat state.
 */
private fun createChatScreenState(projectId: String?): CodingBuilderChatScreenState {
    return CodingBuilderChatScreenState(projectId.orEmpty())
}

/**
 * Like the other open helpers here, the id goes through routeEncode before it is placed in the
 * path.
 */
internal fun openProfile(navigate: (String) -> Unit, projectId: String) {
    val routeProjectId = projectId.routeEncode()
    navigate("coding/project/profile/$routeProjectId")
}

internal fun openPreview(navigate: (String) -> Unit, projectId: String) {
    val routeProjectId = projectId.routeEncode()
    navigate("coding/project/preview/$routeProjectId")
}

internal fun openDeploy(
    navigate: (String) -> Unit,
    targetProjectId: String,
    deployOption: String?,
) {
    navigate(cozeCodingProjectDeployRoute(targetProjectId, deployOption))
}

private fun openCommitHistory(navigate: (String) -> Unit, targetProjectId: String) {
    val projectId = targetProjectId.routeEncode()
    navigate("coding/project/commit-history/$projectId")
}

internal fun openMember(navigate: (String) -> Unit, targetProjectId: String) {
    val projectId = targetProjectId.routeEncode()
    navigate("coding/project/member/$projectId")
}

/**
 * This does the same as launchWelcomeUpgrade: it launches openModelUpgradeDialog in the given
 * scope.
 */
private fun launchChatUpgrade(
    scope: kotlinx.coroutines.CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: com.elroren.domain.commerce.UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch {
        openModelUpgradeDialog(
            host = host,
            request = request,
            modelConfigKey = modelConfigKey,
        )
    }
}

// Images with a URL open in the image viewer, other files with a URL are queued for download.
internal fun handleAttachment(
    navigate: (String) -> Unit,
    projectId: String?,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    attachment: com.elroren.domain.coding.CodingChatPromptBlock.UploadFile,
) {
    // A blank name falls back to the last path segment, and then to a fixed default label.
    val fileName = attachment.name.ifBlank {
        attachment.path.substringAfterLast('/').ifBlank { "文件" }
    }
    val imageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    // The extension is taken after the last dot and lowercased, so "Photo.PNG" gives "png"; a name
    // with no dot gives "" and never counts as an image.
    val extension = fileName.substringAfterLast('.', "").lowercase()
    if (extension in imageExtensions && attachment.url.isNotBlank()) {
        // The viewer gets the local path as fileUri, and the project id, or an empty string, as
        // both session id and share id.
        navigate(
            cozeClawImageDetailRoute(
                fileUri = attachment.path,
                imageUrl = attachment.url.orEmpty(),
                sessionId = projectId.orEmpty(),
                fileName = fileName,
                from = "coding_chat_attachment",
                actionPolicy = ClawImageActionPolicy.SessionShare,
                shareId = projectId.orEmpty(),
            ),
        )
        return
    }
    if (attachment.url.isNotBlank()) {
        // The task id comes from the URL's hashCode, so queueing the same URL again produces the
        // same id.
        repositories.fileTransferRepository.addDownloadTask(
            id = "coding-attachment-${attachment.url.hashCode()}",
            name = fileName,
            fileUrl = attachment.url.orEmpty(),
        )
        CozeToastManager.showText("已加入传输列表")
        return
    }
    // With no URL, the user sees nothing; only a warning is logged.
    logWarn(depend, "Coding user attachment has no available URL: ${attachment.path}")
}

private fun handleChatUsageTip(
    onInsertPrompt: (String) -> Unit,
    onOpenPlaza: () -> Unit,
    action: com.elroren.inputarea.UsageTipsAction,
) {
    handleUsageTipsAction(
        action = action,
        navigate = onInsertPrompt,
        openInviteReward = onOpenPlaza,
    )
}

/**
 * The welcome id is "temp-" plus the current time in milliseconds from the provider, so each open
 * gets its own id.
 */
private fun openSkillWelcome(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
) {
    navigate(
        cozeCodingWelcomeRoute(
            id = "temp-${repositories.currentTimeMillisProvider.invoke()}",
            initialProjectType = CodingWelcomeProjectType.Skill,
        ),
    )
}

internal fun openWebWelcome(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
) {
    navigate(
        cozeCodingWelcomeRoute(
            id = "temp-${repositories.currentTimeMillisProvider.invoke()}",
            initialProjectType = CodingWelcomeProjectType.Web,
        ),
    )
}

/**
 * When the runtime has no haptic handler, this does nothing.
 */
private fun performLightHaptic(depend: CozeRuntimeDepend) {
    depend.haptic?.perform(CozeHapticType.Light)
}

private fun logChatWarning(depend: CozeRuntimeDepend, message: String) {
    logWarn(depend, message)
}

// 额度检查被拒绝时的提示文案：
// - 月度限额：展示已达月限及具体限额；
// - 固定额度：展示已达成员额度及具体额度，引导联系管理员增大额度；
// - 余额不足/兜底：管理员按团队版订阅或火山引擎充值引导，其他成员引导联系管理员充值。
fun codingCreditBalanceDeniedTitle(
    check: CreditBalanceCheckResult,
    isEnterpriseAdmin: Boolean,
    isCozeTeam: Boolean = false,
): String = when (check.denyReason) {
    // The limit text is appended with a leading space only when it is not blank. For example,
    // monthly text "100" gives the base message followed by " 100".
    CreditBalanceDenyReason.MonthlyLimiterExceeded -> buildString {
        append("已达本月成员限额")
        check.monthlyLimitText.takeIf { it.isNotBlank() }?.let { append(" $it") }
    }

    CreditBalanceDenyReason.FixedLimiterExceeded -> buildString {
        append("已达成员累积限额")
        check.fixLimitText.takeIf { it.isNotBlank() }?.let { append(" $it") }
        append("，请联系管理员增大额度")
    }

    CreditBalanceDenyReason.InsufficientBalance,
    CreditBalanceDenyReason.Unknown,
    -> when {
        // isCozeTeam changes the message only for enterprise admins under insufficient or unknown
        // balance; other members get the same text either way.
        isEnterpriseAdmin && isCozeTeam -> "团队版订阅已过期，重新订阅后恢复使用"
        isEnterpriseAdmin -> "账号已欠费，可前往火山引擎充值"
        else -> "账号已欠费，如需继续对话请联系管理员充值"
    }
}

private fun createDeployEntryState(): CozeCodingProjectDeployEntryState {
    return CozeCodingProjectDeployEntryState()
}

/**
 * With no web navigator, a warning is logged, an error toast is shown, and onComplete is never
 * called.
 */
internal fun authorizeMiniProgram(
    navigator: WebNavigator?,
    depend: CozeRuntimeDepend,
    authorizationUrl: String,
    onComplete: () -> Unit,
) {
    if (navigator == null) {
        logWarn(depend, "Web container is not installed")
        CozeToastManager.showError("小程序授权暂不可用")
        return
    }
    // For every authorization result, onComplete runs after any failure toast, so callers finish
    // on success and failure alike.
    navigator.authorize(codingMiniProgramAuthorizationConfig(authorizationUrl)) { result ->
        if (result is WebResult.Failed) {
            logWarn(depend, "Mini program authorization failed: ${result.error.code}")
            CozeToastManager.showError("小程序授权打开失败")
        }
        onComplete()
    }
}

/**
 * This builds the same detail route as openDeployDetailById, but from the deploy route's
 * arguments.
 */
internal fun openDeployDetail(
    navigate: (String) -> Unit,
    route: CozeCodingProjectDeployRouteArgs,
    deployId: String,
) {
    val detailRoute = cozeCodingProjectDeployDetailRoute(
        projectId = route.projectId,
        deployId = deployId,
    )
    navigate(detailRoute)
}

internal fun openDeployTarget(navigate: (String) -> Unit) {
    navigate("device/create/deploy-target")
}

internal fun openDeviceExpansion(navigate: (String) -> Unit, deviceId: String) {
    navigate(cozeDeviceExpansionRoute(deviceId, true))
}

/**
 * The deploy setup is suspending and runs in the caller's scope, so leaving that scope cancels it.
 */
internal fun launchDeployRouteSetup(
    scope: kotlinx.coroutines.CoroutineScope,
    route: CozeCodingProjectDeployRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
) {
    scope.launch {
        openCozeCodingProjectDeploySkillExperience(route, repositories, navigate)
    }
}

private fun openDeployDetailById(
    navigate: (String) -> Unit,
    route: CozeCodingProjectDeployDetailRouteArgs,
    deployId: String,
) {
    navigate(cozeCodingProjectDeployDetailRoute(route.projectId, deployId))
}

private fun launchDeployDetailSetup(
    scope: kotlinx.coroutines.CoroutineScope,
    route: CozeCodingProjectDeployDetailRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
) {
    scope.launch {
        openCozeCodingProjectDeployDetailSkillExperience(route, repositories, navigate)
    }
}

// Opens a chat attachment of a video project, or logs when it has no address to open.
private fun openVideoChatAttachment(
    args: CozeVideoProjectRouteArgs,
    openRoute: (String) -> Unit,
    depend: CozeRuntimeDepend,
    attachment: VideoChatAttachmentRoute,
    sessionId: String?,
) {
    // A null session id becomes an empty string, and every rating field is empty or null. The
    // builder can still return null.
    val attachmentRoute = cozeVideoChatAttachmentRoute(
        attachment.toChatAttachmentRoute(),
        args.projectId,
        sessionId ?: "",
        args.workspaceId,
        ratingSessionId = "",
        ratingClawId = null,
        ratingPrePage = "",
        ratingPreComponent = "",
    )
    // A null route opens nothing and only logs a warning.
    if (attachmentRoute != null) {
        openRoute(attachmentRoute)
    } else {
        logWarn(depend, "Video chat attachment missing open address")
    }
}

/**
 * The editor route receives the project id from the route arguments, with the editor inputs passed
 * in order.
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
 * The candidate is published at once, unlike the file export variant, which waits for a transfer.
 * A null candidate publishes nothing.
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
 * onBack takes the third argument of handleUsageTipsAction, the slot the other callers fill with
 * an invite or plaza action.
 */
private fun handleVideoEditorUsageTipsAction(
    openRoute: (String) -> Unit,
    onBack: () -> Unit,
    action: UsageTipsAction,
) {
    handleUsageTipsAction(action, openRoute, onBack)
}

/**
 * Same as the project export rating, but tagged as an editor export and published at once.
 */
internal fun publishVideoEditorExportRating(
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
 * The log entry and the text toast come before the launch, so feedback appears before the creation
 * finishes.
 */
private fun startVideoProjectCreationFromOnboarding(
    depend: CozeRuntimeDepend,
    scope: CoroutineScope,
    repositories: CozeProductionRepositories,
    reporter: VideoProjectCreationReporter,
    openRoute: (String) -> Unit,
) {
    logInfo(depend, "Video project create started from onboarding")
    CozeToastManager.showText("\u6b63\u5728\u521b\u5efa\u89c6\u9891\u9879\u76ee")
    scope.launch {
        createVideoProjectFromOnboarding(repositories, reporter, depend, openRoute)
    }
}

/**
 * The message target is queued for the search's session before the search screen pops.
 */
internal fun openSessionSearchMessage(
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
internal fun openSessionSearchVideoMessage(
    openRoute: (String) -> Unit,
    args: CozeSessionSearchRouteArgs,
    messageId: String,
    conversationId: String?,
) {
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
 * The file's own source session is passed along with the search's session and project ids.
 */
internal fun openSessionSearchFile(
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


// Creates the project through the diagnostics wrapper with the onboarding's reporter and opens it;
// a failure is logged and toasted, as the other creation entries do.
private suspend fun createVideoProjectFromOnboarding(
    repositories: CozeProductionRepositories,
    reporter: VideoProjectCreationReporter,
    depend: CozeRuntimeDepend,
    openRoute: (String) -> Unit,
) {
    // The wrapper returns a Result. On success the route is built inline from the route-encoded
    // new id; on failure the exception message, or a fixed fallback, is logged and shown in an
    // error toast.
    createVideoProjectWithDiagnostics(repositories.actionExecution, reporter) {
        repositories.videoProjectRepository.createVideoProject()
    }.onSuccess { projectId ->
        logInfo(depend, "Video project create succeeded: $projectId")
        openRoute("video/project/${projectId.routeEncode()}")
    }.onFailure { throwable ->
        logWarn(depend, throwable.message ?: "Video project create failed")
        CozeToastManager.showError(throwable.message ?: "创建视频项目失败，请重试")
    }
}
