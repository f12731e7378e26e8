/*
 * Builds the production chat screen and the helpers around it. CozeChatRouteInitialLoadGate starts
 * the conversation's initial load and composes its content only after the load coroutine is
 * running. CozeChatRoute then turns repository flows (account, enterprise, conversation, browser
 * task, commerce, page lifecycle) into Compose state. It runs effects for agent profiles, browser
 * plugin auto-presentation, onboarding introductions, drive storage upgrade data and
 * conversation-file requests, then hands dozens of state holders to CozeChatRouteContent and draws
 * the resource panels over it. Most holders are keyed by args.sessionId, so opening another
 * session resets them. cozeChatSkillUiCapability supplies the skill and plugin selection panels,
 * and openPluginRuntimeEntry opens a plugin session either from a local development loader or from
 * the production package repository.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.query.DataQuery
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.onboarding.AgentOnboardingTaskType
import com.elroren.feature.agent.AgentBridgeUpgradeChatHeaderProvider
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatA2uiResourceUrlTransformerProvider
import com.elroren.feature.chat.ChatA2uiStateHolder
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.ChatHeaderPanelRuntimeSource
import com.elroren.feature.chat.ChatInitialLoadOperation
import com.elroren.feature.chat.ChatInitialLoadSource
import com.elroren.feature.chat.ChatInitialLoadTechnicalEvent
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatInputAreaDiagnostics
import com.elroren.feature.chat.ChatInputAreaInteractions
import com.elroren.feature.chat.ChatPlatformBackHandler
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.chat.ChatSkillFeedbackKind
import com.elroren.feature.chat.ChatSkillPanelRequest
import com.elroren.feature.chat.ChatSkillPanelTab
import com.elroren.feature.chat.ChatSkillPluginUsePayload
import com.elroren.feature.chat.ChatSkillUiCapability
import com.elroren.feature.chat.chatA2uiResourceRedirectUrlTransformer
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.chat.reportSafely
import com.elroren.feature.email.EmailChatPanel
import com.elroren.feature.extension.PluginSelectionPanel
import com.elroren.feature.extension.PluginSelectionUsePayload
import com.elroren.feature.files.ChatFilesPanel
import com.elroren.feature.files.ChatFilesProductTrackingReporter
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.ratingprompt.isWebPresentationFile
import com.elroren.feature.schedule.ScheduleChatPanel
import com.elroren.feature.settings.StorageExpansionSubscriptionTrackingContext
import com.elroren.feature.skill.QuickSkillProjectAgent
import com.elroren.feature.skill.QuickSkillSelectionPanel
import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.feature.skill.SkillSelectionPanel
import com.elroren.feature.skill.SkillSelectionPanelTab
import com.elroren.inputarea.DefaultClawInteractionGateway
import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.agent.ProjectAgentOption
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.web.contract.WebError
import com.elroren.web.presentation.LocalWebNavigator
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.JsonElement

// Main chat route: wires repositories, stores and reporters into route-scoped state, launches the
// plugin runtime, onboarding and upgrade side effects, and draws the chat body with its resource panels.
@Composable
internal fun CozeChatRoute(
    args: CozeChatRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    nativeChatUiEnabled: Boolean = false,
    libraBindings: CozeLibraBindings? = null,
    featureAccessState: ChatFeatureAccessState? = ChatFeatureAccessState(),
    storageExpansionController: StorageExpansionPurchaseHostController,
    shareContract: ChatShareContract,
    routeResultBroker: CozeProductionRouteResultBroker,
    globalUnreadBadgeText: String?,
    onGlobalUnreadRefresh: () -> Unit,
    currentUserId: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    agentPanelRegistryProvider: AgentPanelRegistryProvider? = repositories.agentPanelRegistryProvider,
    navigate: (String) -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    onBack: () -> Unit,
    initialLoadOperation: ChatInitialLoadOperation,
    initialLoadTechnicalReporter: ChatInitialLoadTechnicalReporter
) {
    // Keyed by the session id, so each session starts with false. The state object itself goes to
    // CozeChatRouteContent, and this route reads it to hold back the upgrade dialog host, the
    // video usage tips and the commerce effect below until it turns true.
    val initialContentPresentedState = remember(args.sessionId) { mutableStateOf(false) }
    val initialContentPresented by initialContentPresentedState
    // The snapshot is a remember key for the preload sets, the drive subscription states and the
    // commerce effect. Any change in account, enterprise or account-scope generation therefore
    // clears data that was loaded for the previous account.
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Product-benefit preload requests reported by the skill/plugin UI. Keying on the session and
    // the account snapshot empties the set whenever either changes, so requests from another
    // account are never preloaded.
    var productBenefitPreloadRequests by remember(args.sessionId, upgradeAccount) {
        mutableStateOf(emptySet<UpgradeDialogRequest>())
    }
    // Replaces the whole set on each call instead of merging, so the last reporter's view wins.
    val onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit = { requests ->
        productBenefitPreloadRequests = requests
    }
    // A2UI upgrade requests, reset under the same keys as the product-benefit set above.
    var a2uiUpgradeDialogPreloadRequests by remember(args.sessionId, upgradeAccount) {
        mutableStateOf(emptySet<UpgradeDialogRequest>())
    }
    // mapTo a fresh set collapses actions whose converted requests are equal. Two actions that map
    // to the same UpgradeDialogRequest therefore preload only once.
    val onA2uiUpgradeDialogPreloadActionsChanged: (Set<ChatA2uiOpenUpgradeDialogAction>) -> Unit = { actions ->
        a2uiUpgradeDialogPreloadRequests = actions.mapTo(mutableSetOf()) { it.toUpgradeDialogRequest() }
    }
    // Set union of the fixed ChatUpgradePreloadRequests and both dynamic sets. Equal requests
    // appear once: if the fixed set holds two requests and one A2UI action maps to one of them,
    // three distinct requests still become two. The host also gets initialContentPresented, so
    // preloading can wait until the first content is shown.
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        ChatUpgradePreloadRequests + productBenefitPreloadRequests + a2uiUpgradeDialogPreloadRequests,
        repositories,
        runtime,
        navigate,
        initialContentPresented
    )

    // May be null when no session host is provided. Every use below goes through ?. or a null
    // check.
    val pluginRuntimeSessionHost = LocalPluginRuntimeSessionHost.current
    // Remembered per host, so the fallback flow is created once and collection does not restart on
    // every recomposition. Without a host the fallback always holds one empty snapshot whose first
    // field is 0L and whose remaining values are null or false.
    val pluginRuntimePresentationFlow = remember(pluginRuntimeSessionHost) {
        pluginRuntimeSessionHost?.presentationSnapshot
            ?: MutableStateFlow(PluginRuntimePresentationSnapshot(0L, null, null, null, false))
    }
    val pluginRuntimePresentationState = pluginRuntimePresentationFlow.collectAsStateWithLifecycle()
    val pluginRuntimePresentation by pluginRuntimePresentationState
    // Derived from the latest snapshot on every recomposition and passed to the content, which can
    // react when the close request id changes.
    val agentPanelHostCloseRequestId = pluginRuntimePresentation.agentPanelHostCloseRequestId()
    // The plugin runtime counts as enabled unless the flag provider says otherwise, because the
    // default argument is true.
    val pluginRuntimeEnabled = featureFlags.isEnabled("space.mobile.plugin_runtime.enabled", true)
    // Combines the native UI switch, the runtime switch and the local development flag. The
    // combination rule lives in resolvePluginRuntimeLocalDevelopmentEnabled.
    val localPluginDevelopmentEnabled = resolvePluginRuntimeLocalDevelopmentEnabled(
        nativeChatUiEnabled,
        pluginRuntimeEnabled,
        featureFlags.isEnabled("space.mobile.plugin_runtime.local_development")
    )
    // The loader exists only while local development is enabled and is rebuilt when the HTTP
    // client changes. A null loader makes openPluginRuntimeEntry refuse entries whose runtime
    // source is LocalDevelopment.
    val localPluginDevelopmentLoader = remember(repositories.httpClient, localPluginDevelopmentEnabled) {
        if (localPluginDevelopmentEnabled) {
            CozePluginDevelopmentPackageLoader(repositories.httpClient)
        } else {
            null
        }
    }
    // Order in the when below matters. A disabled runtime always yields the empty registry, even
    // with a loader present. Only when the runtime is on does a loader wrap the base registry, and
    // otherwise the base registry is used as is.
    val effectiveAgentPanelRegistryProvider = remember(
        agentPanelRegistryProvider,
        localPluginDevelopmentLoader,
        pluginRuntimeEnabled
    ) {
        // Without a registry the panels are empty, as with the plugin runtime disabled.
        val registryProvider = agentPanelRegistryProvider ?: EmptyAgentPanelRegistryProvider
        when {
            !pluginRuntimeEnabled -> EmptyAgentPanelRegistryProvider
            localPluginDevelopmentLoader != null ->
                LocalDevelopmentAgentPanelRegistryProvider(registryProvider, localPluginDevelopmentLoader)
            else -> registryProvider
        }
    }

    // The session snapshot's generation feeds the plugin target and the browser presentation key,
    // so a new account generation produces new targets and allows a fresh auto-presentation.
    val pluginRuntimeAccountSessionState =
        repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val pluginRuntimeAccountSession by pluginRuntimeAccountSessionState
    val trackingRouteContext = cozeProductionRouteHistory().toTrackingRouteContext()
    val enterpriseStateState = repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val enterpriseState by enterpriseStateState
    // The redirect transformer depends only on the organization id and is rebuilt when the
    // enterprise state switches organization.
    val resourceUrlTransformer = remember(enterpriseState.organizationId) {
        chatA2uiResourceRedirectUrlTransformer(enterpriseState.organizationId)
    }
    val resourceUrlResolver = rememberCozeProductionA2uiResourceUrlResolver(repositories)
    val executionMediaLocatorResolver = rememberCozeProductionExecutionMediaLocatorResolver(repositories)

    // This route needs these three navigation locals from an enclosing provider. checkNotNull
    // throws IllegalStateException during composition if any is missing.
    val sessionSearchMessageNavigation = checkNotNull(LocalSessionSearchMessageNavigation.current)
    val pendingSessionSearchTarget by sessionSearchMessageNavigation.pendingTarget.collectAsStateWithLifecycle()
    val newTaskUserIntroductionNavigation = checkNotNull(LocalNewTaskUserIntroductionNavigation.current)
    val pendingNewTaskUserIntroduction by newTaskUserIntroductionNavigation.pendingTarget
        .collectAsStateWithLifecycle()
    val deploymentPanelNavigation = checkNotNull(LocalDeploymentPanelNavigation.current)
    val pendingDeploymentPanelTarget by deploymentPanelNavigation.pendingTarget.collectAsStateWithLifecycle()
    // The page lifecycle decides below whether pending navigation targets apply, whether
    // conversation-file requests are consumed, whether the browser plugin may present, and when
    // the foreground refresh signal fires.
    val pageLifecycleStateState = cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val pageLifecycleState by pageLifecycleStateState

    // Remembering the flow per repository and session keeps collectAsStateWithLifecycle from
    // resubscribing on every recomposition. The collected value starts as null until the
    // repository emits, and every consumer below treats null as not loaded yet.
    val routeConversationFlow = remember(repositories.conversationRepository, args.sessionId) {
        repositories.conversationRepository.observeConversation(SessionId(args.sessionId))
    }
    val routeConversationState = routeConversationFlow.collectAsStateWithLifecycle(initialValue = null)
    val routeConversation by routeConversationState
    val currentBrowserTaskFlow = remember(repositories.conversationRepository, args.sessionId) {
        repositories.conversationRepository.observeCurrentBrowserTask(args.sessionId)
    }
    val currentBrowserTaskState = currentBrowserTaskFlow.collectAsStateWithLifecycle(initialValue = null)
    val currentBrowserTask by currentBrowserTaskState
    val browserPluginPresentationHistory = LocalBrowserPluginPresentationHistory.current
    // Recomputed when the conversation, the session or the account generation changes. A null
    // target disables composer binding and browser plugin presentation.
    val pluginComposerTarget = remember(routeConversation, args.sessionId, pluginRuntimeAccountSession.generation) {
        pluginRuntimeTargetForChat(routeConversation, args.sessionId, pluginRuntimeAccountSession.generation)
    }
    // Binding is skipped silently when there is no target or no session host, so the input area
    // can call this unconditionally.
    val bindPluginComposerModel: suspend (InputAreaModel) -> Unit = { model ->
        if (pluginComposerTarget != null) {
            pluginRuntimeSessionHost?.bindComposer(pluginComposerTarget, model)
        }
    }

    val homeConversationSnapshot by repositories.conversationRepository.observeHomeConversationSnapshot()
        .collectAsStateWithLifecycle(initialValue = HomeConversationSnapshot())
    // A non-blank workspace id on the conversation takes priority, then a non-blank route
    // argument, otherwise null. For example, a conversation workspaceId of "" with
    // args.workspaceId "w1" resolves to "w1".
    val routeWorkspaceId = routeConversation?.workspaceId?.takeUnless { it.isBlank() }
        ?: args.workspaceId.takeUnless { it.isBlank() }
    // Looks through pinned entries first and then projects, keeping only workspace entries. The
    // first one with a matching id wins, so a workspace that is both pinned and listed in projects
    // resolves to its pinned copy.
    val routeWorkspace = routeWorkspaceId?.let { workspaceId ->
        (homeConversationSnapshot.pinned + homeConversationSnapshot.projects)
            .filterIsInstance<HomeConversationEntry.Workspace>()
            .firstOrNull { it.value.id == workspaceId }
            ?.value
    }

    // Holds which agent the profile belongs to together with the profile itself. It is keyed per
    // session and handed to the content and to observeAgentProfileResolution.
    val routeAgentProfileResolutionState = remember(args.sessionId) {
        mutableStateOf<CozeAgentProfileResolution?>(null)
    }
    var routeAgentProfileResolution by routeAgentProfileResolutionState
    // Bumping this counter reruns the profile effect below for the same agent. The state is passed
    // to openChatFiles and to the content for that purpose.
    val routeAgentProfileRetryKeyState = remember(args.sessionId) { mutableIntStateOf(0) }
    val routeAgentProfileRetryKey by routeAgentProfileRetryKeyState
    // Restarting on a new agent id or retry key cancels the previous run, including the observer
    // it launched, so an old agent's query cannot overwrite the new resolution.
    LaunchedEffect(routeConversation?.agentId, routeAgentProfileRetryKey) {
        val agentId = routeConversation?.agentId?.takeUnless { it.isBlank() } ?: return@LaunchedEffect
        // Replaces any earlier resolution with one for this agent id and no profile yet, before
        // anything suspends.
        routeAgentProfileResolution = CozeAgentProfileResolution(agentId)
        // Without a query for this agent the profile is loaded once.
        val agentProfileQuery = repositories.deviceRepository.getAgentProfileQuery(agentId)
        if (agentProfileQuery != null) {
            // Launched as a child of this effect, so it is cancelled together with it. It runs
            // alongside the refresh below and updates the resolution whenever the query delivers
            // data.
            launch {
                observeAgentProfileResolution(agentProfileQuery, agentId, routeAgentProfileResolutionState)
            }
        }
        // refresh() is used when a query exists, otherwise a one-off getAgentProfile call. Both
        // yield a Result. A failure only logs a warning (the message, or the fixed fallback text),
        // and the resolution then carries a null profile.
        val result = agentProfileQuery?.refresh() ?: repositories.deviceRepository.getAgentProfile(agentId)
        result.exceptionOrNull()?.let { error ->
            runtime.logWarn(error.message ?: "Agent \u4fe1\u606f\u52a0\u8f7d\u5931\u8d25")
        }
        routeAgentProfileResolution = CozeAgentProfileResolution(agentId, result.getOrNull())
    }
    // Computed on every recomposition from the stored resolution and the current conversation.
    val routeAgentProfile = routeAgentProfileResolution.matchingProfile(routeConversation)

    // Pending navigation targets only apply while this page is the active one.
    val activeSessionSearchTarget = if (pageLifecycleState == CozeProductionPageLifecycleState.Active) {
        sessionSearchMessageNavigation.activeTarget(args.sessionId, pendingSessionSearchTarget)
    } else {
        null
    }
    val activeNewTaskUserIntroduction = if (pageLifecycleState == CozeProductionPageLifecycleState.Active) {
        newTaskUserIntroductionNavigation.activeTarget(args.sessionId, pendingNewTaskUserIntroduction)
    } else {
        null
    }
    val activeDeploymentPanelTarget = if (pageLifecycleState == CozeProductionPageLifecycleState.Active) {
        deploymentPanelNavigation.activeTarget(args.sessionId, pendingDeploymentPanelTarget)
    } else {
        null
    }

    // The invite opener and the content link opener are passed into the content and into the files
    // panel.
    val openInviteReward = rememberInvitePageOpener(runtime)
    val openContentLink = rememberPlatformWebPageOpener(runtime, ContentLinkWebPageProvider)
    rememberPlatformWebPageOpener(runtime, A2uiPanelWebPageProvider, onFailure = { _ -> })
    // Jobs launched on this scope are cancelled when the route leaves composition, which ends
    // tracking calls and upgrade dialog launches started from panels.
    val scope = rememberCoroutineScope()
    // Tracking reporters take the composition scope and read the current route state lazily
    // through a function reference, so each event gets the route in effect when it is sent.
    val scheduleProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionScheduleProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current
        )
    }
    val emailProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionEmailProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current
        )
    }

    // Presents the browser plugin once per browser task and account generation.
    LaunchedEffect(
        currentBrowserTask?.sessionId,
        routeConversation,
        pageLifecycleState,
        pluginRuntimeEnabled,
        pluginRuntimeAccountSession.generation
    ) {
        // The effect needs a current browser task, a loaded conversation and a plugin target.
        // Missing any of them ends it without reserving the presentation key.
        val browserTask = currentBrowserTask ?: return@LaunchedEffect
        val conversation = routeConversation ?: return@LaunchedEffect
        val target = pluginComposerTarget ?: return@LaunchedEffect
        // Auto-presentation happens only while the runtime is enabled and this page is the active
        // one. Because pageLifecycleState is a key, returning to Active reruns the checks.
        if (!pluginRuntimeEnabled || pageLifecycleState != CozeProductionPageLifecycleState.Active) {
            return@LaunchedEffect
        }
        // The key includes the account generation, so the same browser task can be presented again
        // after an account switch.
        val presentationKey = browserTask.presentationKey(pluginRuntimeAccountSession.generation)
        // reserve refuses keys that are already taken, so reruns caused by other keys (for example
        // a conversation update) do not present the same task twice.
        if (!browserPluginPresentationHistory.reserve(presentationKey)) return@LaunchedEffect
        // Stays false unless the presenter succeeds. The finally block reports it on every exit
        // path, including the early return when no entry resolves, exceptions and cancellation.
        var presented = false
        try {
            // Resolves the browser plugin entry from the effective registry for this user,
            // enterprise and conversation. A null result ends the effect, and finally still
            // completes the key as not presented.
            val entry = resolveBrowserPluginEntry(
                effectiveAgentPanelRegistryProvider,
                currentUserId,
                enterpriseStateState,
                conversation
            ) ?: return@LaunchedEffect
            // REPLACE navigation with a payload built from the browser task. The same activation
            // object is given to both presentation routes below.
            val activation = PluginPanelActivation(
                PluginNavigationAction.REPLACE,
                browserTask.toBrowserPluginActivationPayload()
            )
            // The helper gets the current presentation snapshot, the entry and two routes. The
            // first reactivates an existing plugin session by key. The second opens the runtime
            // from the panel and yields false when there is no session host. Its Boolean result
            // becomes presented.
            presented = presentBrowserPluginAutomatically(
                pluginRuntimePresentation,
                entry,
                { active -> pluginRuntimeSessionHost?.activate(active.key, target, activation) == true },
                {
                    // Without a session host there is no plugin runtime to open it in.
                    pluginRuntimeSessionHost != null && openPluginRuntimeFromPanel(
                        args,
                        currentUserId,
                        pluginRuntimeSessionHost,
                        localPluginDevelopmentLoader,
                        repositories,
                        runtime,
                        pluginRuntimeAccountSessionState,
                        enterpriseStateState,
                        entry,
                        conversation,
                        activation
                    )
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the effect ends normally. Other exceptions are only
            // logged with their class name, and the key is still completed in finally.
            throw e
        } catch (e: Exception) {
            runtime.logWarn("Browser Plugin auto presentation failed: ${e::class.simpleName ?: ""}")
        } finally {
            browserPluginPresentationHistory.complete(presentationKey, presented)
        }
    }

    val agentOnboardingController = rememberCozeAgentOnboardingController(
        repositories.agentOnboardingRepository,
        repositories.actionExecution,
        args.sessionId
    )
    // Runs when a new introduction request becomes active or the conversation's agent changes. It
    // needs both an active introduction and a non-blank agent id.
    LaunchedEffect(activeNewTaskUserIntroduction?.requestId, routeConversation?.agentId) {
        val introduction = activeNewTaskUserIntroduction ?: return@LaunchedEffect
        val agentId = routeConversation?.agentId?.takeUnless { it.isBlank() } ?: return@LaunchedEffect
        // Options are read only after load returns, so the first UserIntroduction option, if any,
        // comes from freshly loaded data.
        agentOnboardingController.load(args.sessionId, agentId)
        agentOnboardingController.options
            .firstOrNull { it.type == AgentOnboardingTaskType.UserIntroduction }
            ?.let { agentOnboardingController.openProfile(it) }
        // The request is consumed even when no UserIntroduction option exists, so the same request
        // is not retried on every later agent change.
        newTaskUserIntroductionNavigation.consume(introduction.requestId)
    }

    // Per-session flag handed to the content, which reads and writes it while a workspace child is
    // being created.
    val workspaceChildCreatingState = remember(args.sessionId) { mutableStateOf(false) }
    // Remembered without keys, so the redirect cache lives as long as this route stays composed,
    // across session changes.
    val skillTaskRedirectUrlCache = remember { mutableMapOf<String, String>() }
    LocalCozePermissionRequester.current
    // Platform actions with a no-op first callback and error toasts for failures. Their album data
    // source feeds the drive picker below.
    val filesAlbumActions = rememberChatPlatformActions({ _ -> }, CozeToastManager::showError)
    // The in-app album picker is requested only when the platform does not use the system photo
    // picker. The controller can be null, which is why its Host is called with ?. further down.
    val filesAlbumPicker = rememberCozeDriveAlbumPickerController(
        filesAlbumActions.albumDataSource,
        !filesAlbumActions.useSystemPhotoPicker
    )
    val listeningEntry = LocalCozeProductionListeningEntry.current
    val listeningTelemetry = remember(runtime, repositories.stability) {
        createCozeProductionListeningTelemetry(runtime, repositories.slardarReporter)
    }
    val chatTracker = remember(runtime, repositories) {
        createCozeProductionChatEventTracker(
            runtime,
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current
        )
    }
    // Every product event goes through decorateChatProductEventProperties before sending, so chat
    // events carry properties from the repositories in addition to those the caller passed.
    val chatProductReporter = remember(runtime, repositories, scope) {
        createProductionProductEventReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
            enrichProperties = { eventName, properties ->
                decorateChatProductEventProperties(repositories, eventName, properties)
            }
        )
    }
    val chatReadTechnicalReporter = remember(repositories) {
        createCozeProductionChatReadTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current
        )
    }
    val chatAgentSkillsTechnicalReporter = remember(repositories) {
        createCozeProductionChatAgentSkillsTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current
        )
    }
    val chatTechnicalReporter = remember(repositories) {
        createCozeProductionChatTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current
        )
    }
    // Remembered per handoff token, so take runs once for a given token while the route is
    // composed rather than on every recomposition.
    val initialContent = remember(args.draftHandoffToken) {
        CozeComposerDraftHandoff.take(args.draftHandoffToken)
    }
    // Tips follow the account context generation, so an account switch re-evaluates them. They
    // also wait for the initial content to be presented.
    val usageTipsState = rememberVideoUsageTipsState(
        args.sessionId,
        repositories,
        true,
        upgradeAccount.accountContextGeneration,
        initialContentPresented
    )

    // Page-scoped state stored under a key built from the session id, for example
    // "chat-resource-panel:s1", unlike the plain remember(args.sessionId) holders below. Writing
    // null closes whichever resource panel is shown.
    val resourcePanelState = rememberCozeProductionPageState("chat-resource-panel:${args.sessionId}") {
        mutableStateOf<CozeChatResourcePanel?>(null)
    }
    var resourcePanel by resourcePanelState
    // The A2UI state holder uses the same page-state mechanism and key scheme as the resource
    // panel.
    val a2uiStateHolder = rememberCozeProductionPageState("chat-a2ui-state:${args.sessionId}") {
        ChatA2uiStateHolder()
    }
    // Folder stack of the files panel. It is fed back as initialDrivePath when the panel is
    // rebuilt and is cleared whenever the panel closes.
    val chatFilesDriveLocationStackState =
        rememberCozeProductionPageState("chat-files-drive-location-stack:${args.sessionId}") {
            mutableStateOf(emptyList<DriveLocation>())
        }
    var chatFilesDriveLocationStack by chatFilesDriveLocationStackState
    // The schedule panel is kept in its own state, separate from resourcePanel. Once set,
    // ScheduleChatPanel stays composed with visible = false while another panel, or none, is
    // active.
    val retainedSchedulePanelState = remember(args.sessionId) {
        mutableStateOf<CozeChatResourcePanel.Schedule?>(null)
    }
    val retainedSchedulePanel by retainedSchedulePanelState
    // Tokens handed to the content and the schedule panel. Changing a token's value is how a new
    // activation or detail request reaches a panel that is already composed.
    val schedulePanelActivationTokenState = remember(args.sessionId) { mutableStateOf(0L) }
    val schedulePanelActivationToken by schedulePanelActivationTokenState
    val scheduleDetailRequestTokenState = remember(args.sessionId) { mutableStateOf(0L) }
    // Email panel retention works like the schedule panel. A non-null claw id keeps EmailChatPanel
    // composed, and its visibility follows the current panel type.
    val retainedEmailClawIdState = remember(args.sessionId) { mutableStateOf<String?>(null) }
    val retainedEmailClawId by retainedEmailClawIdState
    val retainedEmailAgentAvatarUrlState = remember(args.sessionId) { mutableStateOf("") }
    val retainedEmailAgentAvatarUrl by retainedEmailAgentAvatarUrlState
    // Incremented by the system back handler for every resource panel except Process. The
    // schedule, email and files panels receive the new value as their back request token.
    val resourceBackRequestTokenState = remember(args.sessionId) { mutableIntStateOf(0) }
    var resourceBackRequestToken by resourceBackRequestTokenState
    // Bumped when a files panel opened for a project is dismissed or leaves for the transfer list,
    // and also handed to activateChatDraft and the content.
    val projectOnboardingFilesRefreshTokenState = remember(args.sessionId) { mutableIntStateOf(0) }
    var projectOnboardingFilesRefreshToken by projectOnboardingFilesRefreshTokenState
    // Shared by every activateChatDraft call in this route and handed to the content.
    val draftActivationRequestState = remember(args.sessionId) { mutableStateOf(ChatDraftActivationRequest()) }
    // Non-null shows the add-device alert at the bottom of this route. Dismissing the alert resets
    // it to null.
    val a2uiAddDeviceAlertState = remember(args.sessionId) {
        mutableStateOf<CozeA2uiAddDevicePolicyResult.ShowAlert?>(null)
    }
    var a2uiAddDeviceAlert by a2uiAddDeviceAlertState
    val appRecoveryState = CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val fileViewerSession = repositories.rememberFileViewerSession()

    // Comparing with true treats an unknown eligibility (null) as not a root user.
    val chatIsRootUser = upgradeAccount.eligibility.isRootUser == true
    // The repository may return no flow, so the ?. below falls back to a remembered state that
    // always stays null.
    val commerceSubscriptionSnapshotFlow = remember(repositories.commerceRepository) {
        repositories.commerceRepository.observeCommerceSubscriptionSnapshot()
    }
    val commerceSubscriptionSnapshot by commerceSubscriptionSnapshotFlow?.collectAsStateWithLifecycle()
        ?: remember { mutableStateOf<CommerceSubscriptionSnapshot?>(null) }
    // Level from the observed subscription snapshot, passed to the content. The drive panel
    // instead uses the one-off detail loaded in the effect below.
    val chatCurrentUserLevel = commerceSubscriptionSnapshot?.subscriptionDetail?.currentLevel
    // These three states are keyed on the account snapshot (and the dialog host for prepared
    // data), so they start empty for a new account even before the effect below clears them.
    val chatDriveSubscriptionDetailState = remember(repositories.commerceRepository, upgradeAccount) {
        mutableStateOf<SubscriptionDetail?>(null)
    }
    var chatDriveSubscriptionDetail by chatDriveSubscriptionDetailState
    val chatDriveUpgradePreparedDataState = remember(upgradeDialogHost, upgradeAccount) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    var chatDriveUpgradePreparedData by chatDriveUpgradePreparedDataState
    val chatNextStorageCapacityLimitPlanLevelState = remember(repositories.commerceRepository, upgradeAccount) {
        mutableStateOf<Int?>(null)
    }
    var chatNextStorageCapacityLimitPlanLevel by chatNextStorageCapacityLimitPlanLevelState
    // Each commerce result is dropped when the account changed while it was loading.
    LaunchedEffect(
        repositories.commerceRepository,
        upgradeDialogHost,
        upgradeAccount,
        storageExpansionController.refreshRequestToken,
        initialContentPresented
    ) {
        // Clearing first means that while data reloads for a new account or refresh token, the
        // files panel cannot offer upgrades computed for the old inputs.
        chatDriveSubscriptionDetail = null
        chatDriveUpgradePreparedData = null
        chatNextStorageCapacityLimitPlanLevel = null
        // Nothing is loaded until the first content has been presented. Because
        // initialContentPresented is an effect key, the flip to true starts the load.
        if (!initialContentPresented) return@LaunchedEffect
        val detail = repositories.commerceRepository.getSubscriptionDetail().getOrNull()
        // The account can change while getSubscriptionDetail suspends, so the snapshot is compared
        // again before each write. A mismatch drops the result and leaves the cleared values.
        if (upgradeDialogAccountSnapshot(repositories) != upgradeAccount) return@LaunchedEffect
        chatDriveSubscriptionDetail = detail
        val preparedData = detail?.let {
            // Prepares dialog data for the drive storage and capacity-limit header benefit types
            // from the loaded detail. No detail means no prepared data.
            upgradeDialogHost.prepare(
                it,
                setOf(
                    DriveStorageUpgradeHeaderPreloadRequest.benefitType,
                    DriveCapacityLimitUpgradeHeaderPreloadRequest.benefitType
                )
            )
        }
        if (upgradeDialogAccountSnapshot(repositories) != upgradeAccount) return@LaunchedEffect
        // Prepared data is kept only if it was produced for this same account snapshot.
        chatDriveUpgradePreparedData = preparedData?.takeIf { it.account == upgradeAccount }
        val currentLevel = detail?.currentLevel ?: 0
        // Candidate plans exist only for root users whose current level is in enableUpgradeLevels.
        // Example: current level 1, enableUpgradeLevels containing 1, plans at levels 1, 2, 3 and
        // team plans at 3, 4 give the candidates 2, 3, 4 (distinct and above 1).
        val upgradeLevels = if (
            chatIsRootUser && detail != null && detail.enableUpgradeLevels?.contains(currentLevel) == true
        ) {
            (detail.plans + detail.teamPlans)
                .map { it.level }
                .distinct()
                .filter { it > currentLevel }
        } else {
            emptyList()
        }
        // No candidate levels means the next capacity-limit level stays null, so the files panel
        // does not offer a capacity-limit upgrade.
        if (upgradeLevels.isEmpty()) return@LaunchedEffect
        // The repository picks the next level from the candidates. A failed call also yields null.
        val nextLevel = repositories.commerceRepository
            .getStorageCapacityLimitUpgradeLevel(currentLevel, upgradeLevels)
            .getOrNull()
        if (upgradeDialogAccountSnapshot(repositories) != upgradeAccount) return@LaunchedEffect
        chatNextStorageCapacityLimitPlanLevel = nextLevel
    }
    // Defaults to level 0 when no detail is loaded. Storage upgrades are then enabled only if the
    // detail lists the current level among its upgradeable levels, so a missing detail disables
    // them.
    val chatDriveCurrentLevel = chatDriveSubscriptionDetail?.currentLevel ?: 0
    val chatStorageUpgradeEnabled =
        chatDriveSubscriptionDetail?.enableUpgradeLevels?.contains(chatDriveCurrentLevel) == true

    // Read from the broker on each recomposition. A new generation restarts the effect below so
    // the new request can be consumed.
    val conversationFilesRequestGeneration = routeResultBroker.conversationFilesRequestGeneration(args.sessionId)
    LaunchedEffect(
        args.sessionId,
        conversationFilesRequestGeneration,
        pageLifecycleState,
        routeConversation,
        routeWorkspace
    ) {
        // Requests are consumed only while the page is active. An inactive page leaves the request
        // pending until the effect reruns after the lifecycle returns to Active. The files panel
        // opens only when consumption reports a request for this generation.
        if (pageLifecycleState == CozeProductionPageLifecycleState.Active &&
            routeResultBroker.consumeConversationFilesRequest(args.sessionId, conversationFilesRequestGeneration)
        ) {
            openChatFiles(
                args,
                routeWorkspace,
                runtime,
                routeAgentProfile,
                routeAgentProfileRetryKeyState,
                resourceBackRequestTokenState,
                chatFilesDriveLocationStackState,
                resourcePanelState,
                routeConversation
            )
        }
    }

    val agentPanelRecentStore = remember(runtime.kv) { AgentPanelRecentStore(runtime.kv) }
    val sessionPanelNoticeStore = remember(runtime.kv, repositories.stability) {
        createSessionPanelNoticeStore(runtime.kv, repositories.stability)
    }
    // extraBufferCapacity = 1 gives a slow collector one slot to hold a signal, so the emit in the
    // effect below waits less for it.
    val inputAreaForegroundRefreshSignals = remember { MutableSharedFlow<Unit>(extraBufferCapacity = 1) }
    // Seeded from the lifecycle at first composition and never re-keyed. The page becoming visible
    // again is therefore what fires the signal, not first appearance.
    var inputAreaPageWasActive by remember {
        mutableStateOf(pageLifecycleState == CozeProductionPageLifecycleState.Active)
    }
    // Signals the input area when the page comes back to the foreground.
    LaunchedEffect(pageLifecycleState) {
        val pageActive = pageLifecycleState == CozeProductionPageLifecycleState.Active
        if (pageActive && !inputAreaPageWasActive) {
            inputAreaForegroundRefreshSignals.emit(Unit)
        }
        inputAreaPageWasActive = pageActive
    }

    val chatInputAreaStabilityReporter = remember(repositories.stability, repositories.diagnosticsDispatcher) {
        createChatInputAreaStabilityReporter(repositories.stability, repositories.diagnosticsDispatcher)
    }
    // The reporter is closed when it is replaced or when the route leaves composition.
    DisposableEffect(chatInputAreaStabilityReporter) {
        onDispose { chatInputAreaStabilityReporter.close() }
    }
    // Diagnostics read the account-scope generation lazily and route failures through the
    // stability reporter that the DisposableEffect above closes.
    val chatInputAreaDiagnostics = remember(
        repositories.actionExecution,
        repositories.transitionObserver,
        repositories.stability,
        chatInputAreaStabilityReporter
    ) {
        ChatInputAreaDiagnostics(
            repositories.actionExecution,
            repositories.transitionObserver,
            repositories.accountScopeInitializationTracker::currentGeneration,
            { operation, error -> chatInputAreaStabilityReporter.report(operation, error) }
        )
    }
    // Including the foreground signal flow as a key ties the gateway to the same flow the
    // lifecycle effect emits on. Skill images are loaded on the blocking dispatcher through
    // cozeSkillImage.
    val chatInputAreaInteractions = remember(
        repositories.clawApi,
        repositories.clawMultimodalApi,
        repositories.clawPptApi,
        repositories.realtimeGateway,
        repositories.currentTimeMillisProvider,
        inputAreaForegroundRefreshSignals
    ) {
        ChatInputAreaInteractions(
            DefaultClawInteractionGateway(
                repositories.clawApi,
                repositories.clawMultimodalApi,
                repositories.realtimeGateway,
                repositories.currentTimeMillisProvider,
                inputAreaForegroundRefreshSignals,
                repositories.clawPptApi
            )
        ) { url, modifier, fallback ->
            cozeSkillImage(url, modifier, repositories.blockingDispatcher, fallback = fallback)
        }
    }
    val agentBridgeUpgradeDiagnosticReporter = createCozeProductionAgentBridgeUpgradeDiagnosticReporter(
        repositories.slardarReporter,
        repositories.productTrackingRouteState::current
    )
    // Self-upgrade of the agent is always on for Android and iOS. Other platforms read the feature
    // flag.
    val agentUpgradeSelfEnabled = when (LocalCozeProductionPlatform.current) {
        CozeProductionPlatform.Android, CozeProductionPlatform.Ios -> true
        else -> featureFlags.value("coding.mobile.agent_upgrade_self")
    }

    // The header provider wraps the whole chat body and receives a callback that ignores its two
    // arguments.
    AgentBridgeUpgradeChatHeaderProvider(
        args.sessionId,
        repositories.conversationRepository,
        repositories.deviceRepository,
        agentUpgradeSelfEnabled,
        agentBridgeUpgradeDiagnosticReporter,
        { _, _ -> }
    ) {
        Box(Modifier.fillMaxSize()) {
            ChatA2uiResourceUrlTransformerProvider(resourceUrlTransformer, resourceUrlResolver) {
                // CozeChatRouteContent returns a composable lambda that is invoked immediately. It
                // receives state holders rather than their values so the content can read and
                // write the same panel, token and presentation state this route renders below.
                CozeChatRouteContent(
                    executionMediaLocatorResolver,
                    args,
                    repositories,
                    routeConversationState,
                    chatInputAreaDiagnostics,
                    chatInputAreaInteractions,
                    chatTechnicalReporter,
                    routeWorkspace,
                    routeWorkspaceId,
                    navigate,
                    scope,
                    skillTaskRedirectUrlCache,
                    runtime,
                    openContentLink,
                    upgradeDialogHost,
                    onProductBenefitPreloadRequestsChanged,
                    routeAgentProfile,
                    effectiveAgentPanelRegistryProvider,
                    currentUserId,
                    enterpriseStateState,
                    libraBindings,
                    initialContent,
                    activeSessionSearchTarget,
                    sessionSearchMessageNavigation,
                    activeDeploymentPanelTarget,
                    deploymentPanelNavigation,
                    shareContract,
                    listeningEntry,
                    chatTracker,
                    chatReadTechnicalReporter,
                    initialLoadTechnicalReporter,
                    initialLoadOperation,
                    initialContentPresentedState,
                    chatAgentSkillsTechnicalReporter,
                    currentUserName,
                    currentUserAvatarUrl,
                    onSenderClick,
                    onBack,
                    workspaceChildCreatingState,
                    routeAgentProfileRetryKeyState,
                    resourceBackRequestTokenState,
                    chatFilesDriveLocationStackState,
                    resourcePanelState,
                    schedulePanelActivationTokenState,
                    retainedSchedulePanelState,
                    retainedEmailClawIdState,
                    retainedEmailAgentAvatarUrlState,
                    pluginRuntimeAccountSessionState,
                    pluginRuntimeSessionHost,
                    localPluginDevelopmentLoader,
                    currentBrowserTaskState,
                    browserPluginPresentationHistory,
                    pluginRuntimePresentationState,
                    agentPanelRecentStore,
                    sessionPanelNoticeStore,
                    trackingRouteContext,
                    scheduleDetailRequestTokenState,
                    chatIsRootUser,
                    chatCurrentUserLevel,
                    a2uiAddDeviceAlertState,
                    onA2uiUpgradeDialogPreloadActionsChanged,
                    a2uiStateHolder,
                    featureAccessState,
                    chatProductReporter,
                    globalUnreadBadgeText,
                    onGlobalUnreadRefresh,
                    usageTipsState,
                    openInviteReward,
                    agentPanelHostCloseRequestId,
                    bindPluginComposerModel,
                    pageLifecycleStateState,
                    routeAgentProfileResolutionState,
                    appRecoveryState,
                    listeningTelemetry,
                    agentOnboardingController,
                    projectOnboardingFilesRefreshTokenState,
                    draftActivationRequestState
                )()
            }

            // A local copy of the panel, so the back handler, the when and the process check all
            // see the same value during this composition.
            val panel = resourcePanel
            // The gesture blocker and the system back handler share one predicate built from
            // whether a panel is open and the page lifecycle, so swipe-back is blocked exactly
            // when back is handled here.
            if (chatResourceBackHandlerEnabled(panel != null, pageLifecycleState)) {
                CozePageBackGestureBlocker()
            }
            // Back closes a Process panel directly. For every other state the token is incremented
            // and the panels that received it handle the back step themselves.
            ChatPlatformBackHandler(chatResourceBackHandlerEnabled(panel != null, pageLifecycleState)) {
                if (panel is CozeChatResourcePanel.Process) {
                    resourcePanel = null
                } else {
                    resourceBackRequestToken += 1
                }
            }

            // Only the files panel is drawn here. Process is drawn below, and schedule and email
            // are drawn from their retained states so they can stay composed while hidden.
            when (panel) {
                is CozeChatResourcePanel.Files -> key(fileViewerSession.ownerKey) {
                    val fileViewerTechnicalReporter = remember(repositories) {
                        createCozeProductionFileViewerTechnicalReporter(
                            repositories.slardarReporter,
                            repositories.productTrackingRouteState::current
                        )
                    }
                    val favoriteProductReporter = remember(runtime, repositories, scope) {
                        createProductionProductEventReporter(
                            runtime.tracker,
                            scope,
                            repositories.productTrackingRouteState::current
                        )
                    }
                    // The panel's own drive settings are resolved against the conversation, the
                    // agent profile and the project id. The resolved values feed the workspace,
                    // space, read-only and memory arguments below.
                    val filesSourceContext = resolveChatFilesSourceContext(
                        CozeChatFilesSourceContext(
                            panel.driveVolumeId,
                            panel.drivePrefixPath,
                            panel.useClawWorkspaceFiles,
                            panel.showMemory
                        ),
                        routeConversation,
                        routeAgentProfile,
                        panel.projectId
                    )
                    // readOnly receives useClawWorkspaceFiles from the resolved source context,
                    // and the drive location stack is written back on every move.
                    ChatFilesPanel(
                        visible = true,
                        sessionId = args.sessionId,
                        clawId = panel.clawId,
                        projectId = panel.projectId,
                        workspaceId = filesSourceContext.driveVolumeId,
                        spaceId = filesSourceContext.drivePrefixPath,
                        readOnly = filesSourceContext.useClawWorkspaceFiles,
                        showMemory = filesSourceContext.showMemory,
                        filesRepository = repositories.filesRepository,
                        cloudDriveRepository = repositories.cloudDriveRepository,
                        fileBrowseModeRepository = repositories.fileBrowseModeRepository,
                        filePreviewRepository = repositories.filePreviewRepository,
                        favoriteRepository = repositories.favoriteRepository,
                        shareProductRepository = repositories.shareProductRepository,
                        fileTransferRepository = repositories.fileTransferRepository,
                        markdownRenderer = cozeProductionMarkdownRenderer,
                        webViewerOrganizationId = fileViewerSession.organizationId,
                        webViewerCredentialProvider = fileViewerSession.credentialProvider,
                        backRequestToken = resourceBackRequestToken,
                        initialPreviewFile = panel.initialPreviewFile,
                        initialDrivePath = chatFilesDriveLocationStack,
                        cloudDriveDiagnostics = repositories.cloudDriveDiagnostics(),
                        cloudDriveActionExecutionContract = repositories.actionExecution,
                        fileViewerTechnicalReporter = fileViewerTechnicalReporter,
                        onMoveDrivePaths = { stack -> chatFilesDriveLocationStack = stack },
                        onDismiss = {
                            if (panel.projectId != null) {
                                // Closing a project files panel bumps the onboarding refresh
                                // token. Every close also hides the panel and empties the drive
                                // stack, so the next opening starts at the root.
                                projectOnboardingFilesRefreshToken += 1
                            }
                            resourcePanel = null
                            chatFilesDriveLocationStack = emptyList()
                        },
                        onOpenTransferList = {
                            if (panel.projectId != null) {
                                // Same clean-up as dismissal, then navigation to the transfer
                                // list.
                                projectOnboardingFilesRefreshToken += 1
                            }
                            resourcePanel = null
                            chatFilesDriveLocationStack = emptyList()
                            navigate("files/transfers")
                        },
                        onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                        onOpenWebLink = { url -> openContentLink("\u7f51\u9875\u94fe\u63a5", url) },
                        onPreviewWebImage = { url -> navigate(cozeImageDetailRoute(url, "", "chat_file")) },
                        onOpenWorkspaceImage = { document ->
                            navigate(
                                workspaceFileImagePreviewRoute(document, args.sessionId, panel.projectId ?: "")
                            )
                        },
                        onFileDownloadEnqueued = { fileName, taskId ->
                            val isProjectFile = panel.projectId != null
                            val isMultiUserConversation = routeConversation?.isMultiUser == true
                            val webPresentationFile = fileName.isWebPresentationFile()
                            if (!isProjectFile && !isMultiUserConversation && webPresentationFile) {
                                // A rating prompt candidate is registered only for web
                                // presentation files downloaded outside projects and outside
                                // multi-user conversations. The helper may still return null, and
                                // only a non-null candidate is tied to the transfer task id.
                                val candidate = createRatingPromptCandidate(
                                    fileName,
                                    args.sessionId,
                                    panel.clawId,
                                    trackingRouteContext.path,
                                    "chat_file_panel_export",
                                    true
                                )
                                if (candidate != null) {
                                    repositories.ratingPromptCoordinator.registerTransferCandidate(taskId, candidate)
                                }
                            }
                        },
                        onSavePreviewJson = { file, outcome ->
                            val isProjectFile = panel.projectId != null
                            val isMultiUserConversation = routeConversation?.isMultiUser == true
                            val webPresentationFile = file.name.isWebPresentationFile()
                            val candidate = if (!isProjectFile && !isMultiUserConversation && webPresentationFile) {
                                // Same eligibility rule as downloads. Here the candidate is
                                // combined with the save outcome instead of a transfer task.
                                createRatingPromptCandidate(
                                    file.name,
                                    args.sessionId,
                                    panel.clawId,
                                    trackingRouteContext.path,
                                    "chat_file_panel_export",
                                    true
                                )
                            } else {
                                null
                            }
                            if (candidate != null) {
                                repositories.ratingPromptCoordinator.acceptExportOutcome(outcome, candidate)
                            }
                        },
                        onFavoriteEntryShown = { fileName, fileUri ->
                            favoriteProductReporter(
                                "collection_apply_action",
                                mapOf(
                                    "file_uri" to fileUri,
                                    "action" to "collect_entrance_show",
                                    "collection_source" to "task_result_file",
                                    "collection_title" to fileName
                                )
                            )
                        },
                        podcastPreviewContent = { item, onCollapsed, onLyricPreviewReady ->
                            CozeChatRoutePodcastContent(repositories, chatProductReporter).invoke(item, onCollapsed, onLyricPreviewReady)
                        },
                        onOpenListeningMinute = { meetingId -> navigate(cozeListeningMeetingFileRoute(meetingId)) },
                        onQuote = { attachment ->
                            activateChatDraft(
                                resourcePanelState,
                                projectOnboardingFilesRefreshTokenState,
                                chatFilesDriveLocationStackState,
                                draftActivationRequestState,
                                attachment = attachment
                            )
                        },
                        onReturnToChat = {
                            activateChatDraft(
                                resourcePanelState,
                                projectOnboardingFilesRefreshTokenState,
                                chatFilesDriveLocationStackState,
                                draftActivationRequestState
                            )
                        },
                        pickDriveFiles = { request -> pickChatDriveFiles(filesAlbumPicker, runtime, request) },
                        onCloudDriveUploadActionClick = { componentTitle ->
                            scope.launch {
                                // Tracking runs on the route scope, so it is cancelled if the
                                // route leaves composition.
                                trackCloudDriveUploadAction(runtime, componentTitle, trackingRouteContext)
                            }
                        },
                        isRootUser = chatIsRootUser,
                        canUpgradeStorage = canUpgradeDriveStorage(chatIsRootUser, chatStorageUpgradeEnabled),
                        canUpgradeStorageCapacityLimit = chatIsRootUser && chatNextStorageCapacityLimitPlanLevel != null,
                        canPurchaseStorageExpansion = chatDriveSubscriptionDetail?.canPurchaseStorageExpansion == true,
                        storageExpansionRefreshRequestToken = storageExpansionController.refreshRequestToken,
                        claimStorageWarning = { awaitDriveStorageOverageClaim(runtime, currentUserId) },
                        onOpenDriveStorageUpgrade = { upgradeRequest ->
                            scope.launch {
                                // The dialog opens from a coroutine with the account snapshot
                                // captured now and the state holders filled by the commerce
                                // effect, so the helper can reuse or refresh prepared data and the
                                // next capacity level.
                                openChatDriveUpgradeDialog(
                                    repositories,
                                    upgradeAccount,
                                    upgradeRequest,
                                    upgradeDialogHost,
                                    chatDriveUpgradePreparedDataState,
                                    chatNextStorageCapacityLimitPlanLevelState
                                )
                            }
                        },
                        onOpenStorageExpansion = {
                            if (upgradeDialogAccountSnapshot(repositories) == upgradeAccount) {
                                // Storage expansion opens only if the current account snapshot
                                // still equals the one this composition captured. The tracking
                                // context names the banner source and the full-storage state.
                                storageExpansionController.open(
                                    chatDriveSubscriptionDetail,
                                    StorageExpansionSubscriptionTrackingContext(
                                        "volume_full_subscription_banner",
                                        "work_file_page_upload_attachment",
                                        "storage_capacity",
                                        "full"
                                    )
                                )
                            }
                        },
                        onOpenDriveCommerceEntitlement = cloudDriveCommerceActionTracker(
                            scope,
                            chatDriveSubscriptionDetail,
                            trackingRouteContext,
                            repositories,
                            runtime
                        ),
                        productTrackingReporter = ChatFilesProductTrackingReporter { event ->
                            chatProductReporter(event.name, event.properties)
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }

                is CozeChatResourcePanel.Schedule,
                is CozeChatResourcePanel.Email,
                is CozeChatResourcePanel.Process,
                null -> Unit
            }

            // The process panel is drawn on top of the chat when active. Navigating from it closes
            // the panel before routing, and its dismiss callback just clears the panel.
            if (panel is CozeChatResourcePanel.Process) {
                CozeProcessPanel(
                    panel.sessionId,
                    "chat-process-panel:${args.sessionId}",
                    repositories,
                    runtime,
                    { route ->
                        resourcePanel = null
                        navigate(route)
                    },
                    { resourcePanel = null }
                )
            }

            // Retained after first activation. The visible argument below is true only while the
            // current panel is Schedule.
            val schedule = retainedSchedulePanel
            if (schedule != null) {
                val scheduleStarters = rememberScheduleStarters(
                    repositories.appSettingsRepository,
                    scheduleAccountScopeKey(repositories)
                )
                val accountScopeInitializationTracker = repositories.accountScopeInitializationTracker
                ScheduleChatPanel(
                    panel is CozeChatResourcePanel.Schedule,
                    schedule.clawId,
                    repositories.scheduleRepository,
                    cozeProductionMarkdownRenderer,
                    resourceBackRequestToken,
                    { resourcePanel = null },
                    {
                        // Returning to chat from the schedule panel activates the draft with empty
                        // text.
                        activateChatDraft(
                            resourcePanelState,
                            projectOnboardingFilesRefreshTokenState,
                            chatFilesDriveLocationStackState,
                            draftActivationRequestState,
                            text = ""
                        )
                    },
                    Modifier.fillMaxSize(),
                    schedule.target,
                    schedule.currentSessionId,
                    schedule.initialDetailRequest,
                    null,
                    null,
                    schedule.initialDetailRequestToken,
                    { projectId ->
                        repositories.deviceRepository.getProjectAgents(projectId)
                            .map { agents -> agents.toScheduleExecutors() }
                    },
                    { submission ->
                        openScheduleCreateComposer(
                            submission = submission,
                            currentSessionId = schedule.currentSessionId,
                            resolveAgentSession = repositories.conversationRepository::getMainSessionId,
                            activateCurrentDraft = { draft ->
                                activateChatDraft(
                                    resourcePanelState,
                                    projectOnboardingFilesRefreshTokenState,
                                    chatFilesDriveLocationStackState,
                                    draftActivationRequestState,
                                    draft = draft
                                )
                            },
                            navigate = navigate
                        )
                    },
                    { record, commandClawId -> ScheduleExecutionNavigation(repositories, navigate)(record, commandClawId) },
                    repositories.transitionObserver,
                    repositories.actionExecution,
                    scheduleAccountScopeKey(repositories),
                    accountScopeInitializationTracker::currentGeneration,
                    repositories.scheduleTimelinePrefetcher,
                    TimeZone.currentSystemDefault().id,
                    runtime::logWarn,
                    scheduleStarters,
                    schedulePanelActivationToken,
                    repositories.scheduleInvalidationHub,
                    scheduleProductTrackingReporter
                )
            }

            // Drawn once an email claw id has been retained, with visibility following whether the
            // current panel is Email.
            val emailClawId = retainedEmailClawId
            if (emailClawId != null) {
                val emailTechnicalReporter = remember(repositories) {
                    createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
                }
                EmailChatPanel(
                    panel is CozeChatResourcePanel.Email,
                    emailClawId,
                    retainedEmailAgentAvatarUrl,
                    repositories.emailRepository,
                    repositories.fileTransferRepository,
                    cozeProductionMarkdownRenderer,
                    resourceBackRequestToken,
                    { resourcePanel = null },
                    { attachment ->
                        val route = cozeEmailAttachmentViewerRoute(attachment)
                        // Attachments without a viewer route are only logged as a warning and
                        // nothing opens.
                        if (route != null) {
                            navigate(route)
                        } else {
                            runtime.logWarn("\u90ae\u4ef6\u9644\u4ef6\u7f3a\u5c11\u53ef\u6253\u5f00\u5730\u5740")
                        }
                    },
                    { request -> EmailAttachmentShare(runtime)(request) },
                    {
                        activateChatDraft(
                            resourcePanelState,
                            projectOnboardingFilesRefreshTokenState,
                            chatFilesDriveLocationStackState,
                            draftActivationRequestState
                        )
                    },
                    Modifier.fillMaxSize(),
                    emailTechnicalReporter,
                    emailProductTrackingReporter
                )
            }

            // The album picker host exists only when the in-app picker controller was created.
            filesAlbumPicker?.Host()

            // A conversation without an agent passes an empty agent id.
            CozeAgentOnboardingProfilePanel(
                args.sessionId,
                routeConversation?.agentId ?: "",
                agentOnboardingController,
                chatTracker,
                CozeToastManager::showError
            )

            // The alert shows a single confirm button, and any dismissal clears the state, which
            // removes the alert.
            val alert = a2uiAddDeviceAlert
            if (alert != null) {
                CozeAlert(
                    true,
                    { a2uiAddDeviceAlert = null },
                    title = alert.title,
                    message = alert.message,
                    buttons = listOf(AlertButton(alert.confirmText, AlertButtonRole.Confirm))
                )
            }
            // Drawn last in the Box, so toasts appear above the chat and every panel.
            CozeToastHost(Modifier.fillMaxSize())
        }
    }
}

/**
 * Builds the ChatSkillUiCapability whose SkillPanel draws the quick skill picker, the plugin
 * selection panel or the skill store panel, depending on the requested tab. The object is
 * remembered against every callback, flag, icon set and dependency, so a new lambda identity from
 * the caller rebuilds it. Inside SkillPanel, the account generations are collected from the
 * tracker and combined into one key for the plugin panel. An add-skill layer is modelled with a
 * local counter that redirects back presses and dismissals. Feedback kinds from the skill modules
 * are mapped one-to-one onto ChatSkillFeedbackKind.
 */
@Composable
internal fun cozeChatSkillUiCapability(
    onOpenDetail: (String) -> Unit,
    onOpenTaskUrl: (String, String) -> Unit,
    onOpenMySkills: () -> Unit,
    onOpenDeviceCreate: () -> Unit,
    isEnterpriseAccount: Boolean,
    isPersonalSpace: Boolean,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): ChatSkillUiCapability {
    val skillIcons = cozeSkillIcons()
    val extensionIcons = cozeExtensionStoreIcons()
    val oauthPageOpener = LocalWebNavigator.current
    return remember(
        skillIcons,
        extensionIcons,
        onOpenDetail,
        onOpenTaskUrl,
        onOpenMySkills,
        onOpenDeviceCreate,
        isEnterpriseAccount,
        isPersonalSpace,
        onOpenProductBenefitUpgrade,
        onProductBenefitPreloadRequestsChanged,
        oauthPageOpener,
        repositories,
        runtime,
    ) {
        object : ChatSkillUiCapability {
            @Composable
            override fun SkillPanel(request: ChatSkillPanelRequest) {
                val authGeneration by repositories.accountScopeInitializationTracker.generations
                    .collectAsStateWithLifecycle()
                // The two generations are merged as authGeneration * 31 + successful generation.
                // For example, 2 and 1 give 63, and the plugin panel's accountGeneration lambda is
                // rebuilt whenever that number changes.
                val successfulAuthGeneration by repositories.accountScopeInitializationTracker
                    .successfulGenerationFlow
                    .collectAsStateWithLifecycle()
                // Combined key that changes whenever either account generation changes.
                val currentAuthGeneration = authGeneration * 31L + successfulAuthGeneration
                val scope = rememberCoroutineScope()
                val productTracking = remember(runtime, repositories, scope) {
                    createProductionSkillProductTrackingReporter(
                        tracker = runtime.tracker,
                        scope = scope,
                        routeContextProvider = repositories.productTrackingRouteState::current,
                    )
                }
                val renderSkillImage = remember(repositories) { skillImageRenderer(repositories) }
                // The layer flags derived from the tab decide which of the panels below are drawn
                // and how back requests are routed.
                val panelLayers = chatSkillPanelLayers(request.tab)
                // Counts back presses inside the add-skill layer. It resets to 0 when the agent,
                // the project or the layer's visibility changes, and is fed to the store panel as
                // its back request count.
                val addSkillReturnToSelection = remember(
                    request.agentId,
                    request.projectId,
                    panelLayers.addSkillVisible,
                ) { mutableIntStateOf(0) }
                // While the add-skill layer is visible, the quick panel gets a back count of 0 and
                // a remembered no-op back callback, so back presses go to the store panel instead
                // of the quick panel.
                if (panelLayers.quickSelectionVisible) {
                    QuickSkillSelectionPanel(
                        visible = request.visible,
                        backRequestCount = when {
                            panelLayers.addSkillVisible -> 0
                            else -> request.backRequestCount
                        },
                        inline = request.inline,
                        searchText = request.searchText,
                        agentId = request.agentId,
                        projectId = request.projectId,
                        projectAgents = request.projectAgents.map { agent ->
                            QuickSkillProjectAgent(
                                id = agent.id,
                                name = agent.name,
                                avatarUrl = agent.avatarUrl,
                                isMine = agent.isMine,
                            )
                        },
                        projectAgentsLoading = request.projectAgentsLoading,
                        skillRepository = request.skillRepository,
                        renderSkillImage = renderSkillImage,
                        onDismiss = request.onDismiss,
                        onUseSkill = request.onUseSkill,
                        onAddSkill = request.onAddSkill,
                        onBackRequest = if (panelLayers.addSkillVisible) {
                            remember { {} }
                        } else {
                            request.onBackRequest
                        },
                        onFeedback = remember(request) {
                            { kind: SkillFeedbackKind, message: String ->
                                request.onShowFeedback(
                                    when (kind) {
                                        // Skill feedback kinds map one-to-one onto chat feedback
                                        // kinds. The store panel below uses the same mapping.
                                        SkillFeedbackKind.Text -> ChatSkillFeedbackKind.Text
                                        SkillFeedbackKind.Success -> ChatSkillFeedbackKind.Success
                                        SkillFeedbackKind.Error -> ChatSkillFeedbackKind.Error
                                    },
                                    message,
                                )
                            }
                        },
                        transitionObserver = repositories.transitionObserver,
                        currentAccountGeneration = remember(repositories) {
                            { repositories.authRepository.accountSessionState.value.generation }
                        },
                    )
                }
                // The plugin tab takes precedence, so the store panel is never drawn with it even
                // if the layers say it is visible.
                if (request.tab == ChatSkillPanelTab.Plugin) {
                    val productBenefitChecker = remember(repositories.commerceRepository) {
                        // Benefit availability is checked through the commerce repository, and the
                        // checker is rebuilt only if that repository changes.
                        ExtensionProductBenefitChecker(repositories.commerceRepository::checkProductBenefitAvailability)
                    }
                    PluginSelectionPanel(
                        visible = request.visible,
                        backRequestCount = request.backRequestCount,
                        inline = request.inline,
                        searchText = request.searchText,
                        conversationDeviceId = request.getCurrentConversationDeviceId,
                        agentId = request.agentId,
                        projectId = request.projectId,
                        projectAgents = request.projectAgents.map { agent ->
                            ProjectAgentOption(
                                id = agent.id,
                                name = agent.name,
                                avatarUrl = agent.avatarUrl,
                                isMine = agent.isMine,
                            )
                        },
                        projectAgentsLoading = request.projectAgentsLoading,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isVipAccount = isEnterpriseAccount,
                        isPersonalSpace = isPersonalSpace,
                        deviceRepository = repositories.deviceRepository,
                        extensionRepository = repositories.extensionRepository,
                        icons = extensionIcons,
                        actionExecution = repositories.actionExecution,
                        oauthPageOpener = oauthPageOpener,
                        transitionObserver = repositories.transitionObserver,
                        accountGeneration = remember(currentAuthGeneration) { { currentAuthGeneration } },
                        productBenefitChecker = productBenefitChecker,
                        currentAccountGeneration = remember(repositories) {
                            // Suspending reader of the current session generation, evaluated on
                            // each call rather than captured once.
                            suspend { repositories.authRepository.accountSessionState.value.generation }
                        },
                        onOpenProductBenefitUpgrade = onOpenProductBenefitUpgrade,
                        onProductBenefitPreloadRequestsChanged = onProductBenefitPreloadRequestsChanged,
                        onCreateDevice = onOpenDeviceCreate,
                        onDismiss = request.onDismiss,
                        onUsePlugin = remember(request) {
                            { plugin: PluginSelectionUsePayload, agentId: String ->
                                request.onUsePlugin(
                                    ChatSkillPluginUsePayload(id = plugin.id, name = plugin.name, iconUrl = plugin.iconUrl),
                                    agentId,
                                )
                            }
                        },
                        onShowFeedback = remember(request) {
                            { isError: Boolean, message: String ->
                                request.onShowFeedback(
                                    if (isError) ChatSkillFeedbackKind.Error else ChatSkillFeedbackKind.Success,
                                    message,
                                )
                            }
                        },
                        onBackRequest = request.onBackRequest,
                        renderImage = { imageUrl, modifier, contentDescription ->
                            CozeImage(
                                url = imageUrl,
                                contentDescription = contentDescription,
                                modifier = modifier,
                            )
                        },
                    )
                } else if (panelLayers.storeSelectionVisible) {
                    // Store selection uses its own back counter while the add-skill layer is
                    // shown, and the request's counter otherwise.
                    SkillSelectionPanel(
                        visible = request.visible,
                        backRequestCount = when {
                            panelLayers.addSkillVisible -> addSkillReturnToSelection.intValue
                            else -> request.backRequestCount
                        },
                        agentId = request.agentId,
                        projectId = request.projectId,
                        initialTab = when (request.tab) {
                            // Every tab except Dataset and Usage opens the store tab. Add-skill
                            // mode is signalled separately through isAddSkillMode.
                            ChatSkillPanelTab.Plugin -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.Store -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.AddSkill -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.Dataset -> SkillSelectionPanelTab.Dataset
                            ChatSkillPanelTab.Usage -> SkillSelectionPanelTab.ClawUsage
                        },
                        installedSkillIds = emptySet(),
                        skillRepository = request.skillRepository,
                        conversationRepository = request.conversationRepository,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isAddSkillMode = request.tab == ChatSkillPanelTab.AddSkill,
                        observer = repositories.transitionObserver,
                        generation = remember(repositories) {
                            { repositories.authRepository.accountSessionState.value.generation }
                        },
                        icons = skillIcons,
                        renderSkillImage = renderSkillImage,
                        onDismiss = when {
                            // Inside the add-skill layer, dismissing closes only that layer rather
                            // than the whole skill panel.
                            panelLayers.addSkillVisible -> request.onCloseAddSkill
                            else -> request.onDismiss
                        },
                        onUseSkill = request.onUseSkill,
                        onCreateSkill = request.onCreateSkill,
                        onOpenDetail = onOpenDetail,
                        onOpenTaskUrl = onOpenTaskUrl,
                        onShowFeedback = remember(request) {
                            { kind: SkillFeedbackKind, message: String ->
                                request.onShowFeedback(
                                    when (kind) {
                                        SkillFeedbackKind.Text -> ChatSkillFeedbackKind.Text
                                        SkillFeedbackKind.Success -> ChatSkillFeedbackKind.Success
                                        SkillFeedbackKind.Error -> ChatSkillFeedbackKind.Error
                                    },
                                    message,
                                )
                            }
                        },
                        onOpenMySkills = remember(panelLayers, request, onOpenMySkills) {
                            {
                                // From the add-skill layer this only closes the layer. Otherwise
                                // the panel is dismissed first and then the caller's my-skills
                                // action runs.
                                if (panelLayers.addSkillVisible) {
                                    request.onCloseAddSkill()
                                } else {
                                    request.onDismiss()
                                    onOpenMySkills()
                                }
                            }
                        },
                        onBack = when {
                            // A back press inside the add-skill layer increments the counter,
                            // which reaches the store panel as its new back request count.
                            panelLayers.addSkillVisible -> remember(addSkillReturnToSelection) {
                                { addSkillReturnToSelection.intValue++ }
                            }
                            else -> request.onBackRequest
                        },
                        renderer = cozeProductionMarkdownRenderer,
                        technicalReporter = skillTechnicalReporter(repositories),
                        productTrackingReporter = productTracking,
                    )
                }
            }
        }
    }
}

// Starts the initial conversation load and only shows the content once the load has begun;
// until then an empty full-size box is rendered.
@Composable
internal fun CozeChatRouteInitialLoadGate(
    args: CozeChatRouteArgs,
    repositories: CozeProductionRepositories,
    content: @Composable (ChatInitialLoadOperation, ChatInitialLoadTechnicalReporter) -> Unit,
) {
    // A single reporter per repositories instance, shared between the initial load event and the
    // content.
    val reporter = remember(repositories) {
        createCozeProductionChatInitialLoadTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    val sessionId = args.sessionId
    val conversationRepository = repositories.conversationRepository
    // A new operation per session and conversation repository. started is keyed on it, so
    // switching sessions shows the empty box again until the new load begins.
    val operation = remember(
        sessionId,
        conversationRepository,
    ) {
        CozeRouteChatInitialLoadOperation()
    }
    var started by remember(operation) { mutableStateOf(false) }

    LaunchedEffect(operation) {
        // Stores the effect coroutine's Job on the operation before the load starts.
        operation.producerJob = currentCoroutineContext()[Job]
        // Reports an initial refresh, with a flag telling whether a target message id was given.
        // reportSafely is used so reporting does not stop the load.
        reporter.reportSafely(
            ChatInitialLoadTechnicalEvent.Refresh(
                ChatInitialLoadSource.Initial,
                args.targetMessageId.isNotBlank(),
                false,
            ),
        )
        // Set before loadInitial suspends, so the content composes while the load is still running
        // and can follow the operation.
        started = true
        try {
            // The load result, success or failure alike, is delivered to consumers through the
            // operation.
            operation.complete(
                repositories.conversationRepository.loadInitial(
                    SessionId(args.sessionId),
                    null,
                ),
            )
        } catch (cause: CancellationException) {
            // Cancellation, for example when the session changes, is recorded on the operation and
            // then rethrown so the coroutine ends as cancelled.
            operation.completeExceptionally(cause)
            throw cause
        } catch (cause: Throwable) {
            // Other failures complete the operation exceptionally and are not rethrown, so the
            // gate still shows the content, which learns of the failure through the operation.
            operation.completeExceptionally(cause)
        }
    }

    // An empty full-size box holds the layout until the load effect has started.
    if (started) {
        content(operation, reporter)
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Collects the account session, the enterprise state and the account-scope generation, then
 * combines them with the repository generation into one snapshot. A change in any of them
 * recomposes callers with a new snapshot. The commerce code compares this value with a fresh
 * upgradeDialogAccountSnapshot(repositories) after each suspension to detect an account switch.
 */
@Composable
internal fun rememberCozeProductionUpgradeAccountSnapshot(
    repositories: CozeProductionRepositories,
): CozeUpgradeDialogAccountSnapshot {
    val account by
        repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val enterprise by
        repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountScopeGeneration by
        repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    return upgradeDialogAccountSnapshot(
        account = account,
        enterprise = enterprise,
        accountScopeGeneration = accountScopeGeneration,
        storageGeneration = repositories.repositoryGeneration,
    )
}

private fun MutableState<Set<UpgradeDialogRequest>>.storeUpgradeRequests(
    requests: Set<UpgradeDialogRequest>,
) {
    value = requests
}

// Keeps only the first request for each header preload key.
private fun MutableState<Set<UpgradeDialogRequest>>.storeDedupedUpgradeRequests(
    actions: Set<ChatA2uiOpenUpgradeDialogAction>,
) {
    storeUpgradeRequests(
        actions.map(ChatA2uiOpenUpgradeDialogAction::toUpgradeDialogRequest)
            .distinctBy(::headerPreloadKey)
            .toSet()
    )
}

private fun showWebErrorToast(error: WebError) {
    CozeToastManager.showError("页面打开失败")
}

// Resolve the runtime target and return path for the chat, then open the entry through the
// local development loader or the production package repository, depending on the panel entry.
internal suspend fun openPluginRuntimeEntry(
    args: CozeChatRouteArgs,
    organizationId: String?,
    pluginSessionHost: CozeProductionPluginSessionHost?,
    pluginSessionLoader: CozePluginDevelopmentPackageLoader?,
    repositories: CozeProductionRepositories,
    runtimeDepend: CozeRuntimeDepend,
    accountState: State<AccountSessionSnapshot>,
    enterpriseState: State<EnterpriseState>,
    panel: ChatHeaderPanelEntry,
    timeline: ConversationSummary?,
    payload: JsonElement?,
    callerPresentationId: String?,
    presentationReplaceExisting: Boolean,
    presentationMode: PluginRuntimePresentationMode?,
    presentationKey: String?,
): Boolean {
    // A plugin can only open inside a loaded conversation. Error toasts appear only when the call
    // replaces an existing presentation, while other callers just get false.
    if (timeline == null) {
        if (presentationReplaceExisting) {
            CozeToastManager.showError("当前会话暂不支持打开插件")
        }
        return false
    }
    // The target depends on the account generation, so a target resolved for an older generation
    // differs from the current one.
    val target = pluginRuntimeTargetForChat(
        conversation = timeline,
        routeSessionId = args.sessionId,
        accountGeneration = accountState.value.generation,
    )
    // Registry context can be null for conversations it does not support, which is handled
    // together with a missing host or target.
    val registryContext = agentPanelRegistryContext(
        accountId = organizationId.orEmpty(),
        organizationId = enterpriseState.value.organizationId,
        conversation = timeline,
    )
    val host = pluginSessionHost
    // All three are required. Any one missing returns false, with the same toast rule as above.
    if (host == null || target == null || registryContext == null) {
        if (presentationReplaceExisting) {
            CozeToastManager.showError("当前会话暂不支持打开插件")
        }
        return false
    }
    return try {
        // Return path used by the plugin session to come back to this chat.
        val returnPath = pluginRuntimeReturnPathForChat(
            conversation = timeline,
            routeSessionId = args.sessionId,
        )
        // LocalDevelopment entries need the development loader. Without it, the return inside run
        // exits openPluginRuntimeEntry itself with false, because run is inline.
        val result = if (panel.runtimeSource == ChatHeaderPanelRuntimeSource.LocalDevelopment) {
            val loader = pluginSessionLoader ?: run {
                if (presentationReplaceExisting) CozeToastManager.showError("本地插件开发能力不可用")
                return false
            }
            openLocalDevelopmentPluginSessionEntry(
                loader = loader,
                registryContext = registryContext,
                entry = panel,
                target = target,
                userId = organizationId.orEmpty(),
                returnPath = returnPath,
                sessionHost = host,
                actionExecution = repositories.actionExecution,
                flowName = presentationKey.orEmpty(),
                activationPayload = payload,
                activationKey = callerPresentationId,
                initialMode = presentationMode ?: PluginRuntimePresentationMode.FULL,
            )
        } else {
            // Other entries load through the production package repository. Both branches default
            // the presentation mode to FULL and use an empty flow name when no presentation key is
            // given.
            openProductionPluginSessionEntry(
                repository = repositories.pluginRuntimePackageRepository,
                registryContext = registryContext,
                entry = panel,
                target = target,
                userId = organizationId.orEmpty(),
                returnPath = returnPath,
                sessionHost = host,
                actionExecution = repositories.actionExecution,
                flowName = presentationKey.orEmpty(),
                activationPayload = payload,
                activationKey = callerPresentationId,
                initialMode = presentationMode ?: PluginRuntimePresentationMode.FULL,
            )
        }
        // Opened and Reused count as success. Every other result is false and shows its own toast
        // only when replacing an existing presentation, and only Failed is also logged with its
        // stable code.
        when (result) {
            is PluginRuntimePresentationResult.Opened,
            is PluginRuntimePresentationResult.Reused -> true
            is PluginRuntimePresentationResult.Failed -> {
                logWarn(runtimeDepend, "Plugin Runtime open failed: ${result.stableCode}")
                if (presentationReplaceExisting) CozeToastManager.showError("插件打开失败，请重试")
                false
            }
            PluginRuntimePresentationResult.RejectedByPanel -> {
                if (presentationReplaceExisting) CozeToastManager.showText("插件阻止了当前页面切换")
                false
            }
            PluginRuntimePresentationResult.Disabled -> {
                if (presentationReplaceExisting) CozeToastManager.showError("插件能力暂不可用")
                false
            }
            PluginRuntimePresentationResult.Superseded,
            PluginRuntimePresentationResult.NotFound -> {
                if (presentationReplaceExisting) CozeToastManager.showError("插件打开请求已失效，请重试")
                false
            }
        }
    } catch (error: CancellationException) {
        // Cancellation propagates unchanged. Any other exception is logged with its class name
        // only and turned into false.
        throw error
    } catch (error: Exception) {
        logWarn(runtimeDepend, "Plugin Runtime entry resolution failed: ${error::class.simpleName.orEmpty()}")
        if (presentationReplaceExisting) CozeToastManager.showError("插件打开失败，请刷新后重试")
        false
    }
}

/** Keeps the route's resolution on each profile [query] delivers for [agentId]. */
private suspend fun observeAgentProfileResolution(
    query: DataQuery<AgentProfile>,
    agentId: String,
    resolution: MutableState<CozeAgentProfileResolution?>,
) {
    // Emissions without data are skipped, so a loading or failed state leaves the current
    // resolution in place. Collection lasts until the flow completes or the effect that launched
    // it is cancelled.
    query.observe().collect { state ->
        state.data?.let { profile -> resolution.value = CozeAgentProfileResolution(agentId, profile) }
    }
}
