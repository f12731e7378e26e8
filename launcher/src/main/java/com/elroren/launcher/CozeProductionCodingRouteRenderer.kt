/*
 * Maps coding and project route strings to Compose screens and wires each screen to the production
 * repositories, runtime services, tracking reporters and navigation callbacks it needs. The
 * renderer function tries the route top-down against literal routes, parsed scoped-route families,
 * release aliases and prefixes, and hands the first match to one of the route composables here.
 * Routes that offer upgrades clear their collaboration or scale-up state, prepare dialog data in a
 * LaunchedEffect, and keep the result only if the account snapshot is unchanged after the suspend
 * call. Usage-tip effects likewise recheck the account scope generation after each suspend call.
 * Small helpers at the end build route strings, drafts and dialog launches.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeAccountType
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.ProjectAgentsScreen
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.coding.CodingScaleUpDialogContent
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingDefaultSpaceScreen
import com.elroren.feature.coding.CodingProjectChatScreen
import com.elroren.feature.coding.CodingProjectCommitHistoryScreen
import com.elroren.feature.coding.CodingProjectDeployDetailScreen
import com.elroren.feature.coding.CodingProjectDeployScreen
import com.elroren.feature.coding.CodingProjectEditInfoMode
import com.elroren.feature.coding.CodingProjectEditInfoScreen
import com.elroren.feature.coding.CodingProjectMemberScreen
import com.elroren.feature.coding.CodingProjectPreviewScreen
import com.elroren.feature.coding.CodingProjectProfileScreen
import com.elroren.feature.coding.CodingWelcomeGate
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.localproject.LocalProjectConnectionHost
import com.elroren.feature.localproject.LocalProjectFeedbackKind
import com.elroren.feature.localproject.LocalProjectProfileConnectionContent
import com.elroren.feature.search.SessionSearchScreen
import com.elroren.feature.search.SessionSearchScreenState
import com.elroren.feature.settings.ConversationSettingsScreen
import com.elroren.feature.settings.ProjectMemberScreen
import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.feature.settings.ProjectProfileScreen
import com.elroren.feature.settings.projectCollaborationUpgradeRequest
import com.elroren.feature.video.VideoChatSenderNavigationRequest
import com.elroren.feature.video.VideoOnboardingScreen
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectEditorScreen
import com.elroren.feature.video.VideoProjectProfileScreen
import com.elroren.inputarea.AssetDetailMutation
import com.elroren.inputarea.AssetDetailTarget
import com.elroren.inputarea.CodingSkillsSegmentData
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val CODING_PREVIEW_DIAGNOSTIC_LOG_TAG = "CodingPreviewDiagnostics"

private const val CODING_SCALE_UP_UPGRADE_BUTTON_TEXT = "升级为\${userLevel}"

private const val SANDBOX_UPGRADE_COMMON_LINE = "升级后项目运行更流畅，响应速度更快"

private val CODING_SCALE_UP_PERSONAL_LEVELS = listOf(112, 114, 116, 118)

private val CODING_SCALE_UP_TEAM_LEVELS = listOf(2200, 2300, 2400)

/**
 * Renders the coding project chat for args.id and runs two side loads next to it. The cached home
 * conversation supplies the project title and avatar, and a credit-balance check fills the usage
 * tips. Most state here is keyed on the project id and the account scope generation. A project
 * switch or an account re-initialisation therefore discards the old title, tips, page state,
 * onboarding state and the whole chat subtree. The migration onboarding host is layered over the
 * chat in the same Box.
 */
@Composable
internal fun CozeCodingProjectChatRoute(
    args: CozeDraftRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    currentUserId: String,
    globalUnreadCount: Int,
    onGlobalUnreadRefresh: () -> Unit = {},
    onHomeConversationRead: (String) -> Unit = {},
    currentUserName: String,
    currentUserAvatarUrl: String,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Tied to this composition. Coroutines launched from the screen callbacks, such as opening the
    // upgrade dialog or an external link, are cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Rebuilt only when runtime, repositories or scope change. The route context is passed as a
    // bound reference, so it is read each time the reporter calls it rather than captured once
    // here.
    val codingProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // Observed with the lifecycle; only its isEnterprise flag is read in this route, for the
    // subscription reporter.
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // Read from the cache on each recomposition and not observed. With no cached user the root
    // flag is false.
    val currentUser = repositories.authRepository.cachedUserInfo
    val isRootUser = currentUser != null && currentUser.isRootUser
    // The generation is a key for most state below. A new value means the account scope was
    // initialised again, which resets the draft, initial prompt, tips, page state and the keyed
    // chat subtree.
    val accountGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    // Preloads the model access and model quota upgrade headers, the two kinds of upgrade request
    // this chat hands to the host.
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        setOf(ModelAccessUpgradeHeaderPreloadRequest, ModelQuotaUpgradeHeaderPreloadRequest),
        repositories,
        runtime,
        navigate,
    )
    val recoverySignals by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    // Feeds, with the recovery signals above, the background-work check inside the keyed block
    // below.
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val projectId = args.id
    val draftHandoffToken = args.draftHandoffToken
    // Inside remember, the handoff is queried only when the token or the account generation
    // changes, not on each recomposition. When the handoff yields nothing the draft is null.
    val draft = remember(draftHandoffToken, accountGeneration) {
        CozeComposerDraftHandoff.take(args.draftHandoffToken)?.draft
    }
    val initialPromptContent = remember(
        projectId,
        accountGeneration,
    ) {
        // Keyed on the project rather than the draft token, so the initial prompt is looked up
        // once per project and account generation.
        CozeCodingInitialPromptHandoff.take(projectId)
    }
    // With no handoff content the prompt is an empty list and the project context below is null.
    val initialPrompt = initialPromptContent?.prompt
        ?: emptyList()
    val initialProjectContext =
        initialPromptContent?.initialProjectContext
    // A blank id from the caller falls back to the cached user's id, and to an empty string when
    // no user is cached.
    val resolvedCurrentUserId = currentUserId.ifBlank {
        repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    }
    // Title and avatar start empty for each project and generation; the first effect below fills
    // them from the cached home conversations.
    var cachedProjectName by remember(
        projectId,
        accountGeneration,
    ) {
        mutableStateOf("")
    }
    var cachedProjectAvatarUrl by remember(
        projectId,
        accountGeneration,
    ) {
        mutableStateOf("")
    }
    // A fresh flow per project and generation, starting hidden. The screen collects it and the
    // credit effect below writes it.
    val usageTipsState = remember(
        projectId,
        accountGeneration,
    ) {
        MutableStateFlow(UsageTipsState())
    }
    val onUseInvitePage = rememberInvitePageOpener(runtime)
    // Also restarts when the conversation repository instance changes. The lookup takes the first
    // cached conversation whose session id equals the project id.
    LaunchedEffect(
        projectId,
        accountGeneration,
        repositories.conversationRepository,
    ) {
        // Cleared first so the previous project's title and avatar are not shown while the cache
        // is read.
        cachedProjectName = ""
        cachedProjectAvatarUrl = ""
        val cachedConversation = repositories.conversationRepository
            .getCachedHomeConversations()
            .firstOrNull { conversation ->
                conversation.sessionId == projectId
            }
        // Ignore results that arrive after the account scope changed.
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() !=
            accountGeneration
        ) {
            // The cache result belongs to an older account scope, so the values stay empty.
            return@LaunchedEffect
        }

        // A project missing from the cache leaves both values empty.
        cachedProjectName = cachedConversation?.title.orEmpty()
        cachedProjectAvatarUrl = cachedConversation?.avatarUrl.orEmpty()
    }
    // Decides whether the usage tip shows. The tip is hidden first and becomes visible only when
    // the balance check returns a non-Pass status and the account generation is unchanged after
    // both suspend calls.
    LaunchedEffect(
        projectId,
        accountGeneration,
        repositories.commerceRepository,
    ) {
        usageTipsState.value = UsageTipsState()
        // A failed check becomes null, which keeps the tip hidden below.
        val checkResult = repositories.commerceRepository.checkCreditBalance().getOrNull()
        // Compared after each suspend call. An account switch during the request means the result
        // belongs to the old scope and must not reach the new tip state.
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() !=
            accountGeneration
        ) {
            return@LaunchedEffect
        }

        if (
            checkResult == null ||
            checkResult.status == CreditBalanceCheckStatus.Pass
        ) {
            return@LaunchedEffect
        }
        // Read from the repository at this moment rather than from the composed enterpriseState,
        // so the values match the time of the check.
        val currentEnterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = currentEnterpriseState.isEnterprise
        val selectedOrganizationEdition =
            currentEnterpriseState.selectedOrganization?.edition
        val enterpriseInfoEdition =
            currentEnterpriseState.enterpriseInfo?.edition
        // Team wording is chosen when either the selected organisation or the enterprise info
        // reports the team edition string.
        val shouldUseTeamCopy =
            selectedOrganizationEdition == "CozeTeam" ||
                enterpriseInfoEdition == "CozeTeam"
        // A failed or missing subscription detail counts as level 0, which for a non-enterprise
        // account still shows the buy button below.
        val userLevel = repositories.commerceRepository.getSubscriptionDetail()
            .getOrNull()?.currentLevel ?: 0
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() !=
            accountGeneration
        ) {
            return@LaunchedEffect
        }

        // Worked cases: a non-enterprise account at level 114 gets both buttons, at 118 only the
        // activity button, at 0 only the buy button. An enterprise account never gets the activity
        // button, and gets the buy button only as admin at level 2200, 2300 or 2400.
        usageTipsState.value = UsageTipsState(
            visible = true,
            title = codingCreditBalanceDeniedTitle(
                checkResult,
                currentEnterpriseState.isAdmin,
                shouldUseTeamCopy,
            ),
            showActivityButton =
                !isEnterprise &&
                userLevel in setOf(114, 116, 118),
            showBuyButton = if (isEnterprise) {
                currentEnterpriseState.isAdmin &&
                    userLevel in setOf(2200, 2300, 2400)
            } else {
                userLevel in setOf(0, 112, 114, 116)
            },
        )
    }
    // Kept across recompositions and rebuilt only if the key-value store, the logger or the
    // technical reporter source changes.
    val persistService =
        remember(
            runtime.kv,
            runtime.logger,
            repositories.slardarReporter,
        ) {
            RuntimeCodingConversationPersistService(
                runtime.kv,
                runtime.logger,
                createCozeProductionCodingProjectTechnicalReporter(repositories.slardarReporter),
            )
        }
    // Page state is scoped to project and generation, e.g. project p1 at generation 3 uses
    // "coding-builder-chat:p1:3", so another project or a re-initialised account never reuses this
    // chat state.
    val stateKey = "coding-builder-chat:$projectId:$accountGeneration"
    val chatState: CodingBuilderChatScreenState = rememberCozeProductionPageState(stateKey) {
        CodingBuilderChatScreenState(projectId)
    }
    // Created inside key(...) so each project and generation gets new onboarding state. The chat
    // reports placeholder visibility through updateReady and the host below reads the ready flag.
    val onboardingHostState = key(projectId, accountGeneration) {
        rememberCozeProjectMigrationOnboardingState()
    }
    val navigateToExternalWebPageConfig = rememberExternalWebPageConfigOpener(runtime)
    // The onboarding host is the later child of the Box, so it is drawn over the chat screen.
    Box(modifier = Modifier.fillMaxSize()) {
        // Everything in this block is thrown away and recreated on a project or generation change,
        // including the chat screen's remembered state and the draft storage.
        key(projectId, accountGeneration) {
            // Background work counts as active from the host, foreground and network signals
            // together with the page lifecycle state.
            val backgroundWorkActive = isProductionRouteBackgroundWorkActive(
                recoverySignals.isHostActive,
                recoverySignals.isForeground,
                recoverySignals.isNetworkAvailable,
                pageLifecycle,
            )
            // Rebuilt only when the key-value store changes; drafts are persisted through it.
            val draftStorage = remember(runtime.kv) {
                CozeKeyValueDraftPersistenceStorage(runtime.kv)
            }
            val customModelEnabled = featureFlags.isEnabled("coding.studio.custom_model")
            // Plan mode is on when the flag has no value; the custom model flag needs to be set
            // explicitly.
            val planModeEnabled = featureFlags.isEnabled("coding.web.plan_mode", true)
            val fileReferenceTechnicalReporter = createCozeProductionFileReferenceTechnicalReporter(
                repositories.slardarReporter,
                    repositories.productTrackingRouteState::current,
                )
            // The subscription reporter gets the enterprise flag from the observed enterprise
            // state and the root flag from the cached user.
            val subscriptionReporter = codingSubscriptionReporter(
                scope,
                runtime,
                enterpriseState.isEnterprise,
                isRootUser,
            )
            // Navigation callbacks build routes through the helpers at the end of this file;
            // callbacks that suspend run in the route's scope.
            CodingProjectChatScreen(
                codingChatRepository = repositories.codingChatRepository,
                codingProjectRepository = repositories.codingProjectRepository,
                reportRepository = repositories.reportRepository,
                inputPlatformActionsProvider = CozeCodingInputPlatformActionsProvider,
                markdownRenderer = cozeProductionMarkdownRenderer,
                reportUiCapability = CozeCodingProjectReportUiCapability,
                commitHistoryRepository = repositories.codingCommitHistoryRepository,
                authRepository = repositories.authRepository,
                projectId = projectId,
                isNew = backgroundWorkActive,
                conversationId = resolvedCurrentUserId,
                persistService = persistService,
                onBackHome = onBack,
                onOpenProfile = { id -> openProfile(navigate, id) },
                onOpenPreview = { id -> openPreview(navigate, id) },
                onOpenDeploy = { id, option -> openDeploy(navigate, id, option) },
                onOpenCommitHistory = { id -> openCommitHistory(navigate, id) },
                onOpenMembers = { id -> openMember(navigate, id) },
                onOpenExternalPage = navigateToExternalWebPageConfig,
                onUpgradeRequested = { request, source ->
                    scope.launch {
                        // Only the request is forwarded to the host; the source argument is not
                        // used here.
                        showUpgradeDialog(upgradeDialogHost = upgradeDialogHost, request = request)
                    }
                },
                onUploadFile = { file ->
                    handleAttachment(navigate, projectId, repositories, runtime, file)
                },
                brandMarkTitle = cachedProjectName,
                brandMarkDescription = cachedProjectAvatarUrl,
                composerMaxInputLength = globalUnreadCount,
                onComposerNewChat = onGlobalUnreadRefresh,
                onComposerOpenLink = onHomeConversationRead,
                onComposerStreamingStop = { openCodingFeedback(navigate) },
                composerDraft = draft,
                composerExtensions = initialPrompt,
                restoreDraft = initialProjectContext,
                composerDraftStorage = draftStorage,
                onTitleUpdate = repositories.asrTokenProvider,
                onLoadProjectSuggestions = repositories.asrHotWordsProvider,
                readOnlyMode = customModelEnabled,
                showUsageTips = planModeEnabled,
                usageTipsState = usageTipsState,
                onUsageTipsAction = { action ->
                    handleUsageTipsAction(action, navigate, onUseInvitePage)
                },
                onUsageTipsDismiss = { openCodingSubscriptionPage(navigate, repositories) },
                onUsageTipsShown = { openCodingCreditUsagePage(navigate, repositories) },
                composerPlaceholder = currentUserName,
                rateLimitText = currentUserAvatarUrl,
                onProjectSuggestionSelected = { url -> scope.launch { openCodingExternalLink(runtime, url) } },
                fileReferenceReporter = fileReferenceTechnicalReporter,
                onComposerPlaceholderVisibilityChanged = onboardingHostState::updateReady,
                subscriptionReporter = subscriptionReporter,
                productTrackingReporter = codingProductTrackingReporter,
                stateHolder = chatState,
                onCreateProject = { openWebWelcome(navigate, repositories) },
                onCreateSkill = { openWelcomeSkillRoute(navigate, repositories) },
            )
        }
        // Sits outside the keyed block but receives the project, the resolved user id and the
        // generation as arguments, plus the ready flag the chat reports.
        CozeProjectMigrationOnboardingHost(
            projectId,
            ProjectMigrationType.Coding,
            resolvedCurrentUserId,
            accountGeneration,
            onboardingHostState.ready,
            repositories.projectMigrationOnboardingRepository,
            repositories.appSettingsRepository::getInitialOnboardingContent,
            repositories.projectMigrationClaimCoordinator,
            repositories.conversationRepository,
            repositories.actionExecution,
            repositories.transitionObserver,
            repositories.stability,
            navigate,
            onboardingHostState,
        )
    }
}

/**
 * Shows the general project profile for projectId and loads project collaboration upgrade data for
 * the current account. The effect clears all collaboration values, prepares the dialog data, and
 * applies it only if both the prepared account and the live account snapshot still equal
 * upgradeAccount. Two overlays can sit on top of the profile: the project agents screen, whose
 * project id is held in collaborationErrorMessage, and the report sheet. Upgrade dialog opens are
 * serialised by an in-progress flag.
 */
@Composable internal fun CozeProjectProfileRoute(projectId: String, repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit, homeViewModel: HomeViewModel, conversationRoutePersistence: ConversationRoutePersistence, currentUserId: String, currentOrganizationId: String, routeResultBroker: CozeProductionRouteResultBroker) {
    // The reporter is remembered against runtime, repositories and scope; the route context is
    // read through a bound reference at each report.
    val scope = rememberCoroutineScope(); val settingsProductTrackingReporter = remember(runtime, repositories, scope) { createProductionSettingsProductTrackingReporter(runtime.tracker, scope, repositories.productTrackingRouteState::current) }
    // The dialog host preloads the project collaboration header, the only upgrade this profile
    // opens.
    val userSettings by repositories.enterpriseRepository.state.collectAsStateWithLifecycle(); val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories); val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(ProjectCollaborationUpgradeHeaderPreloadRequest, repositories, runtime, navigate)
    // collaborationErrorMessage carries a project id: when set, the agents screen below is drawn
    // for it, and its back action clears it. Both values reset when projectId changes.
    var collaborationErrorMessage by remember(projectId) { mutableStateOf<String?>(null) }; var showFeedbackSheet by remember(projectId) { mutableStateOf(false) }
    // Set while an upgrade dialog is being opened so repeated taps do not open it twice; the
    // finally block resets it even on failure or cancellation.
    var collaborationUpgradeInProgress by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    // The collaboration values are keyed on project and account snapshot, so an account switch
    // starts from the defaults before the effect refills them.
    var collaborationPreparedData by remember(projectId, upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }; var collaborationBenefit by remember(projectId, upgradeAccount) { mutableStateOf<ProjectCollaborationBenefit?>(null) }
    var collaborationCanUpgrade by remember(projectId, upgradeAccount) { mutableStateOf(false) }; var collaborationIsPlanExpired by remember(projectId, upgradeAccount) { mutableStateOf(false) }; var collaborationConfig by remember(projectId, upgradeAccount) { mutableStateOf(UpgradeDialogCollaborationConfig()) }
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        collaborationPreparedData = null; collaborationBenefit = null
        collaborationCanUpgrade = false; collaborationIsPlanExpired = false; collaborationConfig = UpgradeDialogCollaborationConfig()
        // With no prepared data the defaults set above stay in place.
        val preparedData = upgradeDialogHost.prepare(benefitTypes = setOf(ProjectCollaborationUpgradeHeaderPreloadRequest.benefitType)) ?: return@LaunchedEffect
        // Both checks are needed: the data must have been prepared for this account, and that
        // account must still be the signed-in one after the suspend call.
        if (preparedData.account != upgradeAccount || upgradeDialogAccountSnapshot(repositories) != upgradeAccount) return@LaunchedEffect
        // Expired is true only when a subscription detail exists and reports the collaboration
        // plan expired for this account selection.
        collaborationPreparedData = preparedData; val currentPlan = preparedData.subscriptionDetail; collaborationBenefit = currentPlan?.projectCollaborationBenefit; collaborationIsPlanExpired = currentPlan != null && currentPlan.isCurrentProjectCollaborationPlanExpired(upgradeAccount.accountSelection)
        // Only root users may upgrade, and only when the current level is listed in
        // enableUpgradeLevels; a missing list gives false. E.g. current level 3 with levels [3, 4]
        // allows it, level 5 does not.
        collaborationCanUpgrade = upgradeAccount.eligibility.isRootUser == true && currentPlan?.enableUpgradeLevels?.contains(currentPlan.currentLevel) == true
        // Any missing link in the settings chain falls back to the default collaboration config.
        collaborationConfig = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration ?: UpgradeDialogCollaborationConfig()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Name and description edits open the profile edit route with the field name; agents open
        // in place or by route depending on openInPlace; an upgrade opens only when none is in
        // progress; reloadKey comes from the route result broker so a saved edit can reload the
        // profile; the QR share logs a failure and returns whether it succeeded.
        ProjectProfileScreen(deviceRepository = repositories.deviceRepository, authRepository = repositories.authRepository, projectId = projectId, onBack = onBack, onProjectRemoved = { onBack() }, onEditName = { id, enableEdit -> navigate(cozeProjectProfileEditRoute(id, "name", enableEdit)) }, onEditDescription = { id, enableEdit -> navigate(cozeProjectProfileEditRoute(id, "description", enableEdit)) }, onManageMembers = { id -> navigate(cozeProjectMemberRoute(id)) }, onOpenAuthorizedFolders = { id -> navigate(CozeRoutes.projectAuthorizedFolders(id)) }, onManageAgents = { agentsProjectId, openInPlace -> if (openInPlace) collaborationErrorMessage = agentsProjectId else navigate(CozeRoutes.projectAgents(agentsProjectId)) }, collaborationBenefit = collaborationBenefit, collaborationCanUpgrade = collaborationCanUpgrade, collaborationConfig = collaborationConfig, collaborationIsPlanExpired = collaborationIsPlanExpired, onOpenCollaborationUpgrade = { requestedUpgrade -> if (!collaborationUpgradeInProgress) { collaborationUpgradeInProgress = true; scope.launch { try { upgradeDialogHost.open(requestedUpgrade, preparedData = collaborationPreparedData) } finally { collaborationUpgradeInProgress = false } } } }, reloadKey = routeResultBroker.projectProfileRefreshGeneration(projectId), onReport = { showFeedbackSheet = true }, localProjectConnection = { id, status -> LocalProjectConnectionHost(id, repositories.deviceRepository, status, technicalReporter = createCozeProductionLocalProjectTechnicalReporter(repositories.slardarReporter, repositories.productTrackingRouteState::current), onFeedback = { kind, message -> when (kind) { LocalProjectFeedbackKind.Success -> CozeToastManager.showSuccess(message); LocalProjectFeedbackKind.Error -> CozeToastManager.showError(message) } }) { LocalProjectProfileConnectionContent(it) } }, checkProjectSharing = { text, qrCodeBytes -> val result = runtime.shareProjectInviteQrCode(text, qrCodeBytes); val error = result.exceptionOrNull(); if (error != null) runtime.logWarn("Project invite QR share failed: ${error.message ?: ""}"); result.isSuccess }, qrReporter = createProjectInviteQrTechnicalReporter(repositories.slardarReporter), textShareReporter = createProjectInviteTextShareTechnicalReporter(repositories.slardarReporter), contract = repositories.actionExecution, productTrackingReporter = settingsProductTrackingReporter)
        // Drawn over the profile while a project id is held; feedback kinds map to text, success
        // or error toasts.
        collaborationErrorMessage?.let { errorMessage -> ProjectAgentsScreen(deviceRepository = repositories.deviceRepository, icons = cozeProjectAgentsIcons(), projectId = errorMessage, onShowFeedback = { kind, message -> when (kind) { AgentFeedbackKind.Text -> CozeToastManager.showText(message); AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message); AgentFeedbackKind.Error -> CozeToastManager.showError(message) } }, onBack = { collaborationErrorMessage = null }) }
        // Dismissing the report host clears the flag, which removes it from composition.
        if (showFeedbackSheet) { CozeProjectProfileReportHost(projectId = projectId, videoProjectRepository = repositories.videoProjectRepository, chatRepository = repositories.conversationRepository, reportRepository = repositories.reportRepository, authRepository = repositories.authRepository, navigate = navigate, logWarning = { runtime.logWarn(it) }, onShowText = CozeToastManager::showText, onShowError = CozeToastManager::showError, onDismiss = { showFeedbackSheet = false }) }
    }
}

// Composable route that wires the coding project deploy screen to its repositories,
// navigation, tracking and callbacks.
@Composable
internal fun CozeCodingProjectDeployRoute(
    args: CozeCodingProjectDeployRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // The tracking reporter and the setup launch use this composition's scope, so their coroutines
    // end with the route.
    val scope = rememberCoroutineScope()
    val trackingReporter =
        remember(runtime, repositories, scope) {
            createProductionCodingProductTrackingReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current
            )
        }
    // The web navigator from the composition is used for the mini-program authorisation flow.
    val navigator = LocalWebNavigator.current
    // The page-state key holds no project id, so every deploy route shares one entry state. The
    // screen asks shouldOpen with the commit hash and calls markOpened once it has opened the
    // view.
    val entryState = rememberCozeProductionPageState("coding-project-deploy-entry") {
        CozeCodingProjectDeployEntryState()
    }
    val commitHashParam = args.commitHash
    // Callbacks are wrapped in remember with the values they capture, so their identity stays
    // stable across recompositions and changes only with those values.
    CodingProjectDeployScreen(
        repository = repositories.codingDeployRepository,
        projectId = args.projectId,
        commitHash = commitHashParam,
        shouldOpenView = entryState.shouldOpen(commitHashParam),
        onViewOpened = remember(entryState) { entryState::markOpened },
        reportStep = createCozeProductionCodingProjectTechnicalReporter(repositories.slardarReporter),
        onNavigateToAuth = remember(navigator, runtime) {
            { authorizationUrl: String, onComplete: () -> Unit ->
                authorizeMiniProgram(navigator, runtime, authorizationUrl, onComplete)
            }
        },
        onBack = onBack,
        onNavigateToPublishedProject = remember(args, navigate) { { id -> openDeployDetail(navigate, args, id) } },
        onLaunch = remember(args, scope, repositories, navigate) { { launchDeployRouteSetup(scope, args, repositories, navigate) } },
        onNavigateToDefaultChat = remember(navigate) { { openDeployTarget(navigate) } },
        onNavigateToDeviceChat = remember(navigate) { { deviceId -> openDeviceExpansion(navigate, deviceId) } },
        trackingReporter = trackingReporter
    )
}

@Composable
internal fun CozeSessionSearchRoute(
  args: CozeSessionSearchRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  // Throws IllegalStateException when no enclosing composition provides the message navigation, so
  // this route renders only under such a provider.
  val sessionSearchMessageNavigation = checkNotNull(LocalSessionSearchMessageNavigation.current)
  // Search state is kept per session id, so two searches of different sessions do not share
  // results.
  val pageKey = "session-search:${args.sessionId}"
  val state = rememberCozeProductionPageState(pageKey) {
    SessionSearchScreenState()
  }
  // The screen is treated as active only while the page lifecycle is Active.
  val lifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
  val scope = rememberCoroutineScope()
  val drawerProductTrackingReporter =
    remember(runtime, repositories, scope) {
      createProductionSessionSearchProductTrackingReporter(
        tracker = runtime.tracker,
        scope = scope,
        routeContextProvider = repositories.productTrackingRouteState::current
      )
    }
  // History is stored per asset id in the key-value store; a missing entry is read as an empty
  // string and parsed from that. A search click with a blank asset id searches the route's own
  // session again, with the other route arguments unchanged.
  SessionSearchScreen(
    sessionId = args.sessionId,
    clawId = args.clawId,
    projectId = args.projectId,
    sessionType = args.sessionType,
    isVideoProject = args.isVideo,
    isActive = lifecycle == CozeProductionPageLifecycleState.Active,
    state = state,
    filesRepository = repositories.filesRepository,
    searchRepository = repositories.sessionSearchRepository,
    loadHistory = remember(runtime) { { assetId ->
      (runtime.kv.getString(sessionSearchHistoryKey(assetId)) ?: "").toSessionSearchHistory()
    } },
    saveHistory = remember(runtime) { { assetId, history ->
      val key = sessionSearchHistoryKey(assetId)
      // An empty history removes the stored entry instead of saving empty text.
      if (history.isEmpty()) {
        runtime.kv.remove(key)
      } else {
        // Non-empty history is written as text under the asset's key, the same key loadHistory
        // reads back.
        runtime.kv.putString(key, history.toSessionSearchHistoryText())
      }
    } },
    onBack = onBack,
    // A message is queued for the searched session, then the search closes; a video project opens
    // the message's conversation; a file opens through the search's file route.
    onOpenMessage = remember(args, sessionSearchMessageNavigation, onBack) {
      { messageId, timestamp ->
        openSessionSearchMessage(sessionSearchMessageNavigation, args, onBack, messageId, timestamp)
      }
    },
    onMessageSelected = remember(args, navigate) {
      { messageId, conversationId -> openSessionSearchVideoMessage(navigate, args, messageId, conversationId) }
    },
    onOpenFile = remember(args, navigate) {
      { file -> openSessionSearchFile(navigate, args, file) }
    },
    productTrackingReporter = drawerProductTrackingReporter,
    onSearchClick = remember(navigate, args) { { assetId, _ ->
      navigate(
        CozeRoutes.sessionSearch(
          sessionId = assetId.ifBlank { args.sessionId },
          clawId = args.clawId,
          projectId = args.projectId,
          sessionType = args.sessionType,
          isVideo = args.isVideo,
        )
      )
    } },
  )
}

private val CodingRouteImageExtensions =
  setOf(
    "apng",
    "avif",
    "bmp",
    "egg",
    "gif",
    "heic",
    "ico",
    "jpeg",
    "jpg",
    "png",
    "svg",
    "webp",
    "xmind",
  )

private val CodingRouteDocumentExtensions = setOf("doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx")

private val CodingRouteTextExtensions =
  setOf(
    "ada",
    "adb",
    "adoc",
    "ads",
    "asm",
    "astro",
    "bat",
    "cfg",
    "conf",
    "cpp",
    "cs",
    "css",
    "dockerfile",
    "env",
    "fs",
    "gitignore",
    "go",
    "gql",
    "graphql",
    "h",
    "hpp",
    "html",
    "ini",
    "java",
    "js",
    "json",
    "jsx",
    "kt",
    "kts",
    "less",
    "lua",
    "md",
    "mdx",
    "properties",
    "ps1",
    "py",
    "rb",
    "rs",
    "sass",
    "scala",
    "scss",
    "sh",
    "sql",
    "svg",
    "swift",
    "toml",
    "ts",
    "tsx",
    "txt",
    "vue",
    "xml",
    "yaml",
    "yml",
  )

/**
 * Shows settings for the conversation or workspace projectId, combining the home conversation
 * snapshot with collaboration upgrade data. The workspace is found from the summary's workspace
 * id, or from initialWorkspaceId when the summary has none. Upgrade data is prepared per project
 * and account snapshot and dropped if the account changed during preparation. Workspace delete,
 * leave, child-profile sync and invite sharing are handed to the screen as suspend functions.
 */
@Composable
internal fun CozeConversationSettingsRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentUserName: String,
    currentUserId: String,
    currentOrganizationId: String,
    conversationRoutePersistence: ConversationRoutePersistence,
    navigate: (String) -> Unit,
    initialWorkspaceId: String = "",
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val settingsProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val cachedUserInfo = repositories.authRepository.cachedUserInfo
    val isRootUser = cachedUserInfo != null && cachedUserInfo.isRootUser
    // The snapshot validates prepared upgrade data both when the effect finishes and when a dialog
    // opens.
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        ProjectCollaborationUpgradeHeaderPreloadRequest,
        repositories,
        runtime,
        navigate,
    )
    // Guards against opening the collaboration upgrade twice while one open is still running.
    var collaborationUpgradeOpening by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationPreparedData by remember(projectId, upgradeAccount) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    var collaborationBenefit by remember(projectId, upgradeAccount) {
        mutableStateOf<ProjectCollaborationBenefit?>(null)
    }
    var collaborationCanUpgrade by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationIsPlanExpired by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationConfig by remember(projectId, upgradeAccount) {
        mutableStateOf(UpgradeDialogCollaborationConfig())
    }
    // Every collaboration value is reset first so data of a previous project or account never
    // shows while the new data loads.
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        collaborationPreparedData = null
        collaborationBenefit = null
        collaborationCanUpgrade = false
        collaborationIsPlanExpired = false
        collaborationConfig = UpgradeDialogCollaborationConfig()
        val preparedData = upgradeDialogHost.prepare(
            benefitTypes = setOf(ProjectCollaborationUpgradeHeaderPreloadRequest.benefitType),
        ) ?: return@LaunchedEffect
        // Drop data prepared for an account that is no longer the signed-in one.
        if (preparedData.account != upgradeAccount ||
            upgradeDialogAccountSnapshot(repositories) != upgradeAccount
        ) {
            return@LaunchedEffect
        }
        collaborationPreparedData = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        collaborationBenefit = subscriptionDetail?.projectCollaborationBenefit
        collaborationIsPlanExpired = subscriptionDetail != null &&
            subscriptionDetail.isCurrentProjectCollaborationPlanExpired(upgradeAccount.accountSelection)
        // Requires a root user, a subscription detail and the current level among
        // enableUpgradeLevels; any missing part gives false.
        collaborationCanUpgrade = upgradeAccount.eligibility.isRootUser == true &&
            subscriptionDetail != null &&
            subscriptionDetail.enableUpgradeLevels?.contains(subscriptionDetail.currentLevel) == true
        collaborationConfig = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
            ?: UpgradeDialogCollaborationConfig()
    }
    // Starts from an empty snapshot until the repository emits, so summary and workspace are null
    // in the first frames.
    val conversationSnapshot by repositories.conversationRepository.observeHomeConversationSnapshot()
        .collectAsStateWithLifecycle(HomeConversationSnapshot())
    val summary = conversationSnapshot.allConversationSummaries()
        .firstOrNull { it.id.value == projectId }
    // Prefers the summary's workspace id; a blank one falls back to the trimmed
    // initialWorkspaceId, and blank there too gives null. E.g. summary "" with initial " w1 "
    // gives "w1".
    val workspaceId = summary?.workspaceId?.takeUnless(String::isBlank)
        ?: initialWorkspaceId.trim().takeUnless(String::isBlank)
    // Searches pinned entries before project entries and takes the first workspace with this id.
    val workspace = if (workspaceId != null) {
        (conversationSnapshot.pinned + conversationSnapshot.projects)
            .filterIsInstance<HomeConversationEntry.Workspace>()
            .firstOrNull { it.value.id == workspaceId }
            ?.value
    } else {
        null
    }
    // Concatenates prefix and volume name, e.g. "/drive/" and "vol" give "/drive/vol"; without a
    // workspace the path is empty.
    val drivePath = buildString {
        append(workspace?.drivePrefixPath.orEmpty())
        append(workspace?.driveVolumeName.orEmpty())
    }
    val collaborationTarget = projectCollaborationTarget(projectId, summary, initialWorkspaceId)
    val deviceRepository = repositories.deviceRepository
    val dataQueryActivationSignal = rememberCozeDataQueryActivation()
    val workspaceName = workspace?.name.orEmpty()
    val workspaceCreatedAtMillis = workspace?.createdAtMillis
    // True for a user who is not root and has no current organisation.
    val isNonEnterpriseManagedMember = !isRootUser && enterpriseState.currentOrg == null
    val agentId = summary?.agentId
    val conversationName = summary?.name.orEmpty()
    val conversationAvatarUrl = summary?.avatarUrl
    val agentCount = summary?.agentCount
    val actionExecution = repositories.actionExecution
    val projectInviteQrTechnicalReporter =
        createProjectInviteQrTechnicalReporter(repositories.slardarReporter)
    val projectInviteTextShareTechnicalReporter =
        createProjectInviteTextShareTechnicalReporter(repositories.slardarReporter)
    val onOpenConversation: (String) -> Unit = { route -> navigate(route) }
    val onOpenWorkspace: (String) -> Unit = { route -> navigate(route) }
    // The flag is checked and set inside the launched coroutine. Quota is 0 until the benefit
    // loads, and prepared data goes to the host only if its account matches the live snapshot;
    // otherwise null is passed.
    val onOpenCollaborationUpgrade: (String) -> Unit = { source ->
        scope.launch {
            if (collaborationUpgradeOpening) return@launch
            collaborationUpgradeOpening = true
            try {
                upgradeDialogHost.open(
                    projectCollaborationUpgradeRequest(
                        fromEntrance = source,
                        quota = collaborationBenefit?.quota ?: 0,
                        collaborationConfig = collaborationConfig,
                    ),
                    preparedData = collaborationPreparedData
                        ?.takeIf { it.account == upgradeDialogAccountSnapshot(repositories) },
                )
            } finally {
                // Reset even when opening fails or the coroutine is cancelled, so the entry does
                // not stay blocked.
                collaborationUpgradeOpening = false
            }
        }
    }
    val onDeleteWorkspace: suspend (String) -> Result<Unit> = { id ->
        repositories.conversationRepository.deleteWorkspace(id)
    }
    val onLeaveWorkspace: suspend (String) -> Result<Unit> = { id ->
        repositories.conversationRepository.leaveWorkspace(id)
    }
    // Order matters: the home snapshot is refreshed and the persisted session for this user,
    // organisation and project invalidated before navigating home.
    val onWorkspaceExited: () -> Unit = {
        scope.launch {
            repositories.conversationRepository.refreshHomeConversationSnapshot(true)
            conversationRoutePersistence.invalidateSession(currentUserId, currentOrganizationId, projectId)
            navigate(CozeRoutes.home())
        }
    }
    val onShowUpgradeDialog: (UpgradeDialogRequest) -> Unit = { request ->
        scope.launch {
            upgradeDialogHost.open(request, preparedData = collaborationPreparedData)
        }
    }
    val onSyncChildProfile: suspend (String, Boolean) -> Unit = { childId, enabled ->
        val result = repositories.conversationRepository.syncWorkspaceChildProfile(
            SessionId(projectId),
            childId,
            enabled,
        )
        // Resync the home snapshot so the UI drops the optimistic change.
        if (result.exceptionOrNull() != null) {
            repositories.conversationRepository.refreshHomeConversationSnapshot(true)
        }
    }
    // Returns whether sharing succeeded; a failure is logged with its message, or with an empty
    // message when it has none.
    val onShareInviteQrCode: suspend (String, ByteArray) -> Boolean = { text, image ->
        val result = runtime.shareProjectInviteQrCode(text, image)
        val error = result.exceptionOrNull()
        if (error != null) {
            logWarn(runtime, "Workspace invite QR share failed: ${error.message.orEmpty()}")
        }
        result.isSuccess
    }
    // Arguments are positional, so their order must match the screen's parameter list; several
    // neighbours share a type (Strings, (String) -> Unit callbacks, Booleans) and a swap would
    // still compile.
    ConversationSettingsScreen(
        deviceRepository,
        projectId,
        drivePath,
        onBack,
        onOpenConversation,
        onOpenWorkspace,
        workspaceName,
        workspaceCreatedAtMillis,
        currentUserName,
        agentId,
        conversationName,
        conversationAvatarUrl,
        agentCount,
        onOpenCollaborationUpgrade,
        collaborationTarget,
        workspaceId,
        onDeleteWorkspace,
        onLeaveWorkspace,
        onWorkspaceExited,
        collaborationBenefit,
        collaborationCanUpgrade,
        collaborationConfig,
        collaborationIsPlanExpired,
        onShowUpgradeDialog,
        actionExecution,
        onSyncChildProfile,
        onShareInviteQrCode,
        projectInviteQrTechnicalReporter,
        projectInviteTextShareTechnicalReporter,
        dataQueryActivationSignal,
        currentUserId,
        isNonEnterpriseManagedMember,
        settingsProductTrackingReporter,
    )
}

// Picks the screen for a coding or project route and draws it from the route's parsed form.
@Composable
internal fun CozeProductionCodingRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionCodingRouteRenderContext,
) {
    // Null for any parsed route that is not Scoped, which makes every family branch below false.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    // Branches are tried top-down and the first match renders, so order matters:
    // "project/profile-edit/p1" also starts with "project/" and the profile-edit branch must stay
    // above the generic project chat branch. An unmatched route throws IllegalStateException whose
    // message keeps only the part before '?', leaving query parameters out.
    when {
        // Two literal routes open the same default space screen.
        route == "settings/coding-default-space" ||
            route == "coding/set-default-space" ->
            CodingDefaultSpaceScreen(
                enterpriseRepository = context.repositories.enterpriseRepository,
                onBack = context.onBack,
            )

        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectProfile ->
            CozeProjectProfileRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                routeResultBroker = context.routeResultBroker,
            )
        // The scoped value gives the project id; the workspace id is parsed from the full route
        // string.
        scopedRoute?.family == CozeProductionScopedRouteFamily.ConversationSettings ->
            CozeConversationSettingsRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                conversationRoutePersistence = context.conversationRoutePersistence,
                navigate = context.navigate,
                initialWorkspaceId = route.conversationSettingsRouteWorkspaceId(),
                onBack = context.onBack,
            )

        isReleaseRouteAlias(route, "project/", "/profile") ->
            CozeProjectProfileRoute(
                projectId = releaseRouteAliasId(route, "project/", "/profile"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                routeResultBroker = context.routeResultBroker,
            )
        route.startsWith("project/profile-edit/") ->
            CozeProjectProfileEditRoute(
                args = route.toProjectProfileEditRouteArgs(
                    prefix = "project/profile-edit/",
                ),
                repositories = context.repositories,
                routeResultBroker = context.routeResultBroker,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/profile-edit") ->
            CozeProjectProfileEditRoute(
                args = route.toProjectReleaseProfileEditRouteArgs(),
                repositories = context.repositories,
                routeResultBroker = context.routeResultBroker,
                onBack = context.onBack,
            )
        // The member route also reads the workspace id and whether to open the add sheet from the
        // route string.
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectMember ->
            CozeProjectMemberRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                workspaceId = route.projectMemberRouteWorkspaceId(),
                shouldOpenAddSheet = route.isProjectMemberAddRoute(),
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/member") ->
            CozeProjectMemberRoute(
                projectId = releaseRouteAliasId(route, "project/", "/member"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                workspaceId = route.projectMemberRouteWorkspaceId(),
                shouldOpenAddSheet = route.isProjectMemberAddRoute(),
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectAgents ->
            CozeProjectAgentsRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/agents") ->
            CozeProjectAgentsRoute(
                projectId = releaseRouteAliasId(route, "project/", "/agents"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectAuthorizedFolders ->
            CozeProjectAuthorizedFoldersRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/authorized-folders") ->
            CozeProjectAuthorizedFoldersRoute(
                projectId = releaseRouteAliasId(route, "project/", "/authorized-folders"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )

        // Any other project route is a chat: the initial-load gate runs first and passes its load
        // operation and reporter into the chat route.
        route.startsWith("project/") -> {
            val chatRouteArgs = route.toProjectChatRouteArgs()
            CozeChatRouteInitialLoadGate(
                args = chatRouteArgs,
                repositories = context.repositories,
            ) { initialLoad, reporter ->
                CozeChatRoute(
                    args = chatRouteArgs,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    featureFlags = context.featureFlags,
                    libraBindings = context.libraBindings,
                    storageExpansionController = context.storageExpansionController,
                    shareContract = context.projectShareContract,
                    routeResultBroker = context.routeResultBroker,
                    globalUnreadBadgeText = context.globalUnreadBadgeText,
                    onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                    currentUserId = context.currentUserId,
                    currentUserName = context.currentUserName,
                    currentUserAvatarUrl = context.currentUserAvatarUrl,
                    onSenderClick = context.onSenderClick,
                    navigate = context.navigate,
                    onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
                    onBack = context.onBack,
                    initialLoadOperation = initialLoad,
                    initialLoadTechnicalReporter = reporter,
                )
            }
        }

        route.startsWith("coding/welcome/") ->
            CozeCodingWelcomeRoute(
                args = route.toCodingWelcomeRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/welcome") ->
            CozeCodingWelcomeRoute(
                args = route.toCodingReleaseWelcomeRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        // The draft arguments are parsed from the text after the "coding/project/chat/" prefix.
        route.startsWith("coding/project/chat/") ->
            CozeCodingProjectChatRoute(
                args = route.toDraftRouteArgs("coding/project/chat/"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                currentUserId = context.currentUserId,
                globalUnreadCount = context.globalUnreadCount,
                onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                onHomeConversationRead = context.onHomeConversationRead,
                currentUserName = context.currentUserName,
                currentUserAvatarUrl = context.currentUserAvatarUrl,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/chat") ->
            CozeCodingProjectChatRoute(
                args = route.toReleaseDraftRouteArgs("coding/", "/chat"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                currentUserId = context.currentUserId,
                globalUnreadCount = context.globalUnreadCount,
                onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                onHomeConversationRead = context.onHomeConversationRead,
                currentUserName = context.currentUserName,
                currentUserAvatarUrl = context.currentUserAvatarUrl,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectProfile ->
            CozeCodingProjectProfileRoute(
                projectId = scopedRoute.value,
                navigate = context.navigate,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
            )
        isReleaseRouteAlias(route, "coding/", "/profile") ->
            CozeCodingProjectProfileRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/profile"),
                navigate = context.navigate,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
            )
        // The field string decides the editor mode: "description" selects the description editor,
        // any other value the name editor.
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectEditName ->
            CozeCodingProjectEditInfoRoute(
                projectId = scopedRoute.value,
                field = "name",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/profile/edit-name") ->
            CozeCodingProjectEditInfoRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/profile/edit-name"),
                field = "name",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectEditDescription ->
            CozeCodingProjectEditInfoRoute(
                projectId = scopedRoute.value,
                field = "description",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/profile/edit-description") ->
            CozeCodingProjectEditInfoRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/profile/edit-description"),
                field = "description",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectMember ->
            CozeCodingProjectMemberRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/member") ->
            CozeCodingProjectMemberRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/member"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectCommitHistory ->
            CozeCodingProjectCommitHistoryRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/commit-history") ->
            CozeCodingProjectCommitHistoryRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/commit-history"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        route.startsWith("coding/project/deploy-detail/") ->
            CozeCodingProjectDeployDetailRoute(
                args = route.toCodingProjectDeployDetailRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/deploy-detail") ->
            CozeCodingProjectDeployDetailRoute(
                args = route.toCodingProjectDeployDetailReleaseRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        route.startsWith("coding/project/deploy/") ->
            CozeCodingProjectDeployRoute(
                args = route.toCodingProjectDeployRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/deploy") ->
            CozeCodingProjectDeployRoute(
                args = route.toCodingProjectDeployReleaseRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectPreview ->
            CozeCodingProjectPreviewRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/preview") ->
            CozeCodingProjectPreviewRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/preview"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )

        else -> error("Coding route owner has no renderer: ${route.substringBefore('?')}")
    }
}

/**
 * Commit history for projectId. The project type is passed only when the repository's current
 * project info is this project; info held for another project gives null.
 */
@Composable
internal fun CozeCodingProjectCommitHistoryRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val reporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Observed with the lifecycle, so the type fills in once the repository publishes info for
    // this project.
    val currentProjectInfo by repositories.codingProjectRepository.currentProjectInfo
        .collectAsStateWithLifecycle()
    CodingProjectCommitHistoryScreen(
        projectId = projectId,
        repository = repositories.codingCommitHistoryRepository,
        projectType = currentProjectInfo?.takeIf { it.id == projectId }?.type,
        reporter = reporter,
        onBack = onBack,
    )
}

/**
 * Deploy detail for args.deployId. Its callbacks open another deploy detail or the preview, both
 * within args.projectId.
 */
@Composable
internal fun CozeCodingProjectDeployDetailRoute(
    args: CozeCodingProjectDeployDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val reporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Remembered opener for external pages, handed to the screen unchanged.
    val openWebPage = rememberExternalWebPageConfigOpener(runtime)
    CodingProjectDeployDetailScreen(
        repository = repositories.codingDeployRepository,
        projectId = args.projectId,
        deployId = args.deployId,
        onBack = onBack,
        // A rollback opens the new deploy's detail; the skill card's try button opens the
        // project preview.
        onOpenDeploy = remember(args, navigate) {
            { deployId -> navigate(CozeRoutes.codingProjectDeployDetail(args.projectId, deployId)) }
        },
        onOpenProjectPreview = remember(args, navigate) {
            { navigate(CozeRoutes.codingProjectPreview(args.projectId)) }
        },
        onOpenExternalPage = openWebPage,
        technicalReporter = createCozeProductionCodingProjectTechnicalReporter(repositories.slardarReporter),
        productTrackingReporter = reporter,
    )
}

// Project member route: wires up the tracking reporter, the upgrade dialog host and the
// collaboration upgrade state, then shows the member screen.
@Composable
internal fun CozeCodingProjectMemberRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Coroutines for the add-member submit run in this scope and are cancelled with the route.
    val scope = rememberCoroutineScope()
    val reporter =
        remember(runtime, repositories, scope) {
            createProductionCodingProductTrackingReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeContextProvider = repositories.productTrackingRouteState::current,
            )
        }
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val upgradeDialogHost =
        rememberCozeUpgradeDialogHostWithPreload(
            request = ProjectCollaborationUpgradeHeaderPreloadRequest,
            repositories = repositories,
            runtime = runtime,
            navigate = navigate,
        )
    // Plain MutableState holders, not delegated properties, because the submit helper receives the
    // holder itself and reads its value at tap time.
    val upgradeDialogData = remember(projectId, upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }
    val currentProjectCollaborationBenefit =
        remember(projectId, upgradeAccount) { mutableStateOf<ProjectCollaborationBenefit?>(null) }
    val projectCollaborationBenefitExpired = remember(projectId, upgradeAccount) { mutableStateOf(false) }
    val upgradeDialogCollaborationConfig =
        remember(projectId, upgradeAccount) { mutableStateOf(UpgradeDialogCollaborationConfig()) }
    // Cleared first, then refilled only when preparation succeeds for the account that is still
    // signed in.
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        upgradeDialogData.value = null
        currentProjectCollaborationBenefit.value = null
        projectCollaborationBenefitExpired.value = false
        upgradeDialogCollaborationConfig.value = UpgradeDialogCollaborationConfig()
        val preparedData =
            upgradeDialogHost.prepare(
                benefitTypes = setOf(ProjectCollaborationUpgradeHeaderPreloadRequest.benefitType),
            )
        // A null result or data prepared for another account leaves the cleared defaults.
        if (preparedData == null || preparedData.account != upgradeAccount) {
            return@LaunchedEffect
        }
        // Checked after the suspend call: an account switch during preparation drops the result.
        if (upgradeDialogAccountSnapshot(repositories) != upgradeAccount) {
            return@LaunchedEffect
        }
        upgradeDialogData.value = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        currentProjectCollaborationBenefit.value = subscriptionDetail?.projectCollaborationBenefit
        // True only when a detail exists and reports the collaboration plan expired.
        projectCollaborationBenefitExpired.value =
            subscriptionDetail?.isCurrentProjectCollaborationPlanExpired(upgradeAccount.accountSelection) == true
        upgradeDialogCollaborationConfig.value =
            preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
                ?: UpgradeDialogCollaborationConfig()
    }
    CodingProjectMemberScreen(
        projectId = projectId,
        onBack = onBack,
        productTrackingReporter = reporter,
        codingProjectRepository = repositories.codingProjectRepository,
        codingChatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportUiCapability = CozeCodingProjectReportUiCapability,
        onOpenChat =
            remember(upgradeDialogData, repositories, scope, upgradeDialogHost) {
                { addCount, currentCount, onInvite ->
                    // The prepared data is read at tap time and must belong to the signed-in
                    // account; the invite goes ahead when no upgrade is needed.
                    codingProjectMemberAddSubmit(
                        scope = scope,
                        state = upgradeDialogData,
                        repositories = repositories,
                        host = upgradeDialogHost,
                        currentMemberCount = currentCount,
                        addMemberCount = addCount,
                        submit = onInvite,
                    )
                }
            },
    )
}

/**
 * Preview screen for projectId with a dialog host that also preloads the coding scale-up header.
 * An effect prepares scale-up benefits for the current account and turns them into a
 * CodingScaleUpUpgradeContext, whose maximum CPU and dialog content go to the screen. Navigation,
 * upgrade and logging callbacks are remembered so the screen sees stable lambdas.
 */
@Composable
internal fun CozeCodingProjectPreviewRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val trackingReporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current
        )
    }
    // Three preload requests; the effect below prepares only the scale-up benefit type.
    val upgradeHostPreloadSpecs = setOf(
        ModelAccessUpgradeHeaderPreloadRequest,
        ModelQuotaUpgradeHeaderPreloadRequest,
        CodingScaleUpUpgradeHeaderPreloadRequest
    )
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = upgradeHostPreloadSpecs,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    val appRecoveryState by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val pageLifecycleState by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val upgradeAccountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val openExternalWebPage = rememberExternalWebPageConfigOpener(runtime)
    // Reset to an empty context on account or project change, and again at the start of each
    // effect run.
    var codingScaleUpContext by remember(upgradeAccountSnapshot, projectId) {
        mutableStateOf(CodingScaleUpUpgradeContext())
    }
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccountSnapshot) {
        codingScaleUpContext = CodingScaleUpUpgradeContext()
        val benefitType = CodingScaleUpUpgradeHeaderPreloadRequest.benefitType
        // With no prepared result the empty context stays.
        val result = upgradeDialogHost.prepare(
            benefitTypes = setOf(benefitType)
        ) ?: return@LaunchedEffect
        // Only apply the result if the account has not changed while preparing.
        if (
            result.account == upgradeAccountSnapshot &&
            repositories.upgradeDialogAccountSnapshot() == upgradeAccountSnapshot
        ) {
            val subscriptionDetail = result.subscriptionDetail
            // A benefit type missing from the map is treated as having no plan benefits.
            val planBenefits = result.planBenefits[benefitType]
                ?: emptyList()
            codingScaleUpContext = resolveCodingScaleUpUpgradeContext(
                subscriptionDetail = subscriptionDetail,
                planBenefits = planBenefits
            )
        }
    }
    // True for every account type except Personal.
    val showCodingSubscriptionEntry = upgradeAccountSnapshot.eligibility.accountType !=
        UpgradeAccountType.Personal
    val isRootUser = upgradeAccountSnapshot.eligibility.isRootUser == true
    val productionRouteBackgroundWorkActive = isProductionRouteBackgroundWorkActive(
        appHostActive = appRecoveryState.isHostActive,
        appForeground = appRecoveryState.isForeground,
        networkAvailable = appRecoveryState.isNetworkAvailable,
        pageLifecycleState = pageLifecycleState
    )
    val codingSubscriptionReporter = codingSubscriptionReporter(
        scope = scope,
        runtime = runtime,
        isEnterprise = showCodingSubscriptionEntry,
        isRootUser = isRootUser
    )
    // Taken from the current context; the empty default context supplies it until the effect
    // resolves one.
    val codingScaleUpRequestedCpuMilli = codingScaleUpContext.maxCpuMilli
    // The callback captures this exact context instance. It is rebuilt only when the context
    // changes, so the screen sees a new callback exactly then. Without a recommendation the
    // screen's plain dialog content is shown.
    val openCodingScaleUpDialog = remember(codingScaleUpContext) {
        { requestedCpuMilli: Double ->
            codingScaleUpContext.dialogContentForRequestedCpuMilli(requestedCpuMilli)
                ?: CodingScaleUpDialogContent()
        }
    }
    // Rebuilt only when the key-value store changes.
    val draftPersistenceStorage = remember(runtime.kv) {
        CozeKeyValueDraftPersistenceStorage(runtime.kv)
    }
    val showCustomModelEntry = featureFlags.isEnabled(
        key = "coding.studio.custom_model"
    )
    val showPlanModeEntry = featureFlags.isEnabled(
        key = "coding.web.plan_mode",
        defaultValue = true
    )
    val technicalReporter = createCozeProductionCodingProjectTechnicalReporter(
        slardar = repositories.slardarReporter
    )
    val openCozeWebPage = remember(navigate) {
        { urlString: String ->
            openCommitHistory(
                openRoute = navigate,
                projectId = urlString
            )
        }
    }
    val requestAppJump = remember(navigate) {
        { deepLinkOrUrl: String ->
            openDeploy(
                openRoute = navigate,
                projectId = deepLinkOrUrl
            )
        }
    }
    // Both arguments are accepted but only the request is forwarded; the trailing Unit makes the
    // lambda return Unit instead of the launched Job.
    val showUpgradeDialog = remember(scope, upgradeDialogHost) {
        { request: UpgradeDialogRequest, modelConfigKey: String ->
            scope.launch { showUpgradeDialog(upgradeDialogHost = upgradeDialogHost, request = request) }
            Unit
        }
    }
    // The preview's create-skill entry opens the user's own skills, as the extension search does.
    val createSkill = remember(navigate) {
        { navigate(cozeSkillRootRoute(tab = SkillRootTab.Mine)) }
    }
    // Diagnostic messages from the screen are written at info level through the runtime.
    val logProvider = remember(runtime) {
        { message: String -> logInfo(runtime, message) }
    }
    CodingProjectPreviewScreen(
        codingProjectRepository = repositories.codingProjectRepository,
        codingChatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        inputPlatformActionsProvider = CozeCodingInputPlatformActionsProvider,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportUiCapability = CozeCodingProjectReportUiCapability,
        projectId = projectId,
        pageActive = productionRouteBackgroundWorkActive,
        asrTokenProvider = repositories.asrTokenProvider,
        asrHotWordsProvider = repositories.asrHotWordsProvider,
        onBack = onBack,
        onOpenCommitHistory = openCozeWebPage,
        onOpenDeploy = requestAppJump,
        onOpenExternalPage = openExternalWebPage,
        onOpenUpgradeDialog = showUpgradeDialog,
        codingSubscriptionReporter = codingSubscriptionReporter,
        productTrackingReporter = trackingReporter,
        scaleCpuCores = codingScaleUpRequestedCpuMilli,
        scaleUpDialogContent = openCodingScaleUpDialog,
        draftStorage = draftPersistenceStorage,
        enableCustomModels = showCustomModelEntry,
        enablePlanMode = showPlanModeEntry,
        onCreateSkill = createSkill,
        diagnosticLogger = logProvider,
        technicalReporter = technicalReporter
    )
}

// Coding project profile route: builds its repositories, state and upgrade dialog,
// and passes them to the profile screen.
@Composable
internal fun CozeCodingProjectProfileRoute(
    projectId: String,
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentUserName: String,
    onBack: () -> Unit,
    homeViewModel: HomeViewModel,
    conversationRoutePersistence: ConversationRoutePersistence,
    currentUserId: String,
    currentOrganizationId: String,
) {
    // Upgrade dialog launches and tracking events run in this scope.
    val scope = rememberCoroutineScope()
    val productReporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val accountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Remembered without keys, so one request object serves this composition for both the preload
    // and the screen.
    val collaborationUpgradeRequest = remember {
        codingProjectProfileCollaborationUpgradeRequest()
    }
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        request = collaborationUpgradeRequest,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    // Set by the repository wrapper below after a successful delete or exit; reset when projectId
    // changes.
    var projectRemoved by remember(projectId) { mutableStateOf(false) }
    // Rebuilt on each recomposition; it reads projectRemoved when invoked, so it sees a removal
    // that happened after composition.
    val routeAction: () -> Unit = {
        navigateCodingProjectProfileCleanly(
            projectId = projectId,
            projectRemoved = projectRemoved,
            navigate = navigate,
            onBack = onBack,
            returnToHome = {
                homeViewModel.removeProject(projectId)
            },
        )
    }
    // Once the project is deleted or left, its cached conversation and session are dropped.
    val profileCodingProjectRepository = remember(
        repositories.codingProjectRepository,
        projectId,
        repositories.conversationRepository,
        repositories.authRepository,
        conversationRoutePersistence,
        currentUserId,
        currentOrganizationId,
    ) {
        // Delegates every member to the production repository and overrides only delete and exit.
        // On success each removes the project from the conversation cache, invalidates the
        // persisted session (using the cached user id when currentUserId is blank) and marks the
        // project removed; a failed Result is returned unchanged with no side effects.
        object : CodingProjectRepository by repositories.codingProjectRepository {
            override suspend fun deleteProject(projectId: String): Result<Unit> {
                return repositories.codingProjectRepository.deleteProject(projectId)
                    .onSuccess {
                        repositories.conversationRepository.removeCachedProject(projectId)
                        conversationRoutePersistence.invalidateSession(
                            currentUserId.ifBlank {
                                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                            },
                            currentOrganizationId,
                            projectId,
                        )
                        projectRemoved = true
                    }
            }

            override suspend fun exitProject(projectId: String): Result<Unit> {
                return repositories.codingProjectRepository.exitProject(projectId)
                    .onSuccess {
                        repositories.conversationRepository.removeCachedProject(projectId)
                        conversationRoutePersistence.invalidateSession(
                            currentUserId.ifBlank {
                                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                            },
                            currentOrganizationId,
                            projectId,
                        )
                        projectRemoved = true
                    }
            }
        }
    }
    val onNavigateField = remember(navigate) {
        { navigationValue: String ->
            // The profile hands the project id; the name editor is its field page, and the
            // description editor is passed on its own below.
            openEditName(navigate, navigationValue)
        }
    }
    val onNavigateMember = remember(navigate) {
        { navigationValue: String ->
            openMembers(navigate, navigationValue)
        }
    }
    val onNavigateShare = remember(navigate) {
        { navigationValue: String ->
            navigateFromProfileShare(
                navigate = navigate,
                navigationValue = navigationValue,
            )
        }
    }
    // Whether the collaboration upgrade prompt shows; cleared when a request is made or the prompt
    // is dismissed.
    var showCollaborationUpgrade by remember(projectId, accountSnapshot) { mutableStateOf(false) }
    var collaborationPreparedData by remember(projectId, accountSnapshot) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    // Clears first, then prepares collaboration data; a null result or an account change during
    // preparation leaves the prompt hidden.
    LaunchedEffect(projectId, upgradeDialogHost, accountSnapshot) {
        collaborationPreparedData = null
        showCollaborationUpgrade = false
        val preparedData = upgradeDialogHost.prepare(
            benefitTypes = setOf(ProjectCollaborationUpgradeHeaderPreloadRequest.benefitType),
        ) ?: return@LaunchedEffect
        if (preparedData.account != accountSnapshot ||
            upgradeDialogAccountSnapshot(repositories) != accountSnapshot
        ) {
            return@LaunchedEffect
        }
        collaborationPreparedData = preparedData
        // Shown only when the subscription summary reports canUpgrade as true; a missing detail or
        // summary hides it.
        showCollaborationUpgrade = preparedData.subscriptionDetail?.summary?.canUpgrade == true
    }
    CodingProjectProfileScreen(
        codingProjectRepository = profileCodingProjectRepository,
        codingChatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportCapability = CozeCodingProjectReportUiCapability,
        projectId = projectId,
        action = routeAction,
        onNavigateField = onNavigateField,
        onNavigateMember = onNavigateMember,
        onNavigateShare = onNavigateShare,
        onEditDescription = { id -> openEditDescription(navigate, id) },
        showCollaborationUpgrade = showCollaborationUpgrade,
        collaborationUpgradeRequest = collaborationUpgradeRequest,
        onCollaborationUpgradeRequest = { request ->
            handleUpgradeRequest(
                scope = scope,
                host = upgradeDialogHost,
                collaborationPreparedData = collaborationPreparedData,
                repositories = repositories,
                showCollaborationUpgrade = { showCollaborationUpgrade = it },
                request = request,
            )
        },
        onCollaborationUpgradeDismiss = {
            showCollaborationUpgrade = false
        },
        currentUserName = currentUserName,
        reporter = productReporter,
    )
}

/**
 * Welcome flow for a temporary session: shows the welcome gate for args.tempSessionId and the
 * initial project type, with usage tips from a credit balance check. Tips and the gate are keyed
 * on the temporary session id and the account scope generation, so either change starts over.
 * Upgrade requests use a dialog host preloaded for model access and model quota. Opening a project
 * chat hands the prompt blocks and project context to importCodingProjectAndNavigate.
 */
@Composable
internal fun CozeCodingWelcomeRoute(
    args: CozeCodingWelcomeRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val productTrackingReporter = remember(
        repositories,
        runtime,
        coroutineScope,
    ) {
        createProductionCodingProductTrackingReporter(
            tracker = runtime.tracker,
            scope = coroutineScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    val accountScopeGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    val fallbackUpgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = setOf(
            ModelAccessUpgradeHeaderPreloadRequest,
            ModelQuotaUpgradeHeaderPreloadRequest,
        ),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    val openInvitePage = rememberInvitePageOpener(runtime)
    // A new tips flow for each temporary session and generation, starting hidden.
    val usageTipsState = remember(
        args.tempSessionId,
        accountScopeGeneration,
    ) { MutableStateFlow(UsageTipsState()) }
    // Same decision as the chat route: hidden unless the check returns a non-Pass status and the
    // generation is unchanged after both suspend calls.
    LaunchedEffect(
        args.tempSessionId,
        accountScopeGeneration,
        repositories.commerceRepository,
    ) {
        usageTipsState.value = UsageTipsState()
        val creditBalanceResult = repositories.commerceRepository
            .checkCreditBalance()
            .getOrNull()
        // Drop the result if the account scope changed while it was loading.
        if (
            accountScopeGeneration !=
            repositories.accountScopeInitializationTracker.currentGeneration()
        ) {
            return@LaunchedEffect
        }
        if (
            creditBalanceResult == null ||
            creditBalanceResult.status == CreditBalanceCheckStatus.Pass
        ) {
            return@LaunchedEffect
        }
        val enterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = enterpriseState.isEnterprise
        val organization = enterpriseState.selectedOrganization
        val enterpriseInfo = enterpriseState.enterpriseInfo
        val isCozeTeam = organization?.edition == "CozeTeam" ||
            enterpriseInfo?.edition == "CozeTeam"
        val subscriptionDetailResult =
            repositories.commerceRepository.getSubscriptionDetail().getOrNull()
        // A failed or missing detail counts as level 0.
        val currentSubscriptionLevel = subscriptionDetailResult?.currentLevel ?: 0
        if (
            accountScopeGeneration !=
            repositories.accountScopeInitializationTracker.currentGeneration()
        ) {
            return@LaunchedEffect
        }
        val title = codingCreditBalanceDeniedTitle(
            check = creditBalanceResult,
            isEnterpriseAdmin = enterpriseState.isAdmin,
            isCozeTeam = isCozeTeam,
        )
        // E.g. a non-enterprise account at level 116 shows both buttons; an enterprise non-admin
        // at 2200 shows neither.
        val showPersonalPrepayTip = !isEnterprise &&
            currentSubscriptionLevel in setOf(114, 116, 118)
        val showAdminPrepayTip = if (isEnterprise) {
            enterpriseState.isAdmin && currentSubscriptionLevel in setOf(2200, 2300, 2400)
        } else {
            currentSubscriptionLevel in setOf(0, 112, 114, 116)
        }
        usageTipsState.value = UsageTipsState(
            visible = true,
            title = title,
            showActivityButton = showPersonalPrepayTip,
            showBuyButton = showAdminPrepayTip,
        )
    }
    // The gate is recreated, losing its remembered state, when the temporary session or account
    // generation changes.
    key(args.tempSessionId, accountScopeGeneration) {
        CodingWelcomeGate(
            tempSessionId = args.tempSessionId,
            type = args.initialProjectType,
            enterpriseRepository = repositories.enterpriseRepository,
            codingChatRepository = repositories.codingChatRepository,
            codingProjectRepository = repositories.codingProjectRepository,
            codingImportProjectRepository = repositories.codingImportProjectRepository,
            existingProjectImporter = repositories.codingProjectRepository,
            temporaryConversationStore = object : CodingTemporaryConversationStore {
                // The store adapter forwards both operations to the conversation repository by
                // temporary id.
                override suspend fun createTemporaryConversation(temporaryConversationId: String) {
                    repositories.conversationRepository.createTemporaryConversation(
                        temporaryConversationId = temporaryConversationId,
                    )
                }

                override suspend fun replaceConversationId(
                    temporaryConversationId: String,
                    projectId: String,
                ) {
                    repositories.conversationRepository.replaceConversationId(
                        temporaryConversationId,
                        projectId,
                    )
                }
            },
            inputPlatformActionsProvider = CozeCodingInputPlatformActionsProvider,
            asrTokenProvider = repositories.asrTokenProvider,
            asrHotWordsProvider = repositories.asrHotWordsProvider,
            speechRecognitionEnabled = featureFlags.isEnabled("coding.web.plan_mode", defaultValue = true),
            usageTipsState = usageTipsState,
            onUsageTipsAction = { action ->
                handleUsageTipsAction(
                    navigate = navigate,
                    openInviteReward = openInvitePage,
                    action = action,
                )
            },
            welcomeSubmitReporter = createCodingWelcomeSubmitReporter(
                slardar = repositories.slardarReporter,
                routeContextProvider = repositories.productTrackingRouteState::current,
            ),
            productTrackingReporter = productTrackingReporter,
            welcomeFileTechnicalReporter = createCozeProductionWelcomeFileTechnicalReporter(
                slardar = repositories.slardarReporter,
            ),
            onOpenUpgradeDialog = { request, _ ->
                coroutineScope.launch {
                    // The second callback argument is ignored; only the request reaches the host.
                    showUpgradeDialog(upgradeDialogHost = fallbackUpgradeDialogHost, request = request)
                }
            },
            onBack = onBack,
            onOpenProjectChat = { projectId, blocks, projectContext ->
                importCodingProjectAndNavigate(
                    navigate = navigate,
                    projectId = projectId,
                    promptBlocks = blocks,
                    initialProjectContext = projectContext,
                )
            },
            onCopyText = { url ->
                runtime.device.setClipboardText(url)
                logInfo(runtime, "Coding workspace management link copied")
            },
        )
    }
}

// Builds the project agents screen from the production repositories and runtime.
@Composable
internal fun CozeProjectAgentsRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Feedback from the agents screen goes to the runtime's agent feedback logger, not to toasts
    // as in the profile overlay.
    val scope = rememberCoroutineScope()
    val tracking =
        remember(runtime, repositories, scope) {
            createProductionProjectAgentsProductTrackingReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current,
            )
        }
    ProjectAgentsScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeProjectAgentsIcons(),
        projectId = projectId,
        onShowFeedback = remember(runtime) { { kind, message -> runtime.logAgentFeedback(kind = kind, message = message) } },
        onBack = onBack,
        reporter = tracking,
    )
}

/**
 * Project member screen with collaboration upgrade support. The effect clears the collaboration
 * values, prepares the collaboration benefit for the current account and keeps the result only if
 * the account is unchanged. workspaceId and shouldOpenAddSheet default to blank and false; the
 * renderer fills both from the route string.
 */
@Composable

internal fun CozeProjectMemberRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    workspaceId: String = "",
    shouldOpenAddSheet: Boolean = false,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val settingsTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current
        )
    }
    val actionExecution = repositories.actionExecution
    val accountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Remembered so the diagnostic logger keeps its identity while runtime stays the same.
    val logWarning = remember(runtime) {
        { message: String ->
            logWarn(runtime, message)
        }
    }
    val dialogHost = rememberCozeUpgradeDialogHostWithPreload(
        request = ProjectCollaborationUpgradeHeaderPreloadRequest,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    var preparedUpgradeData by remember(projectId, accountSnapshot) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    var currentPlanBenefit by remember(projectId, accountSnapshot) {
        mutableStateOf<ProjectCollaborationBenefit?>(null)
    }
    var canUpgrade by remember(projectId, accountSnapshot) { mutableStateOf(false) }
    var isPlanExpiredForCollaboration by remember(projectId, accountSnapshot) {
        mutableStateOf(false)
    }
    var collaborationConfig by remember(projectId, accountSnapshot) {
        mutableStateOf(UpgradeDialogCollaborationConfig())
    }

    // Runs again on project, dialog host or account change.
    LaunchedEffect(projectId, dialogHost, accountSnapshot) {
        preparedUpgradeData = null
        currentPlanBenefit = null
        canUpgrade = false
        isPlanExpiredForCollaboration = false
        collaborationConfig = UpgradeDialogCollaborationConfig()
        val preparedData = dialogHost.prepare(
            benefitTypes = setOf(
                ProjectCollaborationUpgradeHeaderPreloadRequest.benefitType
            )
        ) ?: return@LaunchedEffect
        // Drop the result if the account changed while preparing.
        if (preparedData.account != accountSnapshot ||
            upgradeDialogAccountSnapshot(repositories) != accountSnapshot
        ) {
            return@LaunchedEffect
        }
        preparedUpgradeData = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        currentPlanBenefit = subscriptionDetail?.projectCollaborationBenefit
        // False when there is no subscription detail.
        isPlanExpiredForCollaboration = subscriptionDetail?.let { detail ->
            detail.isCurrentProjectCollaborationPlanExpired(
                accountSelection = accountSnapshot.accountSelection
            )
        } ?: false
        // Non-root users never get the upgrade; root users need the current level listed in
        // enableUpgradeLevels.
        canUpgrade = if (accountSnapshot.eligibility.isRootUser == true) {
            subscriptionDetail?.enableUpgradeLevels?.contains(subscriptionDetail.currentLevel) == true
        } else {
            false
        }
        collaborationConfig = preparedData.commerceSettings
            ?.upgradeDialogConfig
            ?.collaboration
            ?: UpgradeDialogCollaborationConfig()
    }

    // Built from the project id and the workspace id, which may be blank.
    val target = projectMemberCollaborationTarget(projectId, workspaceId)
    // A dialog open passes whatever prepared data is held at tap time, which is null before the
    // effect finishes. The QR share logs a failure and returns whether it succeeded.
    return ProjectMemberScreen(
        deviceRepository = repositories.deviceRepository,
        projectId = projectId,
        onBack = onBack,
        collaborationTarget = target,
        openAddMemberOnStart = shouldOpenAddSheet,
        collaborationBenefit = currentPlanBenefit,
        isPlanExpired = isPlanExpiredForCollaboration,
        hasSubscriptionBenefit = canUpgrade,
        collaborationConfig = collaborationConfig,
        onOpenUpgradeDialog = { request: UpgradeDialogRequest ->
            scope.launch { dialogHost.open(request, preparedData = preparedUpgradeData) }
        },
        requestProjectInviteQr = { inviteUrl, imageData ->
            runtime.shareProjectInviteQrCode(inviteUrl, imageData).onFailure { throwable ->
                logWarn(
                    runtime,
                    "Project member invite QR share failed: ${throwable.message ?: ""}"
                )
            }.isSuccess
        },
        qrTechnicalReporter = createProjectInviteQrTechnicalReporter(repositories.slardarReporter),
        textShareTechnicalReporter = createProjectInviteTextShareTechnicalReporter(
            repositories.slardarReporter
        ),
        productTrackingReporter = settingsTrackingReporter,
        onDiagnosticLog = logWarning,
        actionExecutionContract = actionExecution
    )
}

/**
 * Video onboarding page. One callback opens the onboarding detail route; the creation action runs
 * createVideoProjectAndNavigate in the route scope.
 */
@Composable
internal fun CozeVideoOnboardingRoute(
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  val creationReporter = remember(repositories) {
    createCozeProductionVideoProjectCreationReporter(
      reporter = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  // The trailing Unit makes this a () -> Unit instead of returning the launched Job.
  val action = remember(runtime, scope, repositories, creationReporter, navigate) {
    { scope.launch { repositories.createVideoProjectAndNavigate(navigate, runtime) }; Unit }
  }
  // Product tracking is enabled only while the page lifecycle is Active.
  val pageLifecycleState by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
  val openEditor = remember(navigate) {
    { navigate(CozeRoutes.VideoOnboardingDetail) }
  }
  VideoOnboardingScreen(
    onBack = onBack,
    onOpenEditor = openEditor,
    projectCreationAction = action,
    productTrackingEnabled = pageLifecycleState == CozeProductionPageLifecycleState.Active,
  )
}

/**
 * Video project editor for the project and session in args. It builds the product and technical
 * reporters, loads usage tips through rememberVideoUsageTipsState, and passes callbacks for asset
 * details, network checks and export error rating.
 */
@Composable
internal fun CozeVideoProjectEditorRoute(
  args: CozeVideoProjectEditorRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  usageTipsEnabled: Boolean,
  routeResultBroker: CozeProductionRouteResultBroker,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  val history = cozeProductionRouteHistory()
  // Recomputed on each recomposition from the route history; passed along when the editor reports
  // an export error.
  val routeContext = history.toTrackingRouteContext()
  val productTracker = runtime.tracker
  val routeState = repositories.productTrackingRouteState
  // The reporter includes the full URL in its events; it is rebuilt only when tracker, scope or
  // route state changes.
  val productReporterFunction = remember(productTracker, scope, routeState) {
    createProductionProductEventReporter(
      tracker = runtime.tracker,
      scope = scope,
      routeContextProvider = repositories.productTrackingRouteState::current,
      includeFullUrl = true,
    )
  }
  val dataLoadReporter = remember(repositories) {
    createCozeProductionVideoDataLoadTechnicalReporter(
      slardar = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  val mediaReporter = remember(repositories) {
    createCozeProductionVideoMediaTechnicalReporter(
      slardar = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  val openInvitePage = rememberInvitePageOpener(runtime)
  val accountScopeInitializationTracker = repositories.accountScopeInitializationTracker
  val accountScopeInitializationGenerations by accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
  // Tips load only when usageTipsEnabled is true, per project and account generation.
  val usageTipsState = rememberVideoUsageTipsState(
    key = args.projectId,
    repositories = repositories,
    commerceEnabled = usageTipsEnabled,
    accountGeneration = accountScopeInitializationGenerations,
  )
  val capability = CozeProductionVideoChatUiCapability
  val actionExecution = repositories.actionExecution
  val onUsageTipsAction = remember(navigate, openInvitePage) {
    { action: UsageTipsAction -> handleUsageTipsAction(action, navigate, openInvitePage) }
  }
  // Remembered against the broker and navigate so the editor keeps one callback instance.
  val onAssetDetailTarget = remember(routeResultBroker, navigate) {
    { target: AssetDetailTarget, onMutation: (AssetDetailMutation) -> Unit ->
      openAssetDetail(routeResultBroker, navigate, target, onMutation)
    }
  }
  // False when the network state is null or not connected.
  val isNetworkConnected: suspend () -> Boolean = remember(runtime) {
    suspend { runtime.device.networkState()?.isConnected == true }
  }
  VideoProjectEditorScreen(
    chatUiCapability = capability,
    videoProjectRepository = repositories.videoProjectRepository,
    chatRepository = repositories.conversationRepository,
    deviceRepository = repositories.deviceRepository,
    conversationExecutionEnvironmentRepository = repositories.conversationExecutionEnvironmentRepository,
    fileTransferRepository = repositories.fileTransferRepository,
    projectId = args.projectId,
    cvpUri = args.cvpUri,
    taskId = args.taskId,
    sessionId = args.sessionId,
    conversationId = args.conversationId,
    environmentId = args.workspaceId,
    asrTokenProvider = repositories.asrTokenProvider,
    asrHotWordsProvider = repositories.asrHotWordsProvider,
    productTrackingReporter = remember(productReporterFunction) {
      VideoProductTrackingReporter(productReporterFunction)
    },
    usageTipsState = usageTipsState,
    onUsageTipsAction = onUsageTipsAction,
    onBack = onBack,
    assetDetailProvider = onAssetDetailTarget,
    draftPersistenceStorage = remember(runtime.kv) {
      CozeKeyValueDraftPersistenceStorage(runtime.kv)
    },
    isNetworkConnected = isNetworkConnected,
    onReportError = { sessionId -> publishVideoEditorExportRating(routeContext, repositories, sessionId) },
    actionExecutionContract = actionExecution,
    dataLoadTechnicalReporter = dataLoadReporter,
    mediaTechnicalReporter = mediaReporter,
  )
}

/**
 * Video project profile with a report sheet: the report flag resets for each project id and the
 * host is shown while it is set.
 */
@Composable
internal fun CozeVideoProfileRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    logWarning: (String) -> Unit,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    var profileReportVisible by remember(projectId) { mutableStateOf(false) }
    VideoProjectProfileScreen(
        authRepository = repositories.authRepository,
        commerceRepository = repositories.commerceRepository,
        deviceRepository = repositories.deviceRepository,
        videoProjectRepository = repositories.videoProjectRepository,
        conversationListRepository = repositories.conversationRepository,
        projectId = projectId,
        onBack = onBack,
        onOpenPoints = { navigate(CozeRoutes.PointsUsage) },
        onOpenSubscription = { navigate(CozeRoutes.SubscriptionDetail) },
        onReport = { profileReportVisible = true }
    )
    if (profileReportVisible) {
        CozeProjectProfileReportHost(
            projectId = projectId,
            videoProjectRepository = repositories.videoProjectRepository,
            chatRepository = repositories.conversationRepository,
            reportRepository = repositories.reportRepository,
            authRepository = repositories.authRepository,
            navigate = navigate,
            logWarning = logWarning,
            onShowText = { CozeToastManager.showText(it) },
            onShowError = { CozeToastManager.showError(it) },
            onDismiss = { profileReportVisible = false }
        )
    }
}

// Checks the credit balance once per key/generation and publishes the usage tip to show, if any.
@Composable
internal fun rememberVideoUsageTipsState(
    key: String,
    repositories: CozeProductionRepositories,
    commerceEnabled: Boolean,
    accountGeneration: Long,
    businessStateReady: Boolean = true,
): StateFlow<UsageTipsState> {
    // The flow is kept per key and generation; toggling commerceEnabled or businessStateReady only
    // reruns the effect, which hides the tip first.
    val usageTipsState = remember(key, accountGeneration) {
        MutableStateFlow(UsageTipsState())
    }
    LaunchedEffect(
        key,
        commerceEnabled,
        businessStateReady,
        accountGeneration,
        repositories.commerceRepository
    ) {
        usageTipsState.value = UsageTipsState()
        // Until the business state is ready, or while commerce is off, the tip stays hidden.
        if (!businessStateReady) return@LaunchedEffect
        if (!commerceEnabled) return@LaunchedEffect
        val result = repositories.commerceRepository.checkCreditBalance().getOrNull()
        // Compared after each suspend call so a result for an old account scope is dropped.
        if (repositories.accountScopeInitializationTracker.currentGeneration() != accountGeneration) {
            return@LaunchedEffect
        }
        if (result == null || result.status == CreditBalanceCheckStatus.Pass) return@LaunchedEffect
        val enterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = enterpriseState.isEnterprise
        val isCozeTeamEnterprise = enterpriseState.selectedOrganization?.edition == "CozeTeam" ||
            enterpriseState.enterpriseInfo?.edition == "CozeTeam"
        val level = repositories.commerceRepository.getSubscriptionDetail().getOrNull()?.currentLevel ?: 0
        if (repositories.accountScopeInitializationTracker.currentGeneration() != accountGeneration) {
            return@LaunchedEffect
        }
        // Enterprise accounts use the shared denied title. Non-enterprise levels 100 and 110 get
        // the overdue-account message; every other non-enterprise level gets the credits-used-up
        // message.
        val title = if (isEnterprise) {
            codingCreditBalanceDeniedTitle(
                check = result,
                isEnterpriseAdmin = enterpriseState.isAdmin,
                isCozeTeam = isCozeTeamEnterprise
            )
        } else if (level == 100 || level == 110) {
            "账号已欠费，可前往火山引擎充值"
        } else {
            "积分耗尽，无法继续对话"
        }
        // Worked cases: non-enterprise level 110 shows no button, level 116 both, level 118 only
        // check-in; an enterprise admin at 2400 only purchase.
        val showCheckIn = !isEnterprise && level in setOf(114, 116, 118)
        val showPurchase = if (isEnterprise) {
            enterpriseState.isAdmin && level in setOf(2200, 2300, 2400)
        } else {
            level in setOf(0, 112, 114, 116)
        }
        usageTipsState.value = UsageTipsState(
            visible = true,
            title = title,
            showActivityButton = showCheckIn,
            showBuyButton = showPurchase
        )
    }
    // Returned as a read-only StateFlow; the effect above writes it.
    return usageTipsState
}

private fun projectProfileSaved(
    routeResultBroker: CozeProductionRouteResultBroker,
    navigateBack: () -> Unit,
    result: ProjectProfileSaveResult
) {
    routeResultBroker.markProjectProfileSaved(result)
    navigateBack()
}

private fun logProjectMemberMessage(
    runtimeDepend: CozeRuntimeDepend,
    message: String
) {
    logProjectMemberDiagnosticToPlatform(message)
    runtimeDepend.logInfo("[ProjectMemberDiagnostics] $message")
}

private fun logCodingProjectMemberMessage(
    runtimeDepend: CozeRuntimeDepend,
    message: String
) {
    runtimeDepend.logInfo("[ProjectMemberDiagnostics] $message")
}

// Builds the chat route of the main session, pre-filled with a skill draft for the project.
internal suspend fun codingSkillExperienceRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
): Result<String> {
    // Each step runs in order and stops at the first failure: project info, then the schedule
    // agent, then that agent's main session id; any thrown error becomes a failed Result.
    return runCatching {
        val project = repositories.codingProjectRepository.getProjectInfo(projectId).getOrThrow()
        val agent = repositories.scheduleRepository.getScheduleAgent().getOrThrow()
        val sessionId = repositories.conversationRepository.getMainSessionId(agent.clawId).getOrThrow()
        cozeChatRoute(sessionId, codingSkillExperienceDraft(projectId, project.name))
    }
}

/**
 * One leading plugin segment, not fixed, listing this project as the only skill. E.g. project "42"
 * with a blank name gives segment id "skill-42" and the placeholder text used for unnamed skills.
 */
fun codingSkillExperienceDraft(projectId: String, projectName: String): InputDraft =
    InputDraft(
        leadingSegments = listOf(
            InputSegment.Plugin(
                id = "skill-$projectId",
                pluginId = "coding-skills.summary",
                type = "coding-skills",
                data = CodingSkillsSegmentData(skillIds = listOf(projectId)),
                fixed = false,
                text = projectName.ifBlank { "未命名技能" },
            ),
        ),
    )

// Matches benefits of type 354 whose level is one of the given levels.
private fun isScaleUpCapacityBenefit(levels: List<Int>, benefit: UpgradePlanBenefit): Boolean =
    benefit.benefitType.value == 354 && benefit.level in levels

/**
 * Falls back to the view-plans text when there is no target level, no map entry, or a blank entry.
 * Otherwise the literal placeholder ${userLevel} in the template is replaced by the level text:
 * target 7 with entry 7 to "Plus" gives 升级为Plus.
 */
fun formatScaleUpUpgradeButtonText(targetLevel: Int?, userLevelTextSimple: Map<Int, String?>): String {
    val levelText = targetLevel?.let { userLevelTextSimple[it] }?.takeUnless { it.isBlank() }
        ?: return "查看可升级套餐"
    val text = "升级为\${userLevel}".replace("\${userLevel}", levelText)
    return text.ifBlank { "查看可升级套餐" }
}

internal fun formatSandboxCapacity(cpuMilli: Double): String {
    // Whole cores by truncation and memory as twice the cores: 2500 gives "2 核 4 G", 999 gives "0
    // 核 0 G".
    val cores = (cpuMilli / 1000.0).toInt()
    return "$cores 核 ${cores * 2} G"
}

// Negative or non-finite limited totals count as zero.
private fun UpgradeBenefitCapacity?.toCpuMilliOrNull(): Double? =
    when (this) {
        UpgradeBenefitCapacity.Unlimited -> Double.POSITIVE_INFINITY
        UpgradeBenefitCapacity.Forbidden -> 0.0
        null -> null
        is UpgradeBenefitCapacity.Limited -> total.takeIf { it >= 0.0 && it.isFinite() } ?: 0.0
    }

private fun logPreviewDiagnostic(depend: CozeRuntimeDepend, message: String) {
    depend.logger.log(level = CozeLogLevel.Info, tag = "CodingPreviewDiagnostics", message = message)
}

private fun withSubscriptionType(
    repositories: CozeProductionRepositories,
    event: String,
    properties: Map<String, Any?>,
): Map<String, Any?> {
    if (event != "coze_subscription_action") return properties
    val type = if (repositories.enterpriseRepository.state.value.isEnterprise) "enterprise" else "person"
    return properties + ("subscription_type" to type)
}

private fun openSessionSearch(openRoute: (String) -> Unit, sessionId: String, projectId: String) {
    openRoute(
        cozeSessionSearchRoute(
            sessionId = sessionId,
            projectId = projectId,
            isVideo = true,
        ),
    )
}

@Composable
internal fun CozeCodingProjectEditInfoRoute(
    projectId: String,
    field: String,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit,
) {
    // Only "description" selects the description editor; any other field value opens the name
    // editor.
    CodingProjectEditInfoScreen(
        codingProjectRepository = repositories.codingProjectRepository,
        projectId = projectId,
        mode = if (field == "description") CodingProjectEditInfoMode.Description else CodingProjectEditInfoMode.Name,
        onBack = onBack,
    )
}

private fun showPreviewUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch { openModelUpgradeDialog(host, request, modelConfigKey) }
}

private fun showVideoUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    scope.launch { host.open(request) }
}

private fun hideProfileUpgradeDialog(upgradeDialogVisible: MutableState<Boolean>) {
    upgradeDialogVisible.value = false
}

internal fun openWelcomeSkillRoute(openRoute: (String) -> Unit, repositories: CozeProductionRepositories) {
    // A temporary id from the current time, e.g. "temp-12345"; two calls in the same millisecond
    // produce the same id.
    val projectId = "temp-${repositories.currentTimeMillisProvider()}"
    openRoute(cozeCodingWelcomeRoute(id = projectId, initialProjectType = CodingWelcomeProjectType.Skill))
}

internal fun openHome(openRoute: (String) -> Unit) {
    openRoute("home")
}

private fun onProfileDeleteClick(
    homeViewModel: HomeViewModel,
    projectId: String,
    openRoute: (String) -> Unit,
    showUpgradeDialog: () -> Unit,
    deleteConfirmRequested: MutableState<Boolean>,
) {
    if (deleteConfirmRequested.value) {
        homeViewModel.removeProject(projectId)
        openRoute("home")
    } else {
        showUpgradeDialog()
    }
}

internal fun openProjectProfile(openRoute: (String) -> Unit, projectId: String) {
    openRoute("project/profile/${routeEncode(projectId)}")
}

private fun openEditName(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/edit-name/${routeEncode(projectId)}")
}

private fun openEditDescription(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/edit-description/${routeEncode(projectId)}")
}

private fun openMembers(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/member/${routeEncode(projectId)}")
}

// The profile hands the share entry the route to open.
private fun navigateFromProfileShare(navigate: (String) -> Unit, navigationValue: String) {
    navigate(navigationValue)
}

/**
 * Uses a fixed entrance name; quota defaults to 0.
 */
fun codingProjectProfileCollaborationUpgradeRequest(
    quota: Int = 0,
): UpgradeDialogRequest = projectCollaborationUpgradeRequest("members_collaboration_limit", quota)

internal fun openVideoProfile(openRoute: (String) -> Unit, videoProjectId: String) {
    openRoute("video/profile/${routeEncode(videoProjectId)}")
}

private fun openChatSender(openRoute: (String) -> Unit, request: VideoChatSenderNavigationRequest) {
    cozeChatSenderRoute(request.toChatSenderNavigationRequest())?.let(openRoute)
}

internal fun openAssetDetail(
    resultBroker: CozeProductionRouteResultBroker,
    openRoute: (String) -> Unit,
    target: AssetDetailTarget,
    onMutation: (AssetDetailMutation) -> Unit,
) {
    // The handler is registered first so its key can travel in the route as the mutation token.
    val resultKey = resultBroker.registerAssetMutationHandler(onMutation)
    openRoute(
        cozeAssetDetailRoute(
            type = target.type.value,
            assetId = target.id,
            source = target.source,
            mutationToken = resultKey,
        ),
    )
}

private fun openCodingFeedback(navigate: (String) -> Unit) {
    navigate(CozeRoutes.Feedback)
}

private fun openCodingSubscriptionPage(navigate: (String) -> Unit, repositories: CozeProductionRepositories) {
    navigate(CozeRoutes.SubscriptionDetail)
}

private fun openCodingCreditUsagePage(navigate: (String) -> Unit, repositories: CozeProductionRepositories) {
    navigate(CozeRoutes.PointsUsage)
}

// Links from the coding chat open in the system browser.
private suspend fun openCodingExternalLink(runtime: CozeRuntimeDepend, url: String) {
    runtime.systemWeb.openExternal(url, false)
}

private fun openDeploy(openRoute: (String) -> Unit, projectId: String) {
    openRoute(cozeCodingProjectDeployRoute(projectId))
}

private fun openCommitHistory(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/commit-history/${routeEncode(projectId)}")
}

private fun openFileViewer(
    openRoute: (String) -> Unit,
    fileUri: String,
    fileUrl: String,
    fileName: String,
) {
    cozeVideoProjectFileViewerRoute(fileUri, fileUrl, fileName)?.let(openRoute)
}

private fun handleUsageTips(
    openRoute: (String) -> Unit,
    openSubscription: () -> Unit,
    action: UsageTipsAction,
) {
    handleUsageTipsAction(action, openRoute, openSubscription)
}

private fun openSubscriptionSettings(openRoute: (String) -> Unit) {
    openRoute("settings/subscription")
}

// The profile's collaboration prompt closes as the upgrade dialog opens; the host uses the
// prepared data only while it still belongs to the signed-in account.
private fun handleUpgradeRequest(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    collaborationPreparedData: CozeUpgradeDialogPreparedData?,
    repositories: CozeProductionRepositories,
    showCollaborationUpgrade: (Boolean) -> Unit,
    request: UpgradeDialogRequest,
) {
    // The prompt is hidden synchronously, before the dialog open suspends.
    showCollaborationUpgrade(false)
    scope.launch {
        host.open(
            request,
            preparedData = collaborationPreparedData?.takeIf {
                // Checked when the coroutine runs; data for another account is replaced by null.
                it.account == upgradeDialogAccountSnapshot(repositories)
            },
        )
    }
}

// Leaving the profile of a project that was deleted or left returns to the home messages, as the
// project's own pages are gone; otherwise it goes back.
private fun navigateCodingProjectProfileCleanly(
    projectId: String,
    projectRemoved: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    returnToHome: () -> Unit,
) {
    // The project is removed from the home model before navigating home.
    if (projectRemoved) {
        returnToHome()
        navigate(CozeRoutes.home())
    } else {
        onBack()
    }
}
