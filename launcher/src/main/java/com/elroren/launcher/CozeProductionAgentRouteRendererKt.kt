/*
 * Builds three Compose routes that turn production repositories and the runtime into the agent
 * profile, new-agent and agent-channel screens. Each route reads repository state with
 * collectAsStateWithLifecycle and keeps reporters, gateways and callbacks in remember blocks keyed
 * on their inputs. It then passes them to the screen composable as parameters. The profile and
 * channel routes first resolve an identifier (a session id or an agent id) asynchronously and
 * return early with a placeholder until it is known, so their screen is never composed without
 * one. The profile and new-agent routes put their screen in a full-size Box with a toast host
 * drawn over it, and open upgrade dialogs through a host given a fixed set of preload requests.
 */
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
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.device.AgentProfile
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.feature.agent.AgentCreationResultTarget
import kotlinx.coroutines.launch
import com.elroren.feature.agent.AgentProfileRecoveryState
import com.elroren.feature.agent.AgentProfileScreen
import com.elroren.feature.agent.agentComputerRulesWebPageConfig
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.agent.ChannelScreen
import com.elroren.feature.agent.NewAgentScreen
import com.elroren.inputarea.DefaultClawInteractionGateway
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.ui.platform.LocalCozePlatformHostActions
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

private const val NEW_AGENT_TEMPLATE_VISUAL_DIAGNOSTIC_LOG_TAG = "NewAgentTemplateVisualDiag"

// Wires the agent profile screen: session resolution, upgrade dialog hosting,
// reporters, and the callbacks passed into the profile screen.
@Composable
internal fun CozeAgentProfileRoute(
    args: CozeAgentProfileRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Read from the composition local during composition, so the suspend avatar picker below can
    // use it later without touching composition locals.
    val permissionRequester = LocalCozePermissionRequester.current
    val scope = rememberCoroutineScope()
    // The account-scope generation is a key for the session state, the retry counter and the
    // resolving effect, so a change of account scope discards the old session result and resolves
    // again.
    val accountStateGeneration by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    val immediateProfileSessionId = remember(
        args.sessionId,
        args.previewConversation?.id,
    ) {
        // Falls back to the preview conversation id only when the trimmed session id is empty. For
        // example, a session id of "  " and a preview id of " abc " give "abc". If both are
        // missing or blank, the result is "", which forces the asynchronous lookup.
        args.sessionId.trim().ifEmpty {
            args.previewConversation?.id?.value?.trim().orEmpty()
        }
    }
    val profileSessionResolution = remember(
        args.agentId,
        immediateProfileSessionId,
        accountStateGeneration,
        repositories.conversationRepository,
    ) {
        // Holds null while unresolved and success(id) when an immediate id exists, so a route
        // opened with an id shows the screen on its first composition instead of the placeholder.
        mutableStateOf(immediateProfileSessionId.takeIf(String::isNotEmpty)?.let { sessionId ->
            Result.success(sessionId)
        })
    }
    val profileSessionTick = remember(args.agentId, immediateProfileSessionId, accountStateGeneration) {
        // Acts only as an effect key: the retry handler increments it, which cancels and restarts
        // the resolving effect below.
        mutableIntStateOf(0)
    }
    LaunchedEffect(
        args.agentId,
        immediateProfileSessionId,
        accountStateGeneration,
        repositories.conversationRepository,
        profileSessionTick.intValue,
    ) {
        // A known id needs no repository lookup; the effect just republishes it and stops.
        if (immediateProfileSessionId.isNotEmpty()) {
            profileSessionResolution.value = Result.success(immediateProfileSessionId)
            return@LaunchedEffect
        }
        // The generation is captured before the suspending lookup so that the check after it can
        // detect an account switch that happened while the lookup ran.
        val generation = accountStateGeneration
        // Clearing the state first makes the route show the loading placeholder during the lookup
        // rather than a stale session from earlier keys.
        profileSessionResolution.value = null
        val result = try {
            Result.success(args.resolveSessionId(repositories.conversationRepository::getMainSessionId))
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a restarted or disposed effect ends normally
            // instead of being recorded as a failed resolution; every other Throwable becomes a
            // failure result.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // A result from an older account generation is dropped.
        if (
            repositories.accountScopeInitializationTracker.currentGeneration() == generation
        ) {
            profileSessionResolution.value = result
            // Only the error's class simple name is logged, with "Throwable" when it has none; the
            // message is not included.
            result.exceptionOrNull()?.let { error ->
                runtime.logWarn(
                    "Agent profile session resolution failed: " +
                        (error::class.simpleName ?: "Throwable"),
                )
            }
        }
    }
    val sessionResolution = profileSessionResolution.value
    // Null means the lookup is still running, so the placeholder has no error and its retry does
    // nothing.
    if (sessionResolution == null) {
        AgentProfileSessionRouteUnavailable(
            error = null,
            onRetry = {},
        )
        return
    }
    // On failure, retry resets the state to null (showing the placeholder again) and bumps the
    // tick, which reruns the lookup with the same keys.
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
    // Cannot throw here, because both the null case and the failure case have already returned.
    val sessionId = sessionResolution.getOrThrow()
    val upgradePreloadRequests = AgentProfileUpgradePreloadRequests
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
        // Only the three repositories are keys. The navigate lambda and the log function are
        // captured from the composition that first built this capability.
        CozeAgentProfileReportUiCapability(
            repositories.conversationRepository,
            repositories.reportRepository,
            repositories.authRepository,
            navigate,
            runtime::logWarn,
        )
    }
    val productTrackingReporter = remember(
        repositories,
        runtime,
        scope,
    ) {
        // Uses the route's composition scope, so coroutines launched by the reporter end when this
        // route leaves composition.
        createProductionAgentProfileProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    val subscriptionState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val currentUserInfo = repositories.authRepository.cachedUserInfo
    // False when there is no cached user info, not only when the user is not root.
    val isCurrentUserRoot = currentUserInfo?.isRootUser == true
    val commerceRepository = repositories.commerceRepository
    val commerceSnapshotState = remember(commerceRepository) {
        // The repository may return no snapshot flow; a remembered null state then stands in, and
        // the multimodal access state given to the screen is null. A snapshot is also ignored when
        // its accountGeneration differs from the current generation, so data from a previous
        // account never reaches the screen.
        commerceRepository.observeCommerceSubscriptionSnapshot()
    }?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(null) }
    val chatInputAreaStabilityReporter = remember(
        repositories.stability,
        repositories.diagnosticsDispatcher,
    ) {
        createChatInputAreaStabilityReporter(
            stability = repositories.stability,
            dispatcher = repositories.diagnosticsDispatcher,
        )
    }
    // Closes the stability reporter when it is replaced by new keys or when the route leaves
    // composition.
    DisposableEffect(chatInputAreaStabilityReporter) {
        onDispose {
            chatInputAreaStabilityReporter.close()
        }
    }
    val clawInteractionGateway = remember(
        repositories.clawApi,
        repositories.clawMultimodalApi,
        repositories.clawPptApi,
        repositories.realtimeGateway,
        repositories.currentTimeMillisProvider,
    ) {
        // Backs the screen's multimodal model loader and model change callback. It is rebuilt only
        // when one of its five API or clock inputs changes.
        DefaultClawInteractionGateway(
            api = repositories.clawApi,
            multimodalApi = repositories.clawMultimodalApi,
            realtimeGateway = repositories.realtimeGateway,
            currentTimeMillisProvider = repositories.currentTimeMillisProvider,
            pptApi = repositories.clawPptApi,
        )
    }
    val recoveryState = remember(scope, pageLifecycle) {
        // Builds isPageActive from two sources: it is true only when the host is active and the
        // page lifecycle is Active. For example, an active host with the page in any other
        // lifecycle state gives false.
        combine(
            CozeAppRecoverySignals.state,
            pageLifecycle,
        ) { recoveryRuntimeState, pageLifecycleState ->
            AgentProfileRecoveryState(
                isForeground = recoveryRuntimeState.isForeground,
                isNetworkAvailable = recoveryRuntimeState.isNetworkAvailable,
                recoveryWave = recoveryRuntimeState.recoveryWave,
                isPageActive = recoveryRuntimeState.isHostActive &&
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
                    isPageActive = recoveryRuntimeState.isHostActive &&
                        pageLifecycle.value == CozeProductionPageLifecycleState.Active,
                )
            },
        )
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
    // The toast host is declared after the screen in the same Box, so toasts draw above the screen
    // across its full size.
    AgentProfileScreen(
        conversationListRepository = repositories.conversationRepository,
        authRepository = repositories.authRepository,
        deviceRepository = repositories.deviceRepository,
        appSettingsRepository = repositories.appSettingsRepository,
        icons = cozeAgentProfileIcons(),
        agentId = args.agentId,
        conversationSummary = args.previewConversation,
        projectId = args.projectId,
        sessionId = sessionId,
        reportUiCapability = uiCapability,
        onBack = onBack,
        onDeleted = { navigateHome(navigate) },
        onPickAvatar = suspend {
            // The photo-read permission is checked or requested before any picker opens; if it is
            // denied, the callback returns null without calling the runtime picker.
            val permission = permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos)
            if (permission.granted) {
                runtime.pickAgentAvatarFile()
            } else {
                null
            }
        },
        onShowFeedback = { kind, message ->
            showProfileFeedback(runtime, kind, message)
        },
        headerContent = { name, avatarUrl, modifier ->
            CozeAgentProfileAvatarImage(
                args.agentId,
                name,
                avatarUrl,
                modifier,
                runtime::logWarn,
                runtime::logWarn,
            )
        },
        onOpenName = { value, deployType ->
            navigateNameEdit(navigate, args, value, deployType)
        },
        onOpenDescription = { value, deployType ->
            navigateDescriptionEdit(navigate, args, value, deployType)
        },
        onOpenSkills = { deployType, projectId, readOnly, isOwner ->
            navigateSkills(navigate, args, deployType, projectId, readOnly, isOwner)
        },
        // The screen hands these two on as its plugin and MCP entries, with the agent's id.
        onEditMultimodalModel = { agentId ->
            navigatePluginExtension(navigate, sessionId, agentId)
        },
        onEditBackgroundImage = { agentId ->
            navigateMcpExtension(navigate, sessionId, agentId)
        },
        onOpenAuthorizedFolders = { agentId ->
            navigateAuthorizedFolders(navigate, agentId)
        },
        onOpenChannels = { agentId ->
            navigateChannels(navigate, agentId)
        },
        onOpenProjects = { agentId ->
            navigateProjects(navigate, agentId)
        },
        onOpenSubscription = { navigateSubscription(navigate) },
        onOpenPoints = { navigatePoints(navigate) },
        upgradeDialogController = { request ->
            launchUpgradeDialog(scope, upgradeDialogHost, request)
        },
        multimodalModelAccessState = commerceSnapshotState.value
            ?.takeIf { snapshot ->
                snapshot.scope.accountGeneration ==
                    accountStateGeneration
            }
            ?.subscriptionDetail
            ?.currentLevel,
        loadMultimodalModelSelectConfig = sessionId
            .takeIf(String::isNotBlank)
            ?.let { currentSessionId ->
                suspend {
                    // Reached only when sessionId is not blank; otherwise the loader parameter
                    // itself is null. A load failure is reported under a fixed key and returned as
                    // Result.failure.
                    try {
                        Result.success(
                            clawInteractionGateway.getMultimodalModelConfig(
                                agentId = args.agentId,
                                sessionId = currentSessionId,
                            ),
                        )
                    } catch (error: CancellationException) {
                        // Cancellation propagates out of the loader instead of being turned into a
                        // failure result or a stability report.
                        throw error
                    } catch (error: Throwable) {
                        chatInputAreaStabilityReporter.report("model-select-multimodal-load-error", error)
                        Result.failure(error)
                    }
                }
            },
        onApplyMultimodalModelChange = { change ->
            try {
                // The change is applied for this route's agent id with the capability and model
                // ids from the screen; success carries Unit.
                clawInteractionGateway.selectMultimodalModel(
                    args.agentId,
                    change.capabilityId,
                    change.modelId,
                )
                Result.success(Unit)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Update failures are reported under a different key from load failures, so the
                // two can be told apart.
                chatInputAreaStabilityReporter.report("model-select-multimodal-update-error", error)
                Result.failure(error)
            }
        },
        initialMultimodalModelAccessAtMs = accountStateGeneration,
        currentTimeMillis = repositories
            .accountScopeInitializationTracker::currentGeneration,
        multimodalModelAccessReporter = agentMultimodalModelAccessTracker(
            scope = scope,
            runtime = runtime,
            isEnterprise = subscriptionState.isEnterprise,
        ),
        allowPersonalize = subscriptionState.isEnterprise,
        isDemo = args.autoReconnect,
        appRecoveryState = recoveryState,
        activationSignal = activationSignal,
        technicalReporter = repositories.agentTechnicalReporter,
        avatarTechnicalReporter = repositories.avatarTechnicalReporter,
        subscriptionReporter = agentSubscriptionReporter(
            scope = scope,
            runtime = runtime,
            isEnterprise = subscriptionState.isEnterprise,
            isRootUser = isCurrentUserRoot,
        ),
        productTrackingReporter = productTrackingReporter,
        productSource = args.fromSource,
        )
        CozeToastHost(Modifier.fillMaxSize())
    }
}

// Wires the new-agent screen to its repositories, state and callbacks.
@Composable
internal fun CozeNewAgentRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    creationViewModel: AgentCreationViewModel,
    isWebView: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Keyed on runtime, repositories and the route scope, so the reporter is rebuilt when the
    // scope is replaced.
    val tracking = remember(runtime, repositories, scope) {
        createProductionNewAgentProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // Supplies accountGenerationProvider below, giving the screen the account generation this
    // route has collected.
    val accountGeneration by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    // The new-agent route uses its own preload list, separate from the one used by the profile
    // route.
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        NewAgentUpgradePreloadRequests,
        repositories,
        runtime,
        navigate,
    )
    // Used only to open the cloud computer rules page.
    val openWebPage = rememberPlatformWebPageConfigOpener(runtime)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The cloud agent count lists up to 1000 skill agents and counts those whose deploy type
        // is null, Managed or Cloud. For example, agents with types null, Cloud and any other type
        // give 2. A listing failure stays a failure through map. The conversation refresh is
        // wrapped in runCatching, so its errors come back as a result instead of being thrown.
        NewAgentScreen(
            deviceRepository = repositories.deviceRepository,
            executionEnvironmentRepository = repositories.conversationExecutionEnvironmentRepository,
            commerceRepository = repositories.commerceRepository,
            extensionRepository = repositories.extensionRepository,
            skillRepository = repositories.skillRepository,
            isEnterprise = enterpriseState.isEnterprise,
            isEnterpriseAdmin = enterpriseState.isAdmin,
            hasEnterprise = enterpriseState.hasEnterprise,
            contract = repositories.actionExecution,
            observer = repositories.transitionObserver,
            accountGenerationProvider = { accountGeneration },
            currentTimeMillisProvider = repositories.currentTimeMillisProvider,
            loadCloudAgentCount = {
                repositories.conversationRepository.listSkillAgents(limit = 1000).map { agents ->
                    agents.count { agent ->
                        agent.agentDeployType == null ||
                            agent.agentDeployType == ConversationAgentDeployType.Managed ||
                            agent.agentDeployType == ConversationAgentDeployType.Cloud
                    }
                }
            },
            creationViewModel = creationViewModel,
            refreshCreatedAgentConversations = {
                runCatching { repositories.conversationRepository.refresh(force = true) }
            },
            icons = cozeNewAgentIcons(),
            onBack = onBack,
            onOpenUpgradeDialog = remember(scope, upgradeDialogHost) {
                { request: UpgradeDialogRequest ->
                    scope.launch { upgradeDialogHost.open(request) }
                    // Returning Unit rather than the launched Job makes the lambda's type match a
                    // callback that returns nothing.
                    Unit
                }
            },
            onOpenPoints = { navigate("points") },
            onOpenCloudComputerRules = { openWebPage(agentComputerRulesWebPageConfig()) },
            onCopyLocalCommand = remember(runtime) {
                { text: String -> runtime.device.setClipboardText(text) }
            },
            // The screen shows its errors through onShowFeedback (Error kind) as an error toast; it
            // opens subscriptions through onOpenUpgradeDialog and reads the enterprise flags above
            // from the enterprise state.
            onShowFeedback = remember(runtime) {
                { kind: AgentFeedbackKind, content: String ->
                    runtime.logAgentFeedback(kind, content)
                    // Every feedback kind is logged, but only the Error kind also raises a toast.
                    if (kind == AgentFeedbackKind.Error) CozeToastManager.showError(content)
                }
            },
            onOpenCreationResult = remember(onBack, navigate) {
                { target: AgentCreationResultTarget -> handleAgentCreationResult(navigate, onBack, target) }
            },
            subscriptionReporter = newAgentCreationSubscriptionReporter(
                scope,
                runtime,
                enterpriseState.isEnterprise,
            ),
            productTrackingReporter = tracking,
            technicalReporter = repositories.agentTechnicalReporter,
        )
        // Drawn after the screen so toasts appear above it.
        CozeToastHost(Modifier.fillMaxSize())
    }
}

/**
 * Shows the channel screen for an agent. When agentId is null, the route looks up the current
 * agent id first. The route loads the agent profile, decides read-only mode from the profile owner
 * and the current user, and passes platform image saving and Lark authorization to the screen.
 * Both the default and a null authorize callback produce the same unsupported-platform failure.
 */
@Composable
internal fun CozeAgentChannelsRoute(
    agentId: String?,
    channelId: String? = null,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    authorizationCoordinator: ChannelAuthorizationCoordinator,
    authorize: (suspend (agentId: String, options: List<String>) -> Result<String>)? = { _, _ ->
        Result.failure(UnsupportedOperationException("当前平台不支持飞书渠道授权"))
    },
    onBack: () -> Unit,
) {
    val queryActivation = rememberCozeDataQueryActivation()
    val scope = rememberCoroutineScope()
    // May be null on platforms without album saving; the save callback below turns that into a
    // failure result.
    val platformSaveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // agentId 为空时异步解析当前 Agent，解析完成前显示加载态。
    val resolvedAgentId = remember(agentId) { mutableStateOf(agentId.orEmpty()) }
    // Holds the message from a failed current-agent lookup, which the loading view shows.
    val resolveError = remember(agentId) { mutableStateOf<String?>(null) }
    val agentProfileResult = remember(agentId) {
        // Null until the profile fetch for the resolved id finishes; after that it holds either
        // success or failure.
        mutableStateOf<Result<AgentProfile?>?>(null)
    }
    val observedAgentProfile = remember(
        repositories.deviceRepository,
        resolvedAgentId.value,
    ) {
        // Reads whatever profile data the query already holds, synchronously, so the screen can
        // appear before the fetch completes. It is null for a blank id, a missing query or missing
        // data.
        resolvedAgentId.value.takeIf(String::isNotBlank)?.let { id ->
            repositories.deviceRepository.getAgentProfileQuery(agentId = id)?.current()?.data
        }
    }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        // The lookup runs only when no agent id was passed. A success with a null id stores "",
        // which keeps the loading view. A failure with no message falls back to a fixed text.
        if (agentId == null) {
            repositories.deviceRepository.getCurrentAgentId()
                .onSuccess { id -> resolvedAgentId.value = id.orEmpty() }
                .onFailure { throwable ->
                    resolveError.value = throwable.message ?: "当前 Agent 加载失败"
                }
        }
    }
    LaunchedEffect(resolvedAgentId.value, repositories.deviceRepository) {
        // 尚未拿到 Agent id 时不拉取资料。
        if (resolvedAgentId.value.isBlank()) {
            return@LaunchedEffect
        }
        // The fetch result is stored even when it is a failure, so a failed fetch still ends the
        // loading state.
        val result = repositories.deviceRepository.getAgentProfile(resolvedAgentId.value)
        agentProfileResult.value = result
    }
    // A blank id means the lookup is pending or has failed; in the failed case the loading view
    // carries the error message.
    if (resolvedAgentId.value.isBlank()) {
        ChannelRouteLoading(
            statusMessage = resolveError.value,
            onBack = onBack,
        )
        return
    }
    // A completed fetch takes precedence over the cached query data. A failed fetch gives a null
    // profile to the read-only check below.
    val resolvedReadResult = agentProfileResult.value ?: observedAgentProfile?.let { Result.success(it) }
    if (resolvedReadResult == null) {
        ChannelRouteLoading(
            statusMessage = null,
            onBack = onBack,
        )
        return
    }
    // Without cached user info the current user id is "", and the profile and this id together
    // decide read-only mode.
    val currentUserId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    val channelScreenReadOnly = cozeAgentChannelsRouteReadOnly(
        profile = resolvedReadResult.getOrNull(),
        currentUserId = currentUserId,
    )
    val channelProductTrackingReporter = remember(
        runtime,
        repositories,
        scope,
    ) {
        createProductionAgentChannelProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    val channelScreenIcons = cozeAgentChannelIcons()
    val productionTechnicalReporter = repositories.agentTechnicalReporter
    // Both ways of failing end as a failure result: a missing platform action raises an error, and
    // a save that returns false fails the check.
    val routeSaveImageToAlbum: suspend (String) -> Result<Unit> = remember(platformSaveImageToAlbum) {
        { imageUrl ->
            runCatching {
                val saveImage = platformSaveImageToAlbum
                    ?: error("当前平台不支持保存到相册")
                check(saveImage(imageUrl)) { "二维码保存失败" }
            }
        }
    }
    // Remembered on runtime, so the screen receives the same callback across recompositions.
    val reportAgentFeedback: (AgentFeedbackKind, String) -> Unit = remember(runtime) {
        { kind, message -> showChannelFeedback(runtime, kind, message) }
    }
    // channelId is passed as the channel to authorize automatically, and may be null.
    ChannelScreen(
        clawId = resolvedAgentId.value,
        autoAuthorizeChannel = channelId,
        readOnly = channelScreenReadOnly,
        deviceRepository = repositories.deviceRepository,
        icons = channelScreenIcons,
        onAuthorizeLark = authorize ?: { _, _ -> Result.failure(UnsupportedOperationException("当前平台不支持飞书渠道授权")) },
        authorizationCoordinator = authorizationCoordinator,
        onSaveWechatQrCode = routeSaveImageToAlbum,
        technicalReporter = productionTechnicalReporter,
        productTrackingReporter = channelProductTrackingReporter,
        onShowFeedback = reportAgentFeedback,
        channelImageContent = { url, modifier, fallback ->
            cozeSkillImage(
                url = url,
                modifier = modifier,
                blockingDispatcher = repositories.blockingDispatcher,
                fallback = fallback,
            )
        },
        onBack = onBack,
        queryActivation = queryActivation,
    )
}


