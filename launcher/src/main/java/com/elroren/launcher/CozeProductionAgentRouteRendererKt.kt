package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.isRootUser
import com.elroren.feature.agent.AgentProfileRecoveryState
import com.elroren.feature.agent.AgentProfileScreen
import com.elroren.inputarea.DefaultClawInteractionGateway
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

private const val NEW_AGENT_TEMPLATE_VISUAL_DIAGNOSTIC_LOG_TAG = "NewAgentTemplateVisualDiag"

// Wires the agent profile screen: session resolution, upgrade dialog hosting,
// reporters, and the callbacks passed into the profile screen.
@Composable
fun CozeAgentProfileRoute(
    args: CozeAgentProfileRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val permissionRequester = LocalCozePermissionRequester.current
    val scope = rememberCoroutineScope()
    val accountStateGeneration by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    val immediateProfileSessionId = remember(
        args.sessionId,
        args.previewConversation?.id,
    ) {
        // Blank or whitespace-only ids count as absent, so the preview conversation id is the
        // fallback; both absent gives "".
        args.sessionId.trim().ifEmpty {
            args.previewConversation?.id?.trim().orEmpty()
        }
    }
    val profileSessionResolution = remember(
        args.agentId,
        immediateProfileSessionId,
        accountStateGeneration,
        repositories.conversationRepository,
    ) {
        // Seeding a success here lets the first frame render the screen directly when an id is
        // already known; null means "still resolving".
        mutableStateOf(immediateProfileSessionId.takeIf(String::isNotEmpty)?.let { sessionId ->
            Result.success(sessionId)
        })
    }
    // Bumped only by the retry button to relaunch the effect below; it restarts from 0 whenever
    // the agent, the immediate id or the account generation changes.
    val profileSessionTick = remember(args.agentId, immediateProfileSessionId, accountStateGeneration) {
        mutableIntStateOf(0)
    }
    LaunchedEffect(
        args.agentId,
        immediateProfileSessionId,
        accountStateGeneration,
        repositories.conversationRepository,
        profileSessionTick.intValue,
    ) {
        // A known id skips the repository lookup entirely.
        if (immediateProfileSessionId.isNotEmpty()) {
            profileSessionResolution.value = Result.success(immediateProfileSessionId)
            return@LaunchedEffect
        }
        // Captured before suspending so the check after resolution can tell whether the account
        // changed meanwhile.
        val generation = accountStateGeneration
        // Clearing to null shows the placeholder while the lookup runs, instead of a stale id or
        // error.
        profileSessionResolution.value = null
        val result = try {
            Result.success(resolveSessionId(args, repositories.conversationRepository))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // A result from an older account generation is dropped.
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() == generation
        ) {
            profileSessionResolution.value = result
            // Only the exception class name is logged, not its message.
            result.exceptionOrNull()?.let { error ->
                runtime.logWarn(
                    "Agent profile session resolution failed: " +
                        (error::class.simpleName ?: "Throwable"),
                )
            }
        }
    }
    val sessionResolution = profileSessionResolution.value
    // While resolving, the retry callback is a no-op because a lookup is already in flight.
    if (sessionResolution == null) {
        AgentProfileSessionRouteUnavailable(
            error = null,
            onRetry = {},
        )
        return
    }
    // Retry clears the result and bumps the tick; the tick is an effect key, so the lookup runs
    // again.
    sessionResolution.exceptionOrNull()?.let { error ->
        AgentProfileSessionRouteUnavailable(
            error = error,
            onRetry = {
                profileSessionResolution.value = null
                profileSessionTick.intValue += 1
            },
        )
        return
    }
    // Null and failure both returned above, so this yields the resolved id.
    val sessionId = sessionResolution.getOrThrow()
    val upgradePreloadRequests = agentProfileUpgradePreloadRequests
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = upgradePreloadRequests,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    val pageLifecycle = cozeProductionPageLifecycle()
    val activationSignal = rememberCozeDataQueryActivation()
    val uiCapability = remember(
        repositories.conversationRepository,
        repositories.reportRepository,
        repositories.authRepository,
    ) {
        CozeAgentProfileReportUiCapability(
            repositories.conversationRepository,
            repositories.reportRepository,
            repositories.authRepository,
            navigate,
            runtime::logWarn,
        )
    }
    // The route state is passed as a function reference, so it is read each time a report is made
    // rather than captured here.
    val productTrackingReporter = remember(
        repositories,
        runtime,
        scope,
    ) {
        createProductionAgentProfileProductTrackingReporter(
            tracker = runtime.tracker,
            reportScope = scope,
            routeStateProvider = repositories.productTrackingRouteState::current,
        )
    }
    val subscriptionState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val currentUserInfo = repositories.authRepository.getCachedUserInfo()
    // No cached user info counts as not root.
    val isCurrentUserRoot = currentUserInfo?.isRootUser() == true
    val commerceRepository = repositories.commerceRepository
    // The repository may return no flow; the fallback is a state that stays null, so no
    // subscription level is shown.
    val commerceSnapshotState = remember(commerceRepository) {
        commerceRepository.observeCommerceSubscriptionSnapshot()
    }?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(null) }
    val chatInputAreaStabilityReporter = remember(
        repositories.stability,
        repositories.diagnosticsDispatcher,
    ) {
        createChatInputAreaStabilityReporter(
            stability = repositories.stability,
            diagnosticsDispatcher = repositories.diagnosticsDispatcher,
        )
    }
    // Releases the reporter when the route leaves composition or the reporter is recreated for new
    // dependencies.
    DisposableEffect(chatInputAreaStabilityReporter) {
        onDispose {
            chatInputAreaStabilityReporter.dispose()
        }
    }
    val clawInteractionGateway = remember(
        repositories.clawApi,
        repositories.clawMultimodalApi,
        repositories.clawPptApi,
        repositories.realtimeGateway,
        repositories.currentTimeMillisProvider,
    ) {
        DefaultClawInteractionGateway(
            clawApi = repositories.clawApi,
            multimodalApi = repositories.clawMultimodalApi,
            realtimeGateway = repositories.realtimeGateway,
            currentTimeMillis = repositories.currentTimeMillisProvider,
            pptApi = repositories.clawPptApi,
        )
    }
    // The page is active only when the host is active and the page lifecycle is Active. Eager
    // sharing with an initial value built from the current signals means the first read already
    // reflects them. The flow stops with the composition scope.
    val recoveryState = remember(scope, pageLifecycle) {
        combine(
            CozeAppRecoverySignals.state,
            pageLifecycle,
        ) { recoveryRuntimeState, pageLifecycleState ->
            AgentProfileRecoveryState(
                isForeground = recoveryRuntimeState.isForeground,
                isNetworkAvailable = recoveryRuntimeState.isNetworkAvailable,
                recoveryWave = recoveryRuntimeState.recoveryWave,
                isActive = recoveryRuntimeState.isHostActive &&
                    pageLifecycleState == CozeProductionPageLifecycleState.Active,
            )
        }.stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = CozeAppRecoverySignals.state.value.let { recoveryRuntimeState ->
                AgentProfileRecoveryState(
                    isForeground = recoveryRuntimeState.isForeground,
                    isNetworkAvailable = recoveryRuntimeState.isNetworkAvailable,
                    recoveryWave = recoveryRuntimeState.recoveryWave,
                    isActive = recoveryRuntimeState.isHostActive &&
                        pageLifecycle.value == CozeProductionPageLifecycleState.Active,
                )
            },
        )
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
    // A subscription snapshot from another account generation is ignored, giving no current level.
    // Enterprise upgrade is offered to enterprise subscriptions unless the team is a Coze team and
    // the user is root.
    AgentProfileScreen(
        repository = repositories.conversationRepository,
        authRepository = repositories.authRepository,
        loader = repositories.deviceRepository,
        appSettingsRepository = repositories.appSettingsRepository,
        icons = cozeAgentProfileIcons(),
        agentId = args.agentId,
        preview = args.previewConversation,
        projectId = args.projectId,
        currentSessionId = sessionId,
        reportUiCapability = uiCapability,
        onBack = onBack,
        onOpenCurrentSession = {},
        requestPickerAgentAvatarFile = suspend {
            // A denied permission yields null, and the picker is never opened.
            val permission = permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos)
            if (permission.granted) {
                pickAgentAvatarFile(
                    runtime = runtime,
                )
            } else {
                null
            }
        },
        submitAgentFeedback = { _, _ ->
        },
        avatarContent = { name, avatarUrl, modifier ->
            CozeAgentProfileAvatarImage(
                args.agentId,
                name,
                avatarUrl,
                modifier,
                runtime::logWarn,
                runtime::logWarn,
            )
        },
        onOpenAgentSession = { _, _ ->
        },
        onOpenAgentConversation = { _, _ ->
        },
        onOpenAgentChat = { _, _, _, _ ->
        },
        onOpenSessionDetail = { _ ->
        },
        onOpenSessionSettings = { _ ->
        },
        onOpenUrl = { _ ->
        },
        onOpenDocument = { _ ->
        },
        onOpenProfile = { _ ->
        },
        onOpenSubscription = {},
        onOpenSettings = {},
        onShowUpgradeDialog = { _ ->
        },
        currentSubscriptionLevel = commerceSnapshotState.value
            ?.takeIf { snapshot ->
                snapshot.scope.accountGeneration ==
                    accountStateGeneration
            }
            ?.subscriptionDetail
            ?.currentLevel,
        loadMultimodalModelConfig = sessionId
            .takeIf(String::isNotBlank)
            ?.let { currentSessionId ->
                suspend {
                    // This loader exists only for a non-blank session id; otherwise the screen
                    // gets null. Errors are reported and returned as a failure, while cancellation
                    // still propagates.
                    try {
                        Result.success(
                            clawInteractionGateway.getMultimodalModelConfig(
                                botId = args.agentId,
                                sessionId = currentSessionId,
                            ),
                        )
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Throwable) {
                        chatInputAreaStabilityReporter.report("model-select-multimodal-load-error", error)
                        Result.failure(error)
                    }
                }
            },
        selectMultimodalModel = { change ->
            try {
                clawInteractionGateway.selectMultimodalModel(
                    args.agentId,
                    change.capabilityId,
                    change.modelId,
                )
                Result.success(Unit)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Failures become a Result for the screen to handle instead of throwing into its
                // caller.
                chatInputAreaStabilityReporter.report("model-select-multimodal-update-error", error)
                Result.failure(error)
            }
        },
        accountGeneration = accountStateGeneration,
        accountGenerationProvider = repositories
            .accountScopeInitializationTracker::currentGeneration,
        multimodalModelAccessTracker = agentMultimodalModelAccessTracker(
            scope = scope,
            runtime = runtime,
            isEnterpriseSubscription = subscriptionState.isEnterprise,
        ),
        isEnterpriseSubscription = subscriptionState.isEnterprise,
        showEnterpriseUpgrade = subscriptionState.isEnterprise &&
            (!subscriptionState.isCozeTeam || !isCurrentUserRoot),
        autoReconnectToLegacyCurrentSession = args.autoReconnect,
        recoveryState = recoveryState,
        activationSignal = activationSignal,
        technicalReporter = repositories.agentTechnicalReporter,
        avatarTechnicalReporter = repositories.avatarTechnicalReporter,
        subscriptionReporter = agentSubscriptionReporter(
            scope = scope,
            runtime = runtime,
            isEnterpriseSubscription = subscriptionState.isEnterprise,
            isCurrentUserRoot = isCurrentUserRoot,
        ),
        productTrackingReporter = productTrackingReporter,
        productTrackingFromSource = args.fromSource,
        )
        // Declared after the screen inside the Box, so toasts draw above it.
        CozeToastHost(Modifier.fillMaxSize())
    }
}
