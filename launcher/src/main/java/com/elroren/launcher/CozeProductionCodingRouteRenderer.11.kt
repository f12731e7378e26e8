package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.feature.coding.CodingWelcomeGate
import com.elroren.inputarea.UsageTipsState
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.flow.MutableStateFlow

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
    // The route is read through a function reference, so each event carries the route current at
    // report time.
    val productTrackingReporter = remember(
        repositories,
        runtime,
        coroutineScope,
    ) {
        createProductionCodingProductTrackingReporter(
            tracker = runtime.tracker,
            coroutineScope = coroutineScope,
            currentRoute = repositories.productTrackingRouteState::current,
        )
    }
    val accountScopeGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    val fallbackUpgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        requests = setOf(
            modelAccessUpgradeHeaderPreloadRequest,
            modelQuotaUpgradeHeaderPreloadRequest,
        ),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    val openInvitePage = rememberInvitePageOpener(runtime)
    // Keyed like the effect below, so each session and account scope gets its own flow.
    val usageTipsState = remember(
        args.tempSessionId,
        accountScopeGeneration,
    ) { MutableStateFlow(UsageTipsState()) }
    LaunchedEffect(
        args.tempSessionId,
        accountScopeGeneration,
        repositories.commerceRepository,
    ) {
        // Clears the previous scope's tip before loading, so a stale denial never shows while the
        // new check runs.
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
        // A failed balance lookup (null from getOrNull) or a Pass status leaves the tips hidden,
        // so a check error never shows a denial.
        if (
            creditBalanceResult == null ||
            creditBalanceResult.status == CreditBalanceCheckStatus.Pass
        ) {
            return@LaunchedEffect
        }
        // The enterprise state is read once as a snapshot, so changes during the subscription call
        // are not reflected.
        val enterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = enterpriseState.isEnterprise
        val organization = enterpriseState.selectedOrganization
        val enterpriseInfo = enterpriseState.enterpriseInfo
        // Either the selected organization or the enterprise info may carry the edition. If both
        // are null, the result is false.
        val isCozeTeam = organization?.edition == "CozeTeam" ||
            enterpriseInfo?.edition == "CozeTeam"
        val subscriptionDetailResult =
            repositories.commerceRepository.getSubscriptionDetail().getOrNull()
        // A failed subscription lookup counts as level 0. For non-enterprise accounts, 0 is in the
        // set that turns on prepayForAllUsersVisible.
        val currentSubscriptionLevel = subscriptionDetailResult?.currentLevel ?: 0
        // getSubscriptionDetail suspends again, so the account scope can change after the first
        // check. Without this second check, a tip computed for the previous account could still be
        // published.
        if (
            accountScopeGeneration !=
            repositories.accountScopeInitializationTracker.currentGeneration()
        ) {
            return@LaunchedEffect
        }
        val title = codingCreditBalanceDeniedTitle(
            result = creditBalanceResult,
            isEnterpriseAdmin = enterpriseState.isAdmin,
            isCozeTeam = isCozeTeam,
        )
        val showPersonalPrepayTip = !isEnterprise &&
            currentSubscriptionLevel in setOf(114, 116, 118)
        // Enterprise accounts need admin rights plus one of the listed levels. Non-enterprise
        // accounts use a separate set. A personal account at level 114 gets both flags, and one at
        // 118 gets only showPrepayTip.
        val showAdminPrepayTip = if (isEnterprise) {
            enterpriseState.isAdmin && currentSubscriptionLevel in setOf(2200, 2300, 2400)
        } else {
            currentSubscriptionLevel in setOf(0, 112, 114, 116)
        }
        usageTipsState.value = UsageTipsState(
            visible = true,
            title = title,
            showPrepayTip = showPersonalPrepayTip,
            prepayForAllUsersVisible = showAdminPrepayTip,
        )
    }
    // Recreates the gate and all its remembered state whenever the session or account generation
    // changes, so nothing from the previous scope survives.
    key(args.tempSessionId, accountScopeGeneration) {
        CodingWelcomeGate(
            tempSessionId = args.tempSessionId,
            initialProjectType = args.initialProjectType,
            enterpriseRepository = repositories.enterpriseRepository,
            codingRepository = repositories.codingChatRepository,
            codingProjectRepository = repositories.codingProjectRepository,
            codingImportProjectRepository = repositories.codingImportProjectRepository,
            codingProjectMetadataReader = repositories.codingProjectRepository,
            conversationRepository = object : CodingTemporaryConversationStore {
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
            planModeEnabled = featureFlags.isEnabled("coding.web.plan_mode", default = true),
            usageTipsState = usageTipsState,
            onUsageTipsAction = { action ->
                onUsageTipsAction(
                    navigate = navigate,
                    openInvitePage = openInvitePage,
                    action = action,
                )
            },
            submitReporter = createCodingWelcomeSubmitReporter(
                slardarReporter = repositories.slardarReporter,
                currentRoute = repositories.productTrackingRouteState::current,
            ),
            productTrackingReporter = productTrackingReporter,
            welcomeFileTechnicalReporter = createCozeProductionWelcomeFileTechnicalReporter(
                slardarReporter = repositories.slardarReporter,
            ),
            onUpgradeDialogRequest = { request, modelConfigKey ->
                onUpgradeDialogRequest(
                    scope = coroutineScope,
                    fallbackHost = fallbackUpgradeDialogHost,
                    request = request,
                    modelConfigKey = modelConfigKey,
                )
            },
            onBack = onBack,
            onCreated = { projectId, blocks, projectContext ->
                onInitialProjectCreated(
                    navigate = navigate,
                    projectId = projectId,
                    blocks = blocks,
                    projectContext = projectContext,
                )
            },
            onCopyWorkspaceManagementUrlRequested = { url ->
                runtime.device.setClipboardText(url)
                logInfo(runtime, "Coding workspace management link copied")
            },
        )
    }
}

/**
 * Only Deny branches on role and noCreditMode. Any other non-Pass status gets the org-exhausted
 * admin title regardless of role.
 */
internal fun codingCreditBalanceDeniedTitle(
    result: CreditBalanceCheckResult,
    isEnterpriseAdmin: Boolean,
    isCozeTeam: Boolean,
): String =
    if (result.status == CreditBalanceCheckStatus.Deny) {
        if (!isEnterpriseAdmin) {
            // For non-admins, mode 1 and non-CozeTeam mode 2 share one title. CozeTeam mode 2 gets
            // the org-exhausted title, and every other mode gets the personal title.
            when (result.noCreditMode) {
                1 -> CozeAppStrings.InputArea.usageTipsEnterpriseNotAdminNoCreditTitle
                2 -> {
                    if (isCozeTeam) {
                        CozeAppStrings.InputArea.usageTipsOrgExhaustedEnterpriseNotAdminTitle
                    } else {
                        CozeAppStrings.InputArea.usageTipsEnterpriseNotAdminNoCreditTitle
                    }
                }
                else -> CozeAppStrings.InputArea.usageTipsPersonalNoCreditTitle
            }
        } else if (isCozeTeam && result.noCreditMode == 2) {
            // Admins see the org-exhausted title only for CozeTeam with mode 2.
            CozeAppStrings.InputArea.usageTipsOrgExhaustedEnterpriseAdminTitle
        } else {
            CozeAppStrings.InputArea.usageTipsEnterpriseAdminNoCreditTitle
        }
    } else {
        CozeAppStrings.InputArea.usageTipsOrgExhaustedEnterpriseAdminTitle
    }
