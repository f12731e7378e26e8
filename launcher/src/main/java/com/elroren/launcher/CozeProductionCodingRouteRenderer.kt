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
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingProjectChatScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.UsageTipsState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private const val CODING_PREVIEW_DIAGNOSTIC_LOG_TAG = "CodingPreviewDiagnostics"

/**
 * The escaped dollar keeps ${userLevel} as literal text in the string; Kotlin does not interpolate
 * it here.
 */
private const val CODING_SCALE_UP_UPGRADE_BUTTON_TEXT = "升级为\${userLevel}"

private const val SANDBOX_UPGRADE_COMMON_LINE = "升级后项目运行更流畅，响应速度更快"

private val CODING_SCALE_UP_PERSONAL_LEVELS = listOf(112, 114, 116, 118)

private val CODING_SCALE_UP_TEAM_LEVELS = listOf(2200, 2300, 2400)

@Composable
fun CozeCodingProjectChatRoute(
    args: CozeDraftRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    currentUserId: String,
    currentUserAvatarBottomSheetId: Int,
    currentUserNameBottomSheetId: () -> Unit = {},
    onOpenUserProfile: (String) -> Unit = {},
    currentUserName: String,
    currentUserAvatarUrl: String,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Route state is passed as a function reference, so each report reads the state current at
    // that moment rather than at creation.
    val codingProductTrackingReporter = remember(runtime, repositories, scope) {
        runtime.tracker.createProductionCodingProductTrackingReporter(
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val currentUser = repositories.authRepository.getCachedUserInfo()
    // No cached user counts as not root.
    val isRootUser = currentUser != null && currentUser.isRootUser()
    val accountGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        setOf(modelAccessUpgradeHeaderPreloadRequest, modelQuotaUpgradeHeaderPreloadRequest),
        repositories,
        runtime,
        navigate,
    )
    val recoverySignals by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val projectId = args.id
    val draftHandoffToken = args.draftHandoffToken
    // Remembered so take runs once per handoff token and account generation, not on every
    // recomposition.
    val draft = remember(draftHandoffToken, accountGeneration) {
        CozeComposerDraftHandoff.take(args.draftHandoffToken)?.draft
    }
    val initialPromptContent = remember(
        projectId,
        accountGeneration,
    ) {
        // Same as the draft: one take per project and account generation; a miss gives an empty
        // prompt and a null project context.
        CozeCodingInitialPromptHandoff.take(projectId)
    }
    val initialPrompt = initialPromptContent?.prompt
        ?: emptyList()
    val initialProjectContext =
        initialPromptContent?.initialProjectContext
    // A blank id falls back to the cached user, and to an empty string when no user is cached.
    val resolvedCurrentUserId = currentUserId.ifBlank {
        repositories.authRepository.getCachedUserInfo()?.userId.orEmpty()
    }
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
    val usageTipsState = remember(
        projectId,
        accountGeneration,
    ) {
        MutableStateFlow(UsageTipsState())
    }
    val onUseInvitePage = rememberInvitePageOpener(runtime)
    LaunchedEffect(
        projectId,
        accountGeneration,
        repositories.conversationRepository,
    ) {
        // Cleared first so the previous project's or account's name and avatar never show while
        // the lookup runs.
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
            return@LaunchedEffect
        }

        // No matching conversation leaves both values empty.
        cachedProjectName = cachedConversation?.title.orEmpty()
        cachedProjectAvatarUrl = cachedConversation?.avatarUrl.orEmpty()
    }
    LaunchedEffect(
        projectId,
        accountGeneration,
        repositories.commerceRepository,
    ) {
        // Reset before the check so tips from a previous project or account are not kept.
        usageTipsState.value = UsageTipsState()
        val checkResult = repositories.commerceRepository.checkCreditBalance().getOrNull()
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() !=
            accountGeneration
        ) {
            return@LaunchedEffect
        }

        // A failed check (null) or a passing balance leaves the default tips, with no credit
        // banner.
        if (
            checkResult == null ||
            checkResult.status == CreditBalanceCheckStatus.Pass
        ) {
            return@LaunchedEffect
        }
        val currentEnterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = currentEnterpriseState.isEnterprise
        val selectedOrganizationEdition =
            currentEnterpriseState.selectedOrganization?.edition
        val enterpriseInfoEdition =
            currentEnterpriseState.enterpriseInfo?.edition
        // Team copy is used when either the selected organization or the enterprise info reports
        // the CozeTeam edition.
        val shouldUseTeamCopy =
            selectedOrganizationEdition == "CozeTeam" ||
                enterpriseInfoEdition == "CozeTeam"
        // A missing subscription detail counts as level 0.
        val userLevel = repositories.commerceRepository.getSubscriptionDetail()
            .getOrNull()?.currentLevel ?: 0
        // Checked again because the subscription call also suspends, and the account may have
        // changed meanwhile.
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() !=
            accountGeneration
        ) {
            return@LaunchedEffect
        }

        usageTipsState.value = UsageTipsState(
            showCreditBalance = true,
            creditBalanceTitle = codingCreditBalanceDeniedTitle(
                checkResult,
                currentEnterpriseState.isAdmin,
                shouldUseTeamCopy,
            ),
            showPersonalEditionHint =
                !isEnterprise &&
                userLevel in setOf(114, 116, 118),
            showTeamEditionHint = if (isEnterprise) {
                // Inside an enterprise the team hint needs an admin at level 2200, 2300 or 2400;
                // the personal hint never shows.
                currentEnterpriseState.isAdmin &&
                    userLevel in setOf(2200, 2300, 2400)
            } else {
                userLevel in setOf(0, 112, 114, 116)
            },
        )
    }
    val persistService =
        remember(
            runtime.kv,
            runtime.logger,
            repositories.slardarReporter,
        ) {
            RuntimeCodingConversationPersistService(
                runtime.kv,
                runtime.logger,
                repositories.slardarReporter.createCozeProductionCodingProjectTechnicalReporter(),
            )
        }
    // Account generation is part of the key so chat state is never shared across account switches.
    val stateKey = "coding-builder-chat:$projectId:$accountGeneration"
    val chatState: CodingBuilderChatScreenState = rememberCozeProductionPageState(stateKey) {
        CodingBuilderChatScreenState(projectId)
    }
    // Keyed so onboarding readiness restarts for each project and account generation.
    val onboardingHostState = key(projectId, accountGeneration) {
        rememberCozeProjectMigrationOnboardingState()
    }
    val navigateToExternalWebPageConfig = rememberExternalWebPageConfigOpener(runtime)
    Box(modifier = Modifier.fillMaxSize()) {
        // Keying disposes the whole chat subtree, including its remembered storage, when the
        // project or account generation changes.
        key(projectId, accountGeneration) {
            val backgroundWorkActive = isProductionRouteBackgroundWorkActive(
                recoverySignals.isHostActive,
                recoverySignals.isForeground,
                recoverySignals.isNetworkAvailable,
                pageLifecycle,
            )
            val draftStorage = remember(runtime.kv) {
                CozeKeyValueDraftPersistenceStorage(runtime.kv)
            }
            val customModelEnabled = featureFlags.isEnabled("coding.studio.custom_model")
            val planModeEnabled = featureFlags.isEnabled("coding.web.plan_mode", true)
            val fileReferenceTechnicalReporter = repositories.slardarReporter
                .createCozeProductionFileReferenceTechnicalReporter(
                    repositories.productTrackingRouteState::current,
                )
            val subscriptionReporter = codingSubscriptionReporter(
                scope,
                runtime,
                enterpriseState.isEnterprise,
                isRootUser,
            )
            CodingProjectChatScreen(
                repositories.codingChatRepository,
                repositories.codingProjectRepository,
                repositories.reportRepository,
                CozeCodingInputPlatformActionsProvider,
                cozeProductionMarkdownRenderer,
                CozeCodingProjectReportUiCapability,
                repositories.codingCommitHistoryRepository,
                repositories.authRepository,
                projectId,
                backgroundWorkActive,
                resolvedCurrentUserId,
                persistService,
                onBack,
                { route -> navigate(route) },
                { route -> navigate(route) },
                { route, _ -> navigate(route) },
                { route -> navigate(route) },
                { route -> navigate(route) },
                navigateToExternalWebPageConfig,
                { request, source ->
                    scope.launch {
                        // Launched in the route scope so the callback returns at once and the work
                        // is cancelled when this route leaves composition.
                        upgradeDialogHost.show(request, source)
                    }
                },
                { file ->
                    openCodingUploadFilePreview(navigate, projectId, repositories, runtime, file)
                },
                cachedProjectName,
                cachedProjectAvatarUrl,
                currentUserAvatarBottomSheetId,
                currentUserNameBottomSheetId,
                onOpenUserProfile,
                { openCodingFeedback(runtime) },
                draft,
                initialPrompt,
                initialProjectContext,
                draftStorage,
                repositories.asrTokenProvider,
                repositories.asrHotWordsProvider,
                customModelEnabled,
                planModeEnabled,
                usageTipsState,
                { action ->
                    handleCodingUsageTipsAction(navigate, onUseInvitePage, action)
                },
                { openCodingSubscriptionPage(navigate, repositories) },
                { openCodingCreditUsagePage(navigate, repositories) },
                currentUserName,
                currentUserAvatarUrl,
                { url -> openCodingExternalLink(runtime, url) },
                fileReferenceTechnicalReporter,
                onboardingHostState::updateReady,
                subscriptionReporter,
                codingProductTrackingReporter,
                chatState,
            )
        }
        // Placed after the chat screen in the Box so it draws on top. It waits for the ready flag
        // that the chat screen sets through updateReady.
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
