package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.extension.AgentExtensionScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.launch

@Composable
internal fun CozeAgentExtensionRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val webNavigator = LocalWebNavigator.current
    val upgradeAccountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Keyed on the account snapshot and route, so switching account or route starts again from an
    // empty argument set.
    val dialogArguments = remember(upgradeAccountSnapshot, route) {
        mutableStateOf(emptySet<Any>())
    }
    val onDialogArgumentsChanged = remember(dialogArguments) {
        { arguments: Set<Any>? ->
            dialogArguments.value = arguments.orEmpty().mapTo(mutableSetOf()) { it as Any }
            Unit
        }
    }
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        dialogArguments.value,
        repositories,
        runtime,
        navigate,
    )
    val agentRoute = route.toAgentExtensionRouteArgs()
    if (agentRoute == null) {
        // A route that does not parse leaves the screen once per route value, and nothing below is
        // composed.
        LaunchedEffect(route) { onBack() }
        return
    }
    // Keyed on the agent id, so opening another agent clears the loaded result and the retry
    // counter.
    val agentState = remember(agentRoute.agentId) {
        mutableStateOf<Result<AgentProfile>?>(null)
    }
    val profileReloadKey = remember(agentRoute.agentId) {
        mutableIntStateOf(0)
    }
    val profileLoadKey = profileReloadKey.intValue
    // The reload counter is a key, so each retry runs the load again even for the same agent.
    LaunchedEffect(agentRoute.agentId, profileLoadKey, repositories.deviceRepository) {
        agentState.value = repositories.deviceRepository.getAgentProfile(agentRoute.agentId)
    }
    val profile = agentState.value?.getOrNull()
    val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    // Null means the first load has not finished yet, so the skeleton is shown.
    if (agentState.value == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            contentDescription = "Agent 资源加载中",
            testTag = "agent-extension-route-loading-skeleton",
        )
        return
    }
    agentState.value?.exceptionOrNull()?.let { failure ->
        AgentExtensionRouteError(
            throwable = failure,
            onRetry = { profileReloadKey.intValue += 1 },
        )
        return
    }
    // Checked only after a successful load. An absent cached user gives an empty userId here.
    if (!cozeAgentExtensionRouteCanManage(agentRoute.agentId, profile, userId)) {
        AgentExtensionRouteDenied(onBack = onBack)
        return
    }
    val enterpriseSnapshot by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val noticeStore = remember(runtime.kv, repositories.stability) {
        createSessionPanelNoticeStore(runtime.kv, repositories.stability)
    }
    val noticeOwner = sessionPanelNoticeOwner(
        userId = userId,
        organizationId = enterpriseSnapshot.organizationId,
    )
    val benefitChecker = remember(repositories.commerceRepository) {
        ExtensionProductBenefitChecker(repositories.commerceRepository::checkProductBenefitAvailability)
    }
    val caches by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    val successfulCaches by repositories.accountScopeInitializationTracker.successfulGenerationFlow
        .collectAsStateWithLifecycle()
    // Folds both tracker generations into one value so a change in either yields a new salt, e.g.
    // 2 generations and 1 successful give 2 * 31 + 1 = 63.
    val extensionCacheSalt = caches * 31L + successfulCaches
    AgentExtensionScreen(
        repository = repositories.extensionRepository,
        kind = agentRoute.kind,
        agentId = agentRoute.agentId,
        enterpriseEnabled = enterpriseSnapshot.isEnterprise &&
            enterpriseSnapshot.currentOrg != null,
        canManageSpaceExtensions = enterpriseSnapshot.isEnterprise,
        enterpriseLoading = enterpriseSnapshot.isEnterprise &&
            enterpriseSnapshot.currentOrg == null,
        deviceRepository = repositories.deviceRepository,
        icons = cozeExtensionStoreIcons(),
        actionExecution = repositories.actionExecution,
        webNavigator = webNavigator,
        webTransitionObserver = repositories.transitionObserver,
        extensionCacheSalt = remember(extensionCacheSalt) {
            { extensionCacheSalt }
        },
        productBenefitChecker = benefitChecker,
        currentBenefitLevel = remember(repositories) {
            // Suspending, so the benefit level is read each time it is requested rather than once
            // at composition.
            suspend { currentExtensionBenefitLevel(repositories) }
        },
        publishUpgradeDialog = remember(scope, upgradeDialogHost) {
            { request: UpgradeDialogRequest ->
                scope.launch { upgradeDialogHost.present(request) }
                // Returns Unit instead of the launched Job to match the callback type.
                Unit
            }
        },
        onDialogArgumentsChanged = onDialogArgumentsChanged,
        onNavigateHome = remember(navigate) {
            { navigate(CozeRoutes.HOME) }
        },
        onBack = onBack,
        onConfirmDeleteCore = remember(scope, agentRoute, repositories, navigate) {
            { coreId: String, _: ExtensionSummary, kind: ExtensionKind ->
                scope.launch {
                    runCatching {
                        when (kind) {
                            ExtensionKind.Plugin -> repositories.pluginApiGateway.deletePlugin(coreId)
                            ExtensionKind.Tool -> repositories.deviceRepository.deleteUserLocalMcpPlugin(coreId)
                            ExtensionKind.Workflow -> repositories.workflowApiGateway.deleteWorkflow(
                                agentId = agentRoute.agentId,
                                workflowId = coreId,
                            )
                        }
                    }.onSuccess {
                        // Only a successful delete goes home. A thrown error is caught, and the
                        // screen stays open.
                        navigate(CozeRoutes.HOME)
                    }
                }
            }
        },
        onShowMessage = remember(runtime) {
            { isError: Boolean, message: String ->
                showMessage(runtime, message, isError)
            }
        },
        onGetSessionPanelNotice = remember(noticeOwner, scope, noticeStore) {
            { workflowId: String ->
                scope.launch {
                    noticeStore.int(noticeOwner, workflowId)
                }
                Unit
            }
        },
        onSetSessionPanelNotice = remember(noticeOwner, scope, noticeStore) {
            { workflowId: String ->
                scope.launch {
                    noticeStore.setInt(noticeOwner, workflowId, 1)
                }
                Unit
            }
        },
        renderOptimizedImage = { model, modifier, fallbackSlot ->
            cozeSkillImage(model, modifier, repositories.blockingDispatcher, fallbackSlot)
        },
    )
}
