/*
 * Builds the chat route's screen in Compose around one ChatViewModel per session, which feeds a
 * top bar, a message list and a bottom bar stacked in a column, followed by overlays for message
 * actions, tool calls, the execution environment, project reports, project creation and
 * collaboration. User actions from every piece go back into that view model, into navigate, into
 * toasts, or into MutableState values owned by the caller, such as resourcePanel, the schedule
 * tokens and the retained email values. The input area model is built after the view model and is
 * then shared by platform attachments, the handed-over composer attachments, the plugin composer
 * binding, the bottom bar and the environment panel. openChatSchedule is the one helper here. It
 * resolves a schedule target, builds a Schedule panel, advances the activation token and writes
 * the panel to both the retained and the current panel state.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.feature.schedule.ScheduleDetailRequest
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.ChatExecutionEnvironmentMode
import com.elroren.feature.chat.ChatExecutionEnvironmentPanelHost
import com.elroren.feature.chat.ChatExecutionEnvironmentStatus
import com.elroren.feature.chat.ChatExecutionToolCallOverlay
import com.elroren.feature.chat.ChatMessageActionPolicy
import com.elroren.feature.chat.ChatMessageInteractionOverlays
import com.elroren.feature.chat.ChatSessionType
import com.elroren.feature.chat.canOpenChatMessageActionMenu
import com.elroren.feature.chat.chatA2uiScreenActionHandlers
import com.elroren.feature.chat.chatProjectCreationCallbacks
import com.elroren.feature.chat.ChatProjectCreationOverlay
import com.elroren.feature.chat.LocalChatCollabRiskReport
import com.elroren.feature.chat.rememberChatCollabRiskReport
import com.elroren.feature.chat.rememberChatProjectCreationState
import com.elroren.feature.chat.canReportChatProjectMessage
import com.elroren.feature.chat.chatMessageActionAvailability
import com.elroren.feature.chat.effectiveChatShareSelectionMode
import com.elroren.feature.chat.handleChatScreenReactionClick
import com.elroren.feature.chat.rememberChatAttachmentInteractionHandlers
import com.elroren.feature.chat.rememberChatExecutionToolCallOverlayState
import com.elroren.feature.chat.rememberChatMessageActionIcons
import com.elroren.feature.chat.rememberChatMessageInteractionOverlayState
import com.elroren.feature.chat.withChatFeatureAccessPolicy
import com.elroren.feature.chat.withChatProjectReportPolicy
import com.elroren.feature.chat.ChatA2uiStateHolder
import com.elroren.feature.chat.ChatAgentPanelEntrySources
import com.elroren.feature.chat.ChatAgentSkillsTechnicalReporter
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatEventTracker
import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.chat.ChatHeaderMenuAction
import com.elroren.feature.chat.ChatInitialLoadOperation
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatLocalProjectPresentation
import com.elroren.feature.chat.ChatReadTechnicalReporter
import com.elroren.feature.chat.ChatScreenBottomBar
import com.elroren.feature.chat.ChatScreenContentTopBar
import com.elroren.feature.chat.ChatScreenProjectReportHost
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.chat.ChatTechnicalReporter
import com.elroren.feature.chat.ChatViewModel
import com.elroren.feature.chat.LocalChatA2uiUpgradePreloadActionRegistrar
import com.elroren.feature.chat.LocalChatListeningMinuteCardRenderer
import com.elroren.feature.chat.MessageList
import com.elroren.feature.chat.appendInputAttachment
import com.elroren.feature.chat.ProjectCollaborationSheet
import com.elroren.feature.chat.canOpenProjectCollaboration
import com.elroren.feature.chat.isWorkspaceChildConversation
import com.elroren.feature.chat.chatHeaderPresentation
import com.elroren.feature.chat.modelAccessUpgradeRequest
import com.elroren.feature.chat.modelQuotaUpgradeRequest
import com.elroren.feature.chat.multimodalModelAccessUpgradeRequest
import com.elroren.feature.chat.rememberChatAttachmentIcons
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.feature.chat.rememberChatMessageBubbleIcons
import com.elroren.feature.chat.rememberChatHeaderIcons
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.chat.rememberChatScreenInputAreaModel
import com.elroren.feature.chat.rememberProjectCollaborationState
import com.elroren.feature.chat.toInputAreaAttachment
import com.elroren.feature.listening.ListeningApplicationEntry
import com.elroren.feature.listening.ListeningTelemetryReporter
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.UsageTipsState
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The chat route's page: the session's chat view model, its header (back, search, the more menu
 * and its resource panels, agent panel entries, collaboration), its message list and its input
 * area, which sends through the same view model. Resource panels are not drawn here: the body
 * sets [resourcePanel] (and the retained schedule/email values) and the route renderer draws
 * the open panel over it.
 */
@Composable
internal fun CozeChatRouteBody(
    args: CozeChatRouteArgs,
    routeWorkspace: WorkspaceSummary?,
    routeWorkspaceId: String?,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    scope: CoroutineScope,
    skillTaskRedirectUrlCache: MutableMap<String, String>,
    runtime: CozeRuntimeDepend,
    openContentLink: (String, String) -> Unit,
    upgradeDialogHost: CozeUpgradeDialogHost,
    onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
    routeAgentProfile: AgentProfile?,
    effectiveAgentPanelRegistryProvider: AgentPanelRegistryProvider,
    currentUserId: String,
    enterpriseState: State<EnterpriseState?>,
    libraBindings: CozeLibraBindings?,
    initialContent: CozeComposerDraftHandoff.Content?,
    activeSessionSearchTarget: SessionSearchMessageTarget?,
    sessionSearchMessageNavigation: SessionSearchMessageNavigation,
    activeDeploymentPanelTarget: DeploymentPanelTarget?,
    deploymentPanelNavigation: DeploymentPanelNavigation,
    shareContract: ChatShareContract,
    listeningEntry: ListeningApplicationEntry?,
    chatTracker: ChatEventTracker,
    chatReadTechnicalReporter: ChatReadTechnicalReporter,
    initialLoadTechnicalReporter: ChatInitialLoadTechnicalReporter,
    initialLoadOperation: ChatInitialLoadOperation,
    initialContentPresented: MutableState<Boolean>,
    chatAgentSkillsTechnicalReporter: ChatAgentSkillsTechnicalReporter,
    chatTechnicalReporter: ChatTechnicalReporter,
    currentUserName: String,
    currentUserAvatarUrl: String,
    onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    onBack: () -> Unit,
    routeConversation: State<ConversationSummary?>,
    workspaceChildCreating: MutableState<Boolean>,
    routeAgentProfileRetryKey: MutableIntState,
    resourceBackRequestToken: MutableIntState,
    chatFilesDriveLocationStack: MutableState<List<DriveLocation>>,
    resourcePanel: MutableState<CozeChatResourcePanel?>,
    schedulePanelActivationToken: MutableState<Long>,
    retainedSchedulePanel: MutableState<CozeChatResourcePanel.Schedule?>,
    retainedEmailClawId: MutableState<String?>,
    retainedEmailAgentAvatarUrl: MutableState<String>,
    pluginRuntimeAccountSession: State<AccountSessionSnapshot>,
    pluginRuntimeSessionHost: CozeProductionPluginSessionHost?,
    localPluginDevelopmentLoader: CozePluginDevelopmentPackageLoader?,
    currentBrowserTask: State<BrowserTaskChanged?>,
    browserPluginPresentationHistory: BrowserPluginPresentationHistory,
    pluginRuntimePresentation: State<PluginRuntimePresentationSnapshot>,
    agentPanelRecentStore: AgentPanelRecentStore?,
    sessionPanelNoticeStore: SessionPanelNoticeStore?,
    trackingRouteContext: CozeTrackingRouteContext,
    scheduleDetailRequestToken: MutableState<Long>,
    chatIsRootUser: Boolean,
    chatCurrentUserLevel: Int?,
    a2uiAddDeviceAlert: MutableState<CozeA2uiAddDevicePolicyResult.ShowAlert?>,
    onA2uiUpgradeDialogPreloadActionsChanged: (Set<ChatA2uiOpenUpgradeDialogAction>) -> Unit,
    a2uiStateHolder: ChatA2uiStateHolder,
    featureAccessState: ChatFeatureAccessState?,
    chatProductReporter: (String, Map<String, String>) -> Unit,
    globalUnreadBadgeText: String?,
    onGlobalUnreadRefresh: () -> Unit,
    usageTipsState: StateFlow<UsageTipsState>,
    openInviteReward: () -> Unit,
    agentPanelHostCloseRequestId: Long,
    presentation: ChatLocalProjectPresentation?,
    bindPluginComposerModel: suspend (InputAreaModel) -> Unit,
    pageLifecycleState: State<CozeProductionPageLifecycleState>,
    routeAgentProfileResolution: MutableState<CozeAgentProfileResolution?>,
    appRecoveryState: State<CozeAppRecoveryState?>,
    listeningTelemetry: ListeningTelemetryReporter,
    agentOnboardingController: CozeAgentOnboardingController,
    projectOnboardingFilesRefreshToken: MutableIntState,
    draftActivationRequest: MutableState<ChatDraftActivationRequest>,
) {
    // Reading the State's value here makes the body recompose when the route conversation changes.
    // This value seeds the store's fallback and stands in for uiState.conversation while the store
    // has none.
    val routeConversationValue = routeConversation.value
    // A blank search project id becomes null, so "" and "   " both mean no project. Later calls
    // turn it back into "" with orEmpty() where a route needs a string.
    val attachmentProjectId = args.searchProjectId.takeIf(String::isNotBlank)
    // Kept per enterpriseState instance. The route's enterprise value wins, and the repository's
    // current state is read only while the route's value is null.
    val pluginEnterpriseState = remember(enterpriseState) {
        // Because this is a derived State, the agent panel loaders, the plugin openers and the
        // notice helpers that receive the State read the current enterprise value each time they
        // use it, not the value from this composition.
        derivedStateOf { enterpriseState.value ?: repositories.enterpriseRepository.state.value }
    }
    // One view model a session; the route conversation only seeds it.
    val store = remember(args.sessionId, repositories, effectiveAgentPanelRegistryProvider) {
        // The view model is rebuilt only when the session id, the repositories or the registry
        // provider change. Every other argument, such as the tracker, the reporters, the target
        // message and routeConversationValue, is captured at creation, so later changes to them do
        // not reach this store until one of those keys changes. Both agent panel sources are bound
        // invoke references over the same provider, user and enterprise State.
        ChatViewModel(
            sessionId = args.sessionId,
            attachmentProjectId = attachmentProjectId,
            repository = repositories.conversationRepository,
            skillRepository = repositories.skillRepository,
            tracker = chatTracker,
            initialTargetMessageId = args.targetMessageId,
            initialTargetMessageTimeMillis = args.targetMessageTimeMillis,
            agentPanelEntrySources = ChatAgentPanelEntrySources(
                cached = AgentPanelLoader(effectiveAgentPanelRegistryProvider, currentUserId, pluginEnterpriseState)::invoke,
                remote = AgentPanelRefresher(effectiveAgentPanelRegistryProvider, currentUserId, pluginEnterpriseState)::invoke,
            ),
            executionEnvironmentSources =
                repositories.conversationExecutionEnvironmentRepository.toChatExecutionEnvironmentSources(),
            onSendPreflightError = CozeToastManager::showText,
            onQuickReplySendError = CozeToastManager::showText,
            onA2uiSendError = CozeToastManager::showText,
            onA2uiActionError = CozeToastManager::showText,
            onMarkReadSuccess = onGlobalUnreadRefresh,
            readTechnicalReporter = chatReadTechnicalReporter,
            initialLoadTechnicalReporter = initialLoadTechnicalReporter,
            initialLoadOperation = initialLoadOperation,
            agentSkillsTechnicalReporter = chatAgentSkillsTechnicalReporter,
            technicalReporter = chatTechnicalReporter,
            shareQuery = shareContract.shareQuery,
            deferNonInitialWorkUntilContentPresented = true,
            actionExecution = repositories.actionExecution,
            routeConversationFallback = routeConversationValue,
        )
    }
    // Keyed on the store, so a replaced store is closed when its successor takes over and the last
    // one is closed when the body leaves composition. Without this, each session change would
    // leave the previous store open.
    DisposableEffect(store) {
        onDispose { store.close() }
    }
    // The store's state is collected only while the lifecycle is at least started. In the
    // background the last value stays on screen, and collection resumes on return.
    val storeUiState by store.uiState.collectAsStateWithLifecycle()
    // The route's feature access (agent email entry, chat log share) joins the state the header
    // menu and the share selection read.
    val uiState = featureAccessState?.let { storeUiState.copy(featureAccessState = it) } ?: storeUiState
    // This falls back to the route's summary while the store has no conversation, for example
    // before the first load. Most header, list and panel logic below reads this merged value.
    val conversation = uiState.conversation ?: routeConversationValue
    // This scope belongs to this composition and is cancelled when the body leaves. The attachment
    // append and the input model run here. Work that must outlive the screen, such as project
    // creation, upgrade dialogs and link opening, uses the caller's scope.
    val storeScope = rememberCoroutineScope()
    // Coroutines launched on the caller's scope can finish after a recomposition. Reading navigate
    // through this updated State makes them call the latest navigate rather than the one captured
    // when they started.
    val currentNavigate by rememberUpdatedState(navigate)

    // A session search result for this session moves the list to its message once.
    LaunchedEffect(activeSessionSearchTarget) {
        // A cleared target does nothing. The effect re-runs only when the target object changes,
        // so the same target is never applied twice.
        val target = activeSessionSearchTarget ?: return@LaunchedEffect
        // A target that belongs to another session is neither opened nor consumed. It stays with
        // the navigation holder for its own session.
        if (target.sessionId == args.sessionId) {
            // The list is moved to the message first, and then the request is consumed by its id.
            // The holder can then clear exactly this request and leave any newer one in place.
            store.openMessageTarget(target.messageId, target.createdAtMillis)
            sessionSearchMessageNavigation.consume(target.requestId)
        }
    }

    // A missing conversation counts as a non-project session. Collaboration, the project report
    // target and the input area's project flag then stay off.
    val isProjectSession = conversation?.kind == ConversationKind.Project
    // The project id is null outside project sessions. A banned project marks the repository
    // unavailable, so the collaboration state is given no usable backend while the ban holds.
    val collaborationState = rememberProjectCollaborationState(
        projectId = if (isProjectSession) conversation?.id?.value else null,
        repository = repositories.deviceRepository,
        repositoryAvailable = !uiState.isProjectBanned,
        onShowError = CozeToastManager::showError,
    )
    // Remembered per session id, so moving to another session always starts with the sheet closed.
    var collaborationOpen by remember(args.sessionId) { mutableStateOf(false) }
    // The messages picked for a project report; null while no report is open.
    var reportMessageIds by remember(args.sessionId) { mutableStateOf<List<String>?>(null) }
    // This holder starts as null and is filled after the input model exists. It is keyed on the
    // store, so a new store starts with an empty holder until the assignment below runs again.
    val attachmentModel = remember(store) { mutableStateOf<InputAreaModel?>(null) }
    val platformActions = rememberChatPlatformActions(
        onAttachment = { candidate ->
            storeScope.launch {
                // Attachments that arrive before the input model exists are dropped.
                val model = attachmentModel.value ?: return@launch
                // The model is read when the coroutine runs, not when the callback was created, so
                // an attachment picked after the first composition reaches the current model.
                model.appendInputAttachment(candidate.toInputAreaAttachment())
            }
        },
        onShowError = CozeToastManager::showError,
    )
    // A handed-over composer draft wins; else the route's initial text fills the input.
    val initialInputAreaDraft = remember(args.sessionId) {
        // Example: with no handed-over draft and initialInput "hi", the draft holds one text
        // segment with id "initial-input" and text "hi". With initialInput "  ", it is an empty
        // InputDraft. Because it is keyed on the session id, later changes to the initial input in
        // the same session are ignored.
        initialContent?.draft
            ?: args.initialInput.takeIf(String::isNotBlank)
                ?.let { InputDraft(bodySegments = listOf(InputSegment.Text(id = "initial-input", text = it))) }
            ?: InputDraft()
    }
    // Rebuilt only when runtime.kv is a different instance, so skill drafts keep using the same
    // storage across recompositions.
    val skillLocalStorage = remember(runtime.kv) { CozeKeyValueDraftPersistenceStorage(runtime.kv) }
    // The dialog is shown on the caller's scope, so it is not cancelled with this composition. The
    // skill panel's product benefits, the model access and quota errors and the A2UI buttons all
    // share this path.
    val openUpgradeDialog: (UpgradeDialogRequest) -> Unit = { request ->
        scope.launch { showUpgradeDialog(upgradeDialogHost, request) }
    }
    // The input area model gets its flags from the current composition. The composer is disabled
    // while the project is banned. Usage tips show only after the first content was presented. The
    // page counts as active only in the Active lifecycle state. A missing agent framework is
    // checked as "". The meeting listen entry and its enabled flag both follow whether a listening
    // entry exists, while active and the notice stay false. The enterprise and personal space
    // flags are always opposite, read from the enterprise State during this composition.
    val inputAreaModel = rememberChatScreenInputAreaModel(
        store = store,
        storeScope = storeScope,
        sessionId = args.sessionId,
        initialInputAreaDraft = initialInputAreaDraft,
        skillLocalStorage = skillLocalStorage,
        skillRepository = repositories.skillRepository,
        conversationRepository = repositories.conversationRepository,
        // The chat's skill panel: case links resolve through the route's redirect cache (the panel
        // gives a case's url and the skill's name, no product id), upgrades preload on the route.
        chatCapability = cozeChatSkillUiCapability(
            onOpenDetail = { productId -> navigate(CozeRoutes.skillDetail(productId)) },
            onOpenTaskUrl = { url, _ ->
                scope.launch { openSkillCaseLink(skillTaskRedirectUrlCache, url, runtime, "", navigate, openContentLink) }
            },
            onOpenMySkills = { navigate(cozeSkillRootRoute(SkillRootTab.Mine)) },
            onOpenDeviceCreate = { navigate(CozeRoutes.DeviceCreate) },
            isEnterpriseAccount = pluginEnterpriseState.value.isEnterprise,
            isPersonalSpace = !pluginEnterpriseState.value.isEnterprise,
            onOpenProductBenefitUpgrade = openUpgradeDialog,
            onProductBenefitPreloadRequestsChanged = onProductBenefitPreloadRequestsChanged,
            repositories = repositories,
            runtime = runtime,
        ),
        currentUserId = currentUserId,
        currentUserLevel = chatCurrentUserLevel,
        repository = repositories.conversationRepository,
        deviceRepository = repositories.deviceRepository,
        modelSelectSupported = libraBindings?.modelSelectEnabled,
        currentAgentId = conversation?.agentId,
        collaborationState = collaborationState,
        platformActions = platformActions,
        isProjectSession = isProjectSession,
        isLocalDeviceAgent = conversation?.agentDeployType == ConversationAgentDeployType.Local,
        thirdPartyAgentRestrictsSkillSelection = isThirdPartyAgentFramework(conversation?.agentFramework ?: ""),
        useMeetingListenEntry = listeningEntry != null,
        meetingListenEnabled = listeningEntry != null,
        meetingListenActive = false,
        localProjectDisconnected = presentation?.disconnected == true,
        usageTipsState = usageTipsState,
        usageTipsVisible = initialContentPresented.value,
        composerEnabled = !uiState.isProjectBanned,
        pageActive = pageLifecycleState.value == CozeProductionPageLifecycleState.Active,
        draftActivationRequest = draftActivationRequest.value,
        showMeetingListenNotice = false,
        onNavigateToMeetingListenSettings = null,
        onNavigateToListeningDocuments = null,
        onShowText = CozeToastManager::showText,
        onShowError = CozeToastManager::showError,
        onUsageTipsAction = { openInviteReward() },
        onTrackInputArea = chatProductReporter,
        onInaccessibleModel = { option -> openUpgradeDialog(modelAccessUpgradeRequest(option)) },
        onInaccessibleMultimodalModel = { option -> openUpgradeDialog(multimodalModelAccessUpgradeRequest(option)) },
        onModelQuotaExhausted = { click -> openUpgradeDialog(modelQuotaUpgradeRequest(click.model)) },
    )
    // The holder is updated on every composition, so the platform attachment callback always finds
    // the model built by the most recent pass.
    attachmentModel.value = inputAreaModel
    // The handed-over composer's attachments join the input once.
    LaunchedEffect(inputAreaModel, initialContent) {
        // This effect runs again when either the input model or the handed-over content changes. A
        // new model from a new store therefore receives the same attachments again, while plain
        // recompositions add nothing.
        initialContent?.attachments?.forEach { attachment ->
            inputAreaModel.appendInputAttachment(attachment.toInputAreaAttachment())
        }
    }
    // The plugin composer follows this session's input model.
    LaunchedEffect(inputAreaModel) {
        // The binding runs in the effect's coroutine. When the input model changes, the previous
        // binding's coroutine is cancelled before the new model is bound.
        bindPluginComposerModel(inputAreaModel)
    }

    // The workspace id comes from the route if it has one, and otherwise from the summary when
    // that value is not blank. Example: a route with no workspace id and a summary whose
    // workspaceId is "ws1" uses "ws1". A summary whose workspaceId is "" takes the else branch.
    val createProject: (ConversationSummary?) -> Unit = { summary ->
        // The header's new conversation in a workspace child creates a sibling child of its workspace.
        val workspaceId = routeWorkspaceId ?: summary?.workspaceId?.takeIf(String::isNotBlank)
        if (summary != null && workspaceId != null && isWorkspaceChildConversation(summary)) {
            // The creating flag is set to true before the coroutine starts, so a second tap in the
            // same frame finds it set and starts nothing. The flag's MutableState is handed to the
            // helper along with the latest navigate.
            if (!workspaceChildCreating.value) {
                workspaceChildCreating.value = true
                scope.launch {
                    createWorkspaceChildAndNavigate(repositories, workspaceId, summary, currentNavigate, runtime, workspaceChildCreating)
                }
            }
        } else {
            // Any other case goes through the create-project action with the summary's name, or
            // "", and no drive binding. Only a failure whose exception has a message produces a
            // toast. Success and message-less failures show nothing here.
            scope.launch {
                CozeChatRouteCreateProjectAction(runtime, repositories, currentNavigate)(summary, summary?.name.orEmpty(), null)
                    .exceptionOrNull()?.message?.let(CozeToastManager::showText)
            }
        }
    }
    // Selected messages and A2UI cards create their project through the name panel.
    val projectCreationState = rememberChatProjectCreationState(args.sessionId)
    // The name panel's callbacks run the same create-project action as the header. Unlike the
    // header path, they pass the chosen name and binding through.
    val projectCreationCallbacks = chatProjectCreationCallbacks(
        state = projectCreationState,
        coroutineScope = scope,
        onCreateProject = { summary, name, binding -> CozeChatRouteCreateProjectAction(runtime, repositories, currentNavigate)(summary, name, binding) },
        onShowText = CozeToastManager::showText,
    )
    // The agent's recently opened panels lead the header's panel entries.
    var recentPanelIds by remember(args.sessionId) { mutableStateOf(emptyList<String>()) }
    // This reloads when the store, the user or the conversation's agent changes. Without a store
    // the list stays as it is, empty for a new session.
    LaunchedEffect(agentPanelRecentStore, currentUserId, conversation?.agentId) {
        val recentStore = agentPanelRecentStore ?: return@LaunchedEffect
        // The enterprise state is passed as a lambda, so the loader reads it when it runs rather
        // than when this composition ran.
        recentPanelIds = AgentPanelRecentLoader(currentUserId, { pluginEnterpriseState.value }, recentStore)
            .load(conversation)
    }
    // The opened panel moves to the front without duplicates. Example: [b, a, c] with a opened
    // becomes [a, b, c]. The header sees the new order at once. Saving runs on the caller's scope,
    // and only when a recent store exists.
    val recordRecentPanel: (String, ConversationSummary?) -> Unit = { panelId, summary ->
        val ids = listOf(panelId) + recentPanelIds.filter { it != panelId }
        recentPanelIds = ids
        agentPanelRecentStore?.let { recentStore ->
            scope.launch { saveAgentPanelRecent(currentUserId, pluginEnterpriseState, recentStore, summary, ids) }
        }
    }
    // A2UI buttons register their upgrade dialogs while shown, so the host can preload them.
    val currentOnA2uiPreloadActionsChanged by rememberUpdatedState(onA2uiUpgradeDialogPreloadActionsChanged)
    // A plain map, not snapshot state, so count changes do not cause recomposition. Only the
    // callback below tells the host. It is cleared per session through its remember key.
    val a2uiPreloadActionCounts = remember(args.sessionId) { mutableMapOf<ChatA2uiOpenUpgradeDialogAction, Int>() }
    // The registrar is remembered with the map, so every A2UI button in this session sees the same
    // instance through the composition local.
    val a2uiPreloadRegistrar: (ChatA2uiOpenUpgradeDialogAction, Boolean) -> Unit = remember(a2uiPreloadActionCounts) {
        { action, shown ->
            val count = (a2uiPreloadActionCounts[action] ?: 0) + if (shown) 1 else -1
            // Only actions with a positive count stay in the map. Its key set is therefore exactly
            // the set of upgrade dialogs that at least one shown button still needs.
            if (count > 0) a2uiPreloadActionCounts[action] = count else a2uiPreloadActionCounts.remove(action)
            // A copy of the key set is reported after every change, including changes that leave
            // the set the same. The host never holds the live map.
            currentOnA2uiPreloadActionsChanged(a2uiPreloadActionCounts.keys.toSet())
        }
    }
    // The search route gets an empty claw id when the conversation has no agent. The project id is
    // passed unchanged, blank or not, unlike attachmentProjectId.
    val openSearch: () -> Unit = {
        navigate(
            CozeRoutes.sessionSearch(
                sessionId = args.sessionId,
                clawId = conversation?.agentId.orEmpty(),
                projectId = args.searchProjectId,
                sessionType = args.searchSessionType,
                isVideo = args.searchIsVideo,
            ),
        )
    }
    // This one mapping serves the header menu, built-in agent panel entries and the tool call
    // overlay. File, Schedule, Email and BackgroundTask only write panel state for the caller to
    // draw, while the others navigate.
    val openResourceAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit = { action, summary ->
        when (action) {
            // Settings open for the route's session id, not for the summary passed in.
            ChatHeaderMenuAction.ConversationSettings -> navigate(CozeRoutes.conversationSettings(args.sessionId))
            // As in the chat header, a new conversation goes through the create-project action.
            ChatHeaderMenuAction.NewConversation -> createProject(summary)
            // A summary with no project brief route opens nothing.
            ChatHeaderMenuAction.ProjectBrief -> cozeHeaderProjectBriefRoute(summary)?.let(navigate)
            ChatHeaderMenuAction.Search -> openSearch()
            // The file panel gets the drive location stack, the back request token and the agent
            // profile retry key as shared states, so its navigation survives recomposition of this
            // body.
            ChatHeaderMenuAction.File -> openChatFiles(
                args,
                routeWorkspace,
                runtime,
                routeAgentProfile,
                routeAgentProfileRetryKey,
                resourceBackRequestToken,
                chatFilesDriveLocationStack,
                resourcePanel,
                summary,
            )
            // A menu-opened schedule carries no detail request, so the panel's detail token
            // becomes 0.
            ChatHeaderMenuAction.Schedule -> openChatSchedule(
                args = args,
                conversation = summary,
                routeAgentProfile = routeAgentProfile,
                detailRequestToken = null,
                schedulePanelActivationToken = schedulePanelActivationToken,
                retainedSchedulePanel = retainedSchedulePanel,
                resourcePanel = resourcePanel,
            )
            // The email panel opens only for a non-blank agent id. A conversation without an agent
            // makes the menu item do nothing.
            ChatHeaderMenuAction.Email -> {
                val clawId = summary?.agentId?.takeIf(String::isNotBlank)
                if (clawId != null) {
                    // The claw id and avatar are kept in the caller's retained states alongside
                    // the panel value, so the caller can keep showing the email panel's data
                    // outside resourcePanel.
                    retainedEmailClawId.value = clawId
                    retainedEmailAgentAvatarUrl.value = summary?.avatarUrl.orEmpty()
                    resourcePanel.value = CozeChatResourcePanel.Email(clawId)
                }
            }
            // The process panel opens only when a session id can be resolved from the route's
            // session and the summary. Otherwise the panel state is left unchanged.
            ChatHeaderMenuAction.BackgroundTask ->
                resolveChatProcessPanelSessionId(args.sessionId, summary)?.let {
                    resourcePanel.value = CozeChatResourcePanel.Process(it)
                }
        }
    }

    // Panels the agent gained since they were last seen carry the header's notice dot until opened.
    var noticePanelIds by remember(args.sessionId) { mutableStateOf(emptySet<String>()) }
    // This re-runs when the store, the conversation or the store's panel entries change. The
    // notice set is therefore recomputed whenever the agent's entry list changes, and it stays
    // empty without a store.
    LaunchedEffect(sessionPanelNoticeStore, conversation, uiState.agentPanelEntries) {
        val noticeStore = sessionPanelNoticeStore ?: return@LaunchedEffect
        noticePanelIds = materializeSessionPanelNotices(
            currentUserId, noticeStore, pluginEnterpriseState, conversation, uiState.agentPanelEntries,
        )
    }
    // Each entry gets its notice dot from the local notice set, so opening a panel clears its dot
    // on the next composition, before the acknowledgment is saved.
    val headerPresentation = chatHeaderPresentation(
        uiState = uiState.copy(
            agentPanelEntries = uiState.agentPanelEntries.map { it.copy(showNoticeDot = it.id in noticePanelIds) },
        ),
        projectBriefRouteAvailable = cozeHeaderProjectBriefRoute(conversation) != null,
        recentPanelIds = recentPanelIds,
        workspaceName = routeWorkspace?.name.orEmpty(),
    )
    // The agent or project onboarding opens the conversation's history; it decides itself
    // whether the conversation has one.
    val onboardingContent = remember(scope, repositories, chatTracker, agentOnboardingController) {
        // The panel, token and stack states are passed as the same MutableState objects the route
        // uses, so the onboarding content writes the states the caller reads. They are not
        // remember keys because those objects do not change.
        CozeChatRouteOnboardingContent(
            scope,
            repositories,
            chatTracker,
            agentOnboardingController,
            resourcePanel,
            projectOnboardingFilesRefreshToken,
            chatFilesDriveLocationStack,
            draftActivationRequest,
            resourceBackRequestToken,
        )
    }
    // The attachment, markdown and bubble icons are created once and shared by the message list
    // and the project report host.
    val attachmentIcons = rememberChatAttachmentIcons()
    val markdownIcons = rememberChatMarkdownIcons()
    val bubbleIcons = rememberChatMessageBubbleIcons()
    // The first commit's chat screen pieces: the message actions menu, attachment references,
    // tool calls and the execution environment panel.
    val messageInteractionState = rememberChatMessageInteractionOverlayState()
    // Both the list's single tool call taps and its grouped tool call taps open this one overlay
    // state.
    val toolCallState = rememberChatExecutionToolCallOverlayState()
    // Remembered per session id, so a new session always starts with the environment panel closed.
    var environmentPanelOpen by remember(args.sessionId) { mutableStateOf(false) }
    // Sharing mode is derived from the store flag together with feature access, so sharing that
    // feature access turns off also leaves selection mode.
    val sharingMode = effectiveChatShareSelectionMode(uiState.isSharingMode, uiState.featureAccessState)
    // Any one of the three modes puts the list into selection. Taps, long presses and reactions
    // check this flag.
    val selectionMode = sharingMode || uiState.isProjectSelectionMode || uiState.isReportSelectionMode
    // Rebuilt on each composition from the feature access state and then the conversation's report
    // rules. The menu, the overlays and the risk report all read this same policy.
    val actionPolicy = ChatMessageActionPolicy().withChatFeatureAccessPolicy(uiState.featureAccessState)
        .withChatProjectReportPolicy(conversation)
    // The image route is tried first and the file route second. If both give null, the tap opens
    // nothing. A missing project id is passed as "".
    val openAttachment: (ChatAttachmentRoute) -> Unit = { attachment ->
        (cozeChatAttachmentImageRoute(attachment, args.sessionId, "chat_file", ClawImageActionPolicy.Chat, projectId = attachmentProjectId.orEmpty())
            ?: cozeChatAttachmentFileRoute(attachment, args.sessionId, attachmentProjectId.orEmpty()))?.let(navigate)
    }
    // Links open on the caller's scope because the opener may leave the screen before it finishes.
    val openMarkdownLink: (String) -> Unit = { url ->
        scope.launch { CozeMarkdownLinkOpener(url, navigate, runtime, openContentLink, repositories) }
    }
    // For a valid request the token goes up before the panel is built. Example: token 3 becomes 4,
    // and the panel carries 4, so asking for the same schedule twice still gives a new request.
    // When the request cannot be built, nothing opens and the token stays.
    val openScheduleDetail: (String, String?) -> Unit = { scheduleId, agentId ->
        val request = chatExecutionScheduleDetailRequest(scheduleId, agentId)
        if (request != null) {
            // This is a snapshot write followed by a read on the same thread, so the call below
            // sees the new value.
            scheduleDetailRequestToken.value = scheduleDetailRequestToken.value + 1
            openChatSchedule(
                args = args,
                conversation = conversation,
                routeAgentProfile = routeAgentProfile,
                detailRequestToken = scheduleDetailRequestToken.value,
                detailRequest = request,
                schedulePanelActivationToken = schedulePanelActivationToken,
                retainedSchedulePanel = retainedSchedulePanel,
                resourcePanel = resourcePanel,
            )
        }
    }
    // Report selection toggles the mark; outside sharing and project selection the menu opens.
    val onMessageLongPress: (ChatMessage, String, Offset) -> Unit = { message, messageUiStateKey, offset ->
        val availability = chatMessageActionAvailability(message, conversation)
        val messagePolicy = actionPolicy.copy(
            allowReport = actionPolicy.allowReport && canReportChatProjectMessage(conversation, message),
        )
        if (uiState.isReportSelectionMode) {
            // In report mode a long press only toggles the message's report mark. The action menu
            // never opens there.
            store.toggleReportMessage(message)
        } else if (!sharingMode && !uiState.isProjectSelectionMode) {
            // The menu opens only when the availability, the message's own policy, the quick
            // replies, agent sessions, reactions and selection mode allow it. Report permission
            // for this message needs both the policy and the per-message check.
            if (canOpenChatMessageActionMenu(
                    availability,
                    messagePolicy,
                    uiState.quickReplyOptions.isNotEmpty(),
                    headerPresentation.sessionType == ChatSessionType.Agent,
                    uiState.reactionOptions.isNotEmpty(),
                    selectionMode,
                )
            ) {
                // Reaction options are requested before the menu opens, and only when the message
                // can take reactions and the policy allows them.
                if (availability.canReact && messagePolicy.allowReactions) store.loadReactionOptions()
                // The menu is anchored at the press offset and tied to the list's UI state key,
                // which the list reads back through actionMessageUiStateKey.
                messageInteractionState.openActionMenu(message, offset, messageUiStateKey)
            }
        } else {
            // In sharing mode and in project selection mode a long press toggles the share
            // selection. Project selection uses the share set.
            store.toggleShareMessage(message)
        }
    }
    // The A2UI cards' actions, with the route's own panel, device and points handlers.
    val a2uiActionHandlers = chatA2uiScreenActionHandlers(
        viewModel = store,
        technicalReporter = chatTechnicalReporter,
        onCopyText = platformActions.copyText,
        onShowText = CozeToastManager::showText,
        onShowError = CozeToastManager::showError,
        onGotoProject = { action -> cozeA2uiProjectRoute(action)?.let(navigate) },
        onCreateProjectFromMessages = { messageIds, projectName, complete ->
            projectCreationCallbacks.onCreateProjectFromMessages(conversation, messageIds, projectName, complete)
        },
        onOpenScheduleDetail = { scheduleId -> openScheduleDetail(scheduleId, null) },
        onOpenAttachment = openAttachment,
        onOpenUrl = openMarkdownLink,
        onOpenPluginPanel = { action ->
            scope.launch {
                // Opening happens on the caller's scope. The helper gets both the current
                // conversation value and the route's conversation State, together with the account
                // and enterprise States, which it reads when it runs.
                openA2uiPluginPanel(
                    action,
                    conversation,
                    routeConversation,
                    args,
                    currentUserId,
                    pluginRuntimeSessionHost,
                    localPluginDevelopmentLoader,
                    repositories,
                    runtime,
                    pluginRuntimeAccountSession,
                    pluginEnterpriseState,
                )
            }
        },
        onOpenAddDeviceDialog = { action ->
            when (
                val result = resolveCozeA2uiAddDevicePolicy(
                    action,
                    pluginEnterpriseState.value,
                    chatIsRootUser,
                    chatCurrentUserLevel,
                )
            ) {
                is CozeA2uiAddDevicePolicyResult.ShowAlert -> a2uiAddDeviceAlert.value = result
                is CozeA2uiAddDevicePolicyResult.Navigate -> navigate(CozeRoutes.DeviceCreate)
            }
        },
        onOpenProjectBriefPanel = { cozeHeaderProjectBriefRoute(conversation)?.let(navigate) },
        onOpenMeetingSummaryPanel = { meetingId, _ ->
            openMarkdownLink(cozeA2uiMeetingSummaryUrl(repositories.cozeWebBaseUrl, meetingId, args.sessionId))
        },
        onOpenPointsModal = { scope.launch { openPointsUpgradeDialog(upgradeDialogHost) } },
        onOpenUpgradeDialog = { action -> openUpgradeDialog(action.toUpgradeDialogRequest()) },
    )
    // The column fills the screen with the theme's bg1 background. The top bar and the bottom bar
    // keep their own heights, and the box below takes the rest.
    Column(modifier = Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg1)) {
        // The header's more button always goes to conversation settings. Its menu items go through
        // openResourceAction, and collaboration opens only the local sheet flag.
        ChatScreenContentTopBar(
            uiState = uiState,
            store = store,
            presentation = headerPresentation,
            icons = rememberChatHeaderIcons(),
            localProject = presentation,
            canOpenCollaboration = canOpenProjectCollaboration(collaborationState.collaboration),
            globalUnreadBadgeText = globalUnreadBadgeText,
            unavailable = uiState.isProjectBanned,
            topBarContent = null,
            onRequestDismissKeyboard = {},
            onBack = onBack,
            onOpenSearch = openSearch,
            onOpenMore = { navigate(CozeRoutes.conversationSettings(args.sessionId)) },
            onCreateProject = createProject,
            onOpenCollaboration = { collaborationOpen = true },
            onOpenHeaderMenuAction = openResourceAction,
            onOpenAgentPanel = { entry, summary ->
                val builtin = entry.builtinAction
                recordRecentPanel(entry.id, summary)
                if (entry.id in noticePanelIds && sessionPanelNoticeStore != null) {
                    // The dot is removed locally first so the header updates at once. The
                    // acknowledgment is saved in the background, and only when a notice store
                    // exists.
                    noticePanelIds = noticePanelIds - entry.id
                    scope.launch {
                        // The summary and entry passed to the acknowledgment are those of the tap,
                        // not of a later recomposition.
                        acknowledgeSessionPanelNotice(currentUserId, pluginEnterpriseState, sessionPanelNoticeStore, summary, entry)
                    }
                }
                when {
                    // A built-in entry is handled like its header menu item, even when the summary
                    // is null. Plugin paths need a summary.
                    builtin != null -> openResourceAction(builtin, summary)
                    // With a local development loader, the entry opens through the chat header
                    // plugin path. Any pending deployment panel target is passed in so that open
                    // can use it.
                    summary != null && localPluginDevelopmentLoader != null -> scope.launch {
                        openPluginRuntimeEntryFromChatHeader(
                            entry,
                            summary,
                            activeDeploymentPanelTarget,
                            args,
                            currentUserId,
                            pluginRuntimeSessionHost,
                            localPluginDevelopmentLoader,
                            repositories,
                            runtime,
                            pluginRuntimeAccountSession,
                            pluginEnterpriseState,
                        )
                        // The deployment target is consumed only after opening returns in the same
                        // coroutine. A failed open that throws never reaches this call.
                        activeDeploymentPanelTarget?.let { deploymentPanelNavigation.consume(it.requestId) }
                    }
                    // Without a local loader, the remote plugin path opens with no session loader.
                    // An active deployment target supplies the payload and caller id and uses the
                    // "deployment" presentation key. Otherwise the key is "chat_header", and an
                    // existing presentation is replaced either way.
                    summary != null -> scope.launch {
                        openPluginRuntimeEntry(
                            args = args,
                            organizationId = currentUserId,
                            pluginSessionHost = pluginRuntimeSessionHost,
                            pluginSessionLoader = null,
                            repositories = repositories,
                            runtimeDepend = runtime,
                            accountState = pluginRuntimeAccountSession,
                            enterpriseState = pluginEnterpriseState,
                            panel = entry,
                            timeline = summary,
                            payload = activeDeploymentPanelTarget?.activationPayload,
                            callerPresentationId = activeDeploymentPanelTarget?.activationKey,
                            presentationReplaceExisting = true,
                            presentationMode = null,
                            presentationKey = if (activeDeploymentPanelTarget != null) "deployment" else "chat_header",
                        )
                        // As on the local path, the target is consumed only after the open call
                        // returns.
                        activeDeploymentPanelTarget?.let { deploymentPanelNavigation.consume(it.requestId) }
                    }
                    else -> Unit
                }
            },
            onOpenProjectBriefPanel = { cozeHeaderProjectBriefRoute(conversation)?.let(navigate) },
            onOpenExecutionEnvironmentPanel = {
                when (uiState.executionEnvironment.mode) {
                    // In fixed cloud mode the panel never opens. Only a fixed toast text is shown.
                    ChatExecutionEnvironmentMode.FixedCloud -> CozeToastManager.showText("多人项目中 Agent 任务默认在云端环境")
                    ChatExecutionEnvironmentMode.Switchable, ChatExecutionEnvironmentMode.FixedDevice -> {
                        // A failed environment is retried as the panel opens.
                        if (uiState.executionEnvironment.status == ChatExecutionEnvironmentStatus.Error) {
                            // The retry starts before the flag is set, so the panel opens on the
                            // retrying environment state rather than on the stale error.
                            store.retryExecutionEnvironment()
                        }
                        environmentPanelOpen = true
                    }
                    // A hidden environment ignores the tap completely.
                    ChatExecutionEnvironmentMode.Hidden -> Unit
                }
            },
            onA2uiShowMessage = CozeToastManager::showText,
            onTrackProductEvent = { event -> chatProductReporter(event.name, event.properties) },
        )
        // The weight makes the message list take all the height between the two bars.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The slot is rebuilt only when the telemetry, the args, the scope or navigate change,
            // so cards keep one renderer across recompositions.
            val listeningMinuteCard = remember(listeningTelemetry, args, scope, navigate) {
                ChatListeningMinuteCardSlot(listeningTelemetry, args, scope, navigate)
            }
            // These locals reach every message in the list. A collab risk report sets the report
            // selection to one message id, which opens the project report host below.
            CompositionLocalProvider(
                LocalChatA2uiUpgradePreloadActionRegistrar provides a2uiPreloadRegistrar,
                LocalChatListeningMinuteCardRenderer provides { card -> listeningMinuteCard(card) },
                LocalChatCollabRiskReport provides rememberChatCollabRiskReport(actionPolicy.allowReport) { message ->
                    reportMessageIds = listOf(message.id.value)
                },
            ) {
                // The list reads most of its flags from uiState. Loading previous and next pages,
                // returning to the latest messages and target consumption all call into the store,
                // so paging state stays in the view model.
                MessageList(
                    messages = uiState.messages,
                    isLoading = uiState.isLoading,
                    initialLoadSucceeded = uiState.initialLoadSucceeded,
                    isLoadingPrevious = uiState.isLoadingPrevious,
                    canLoadPrevious = uiState.canLoadPreviousMessages,
                    hasConfirmedHistoryStart = uiState.hasConfirmedHistoryStart,
                    targetMessageId = uiState.targetMessageId,
                    attachmentIcons = attachmentIcons,
                    markdownIcons = markdownIcons,
                    messageBubbleIcons = bubbleIcons,
                    processingA2uiMessageIds = uiState.a2uiProcessingMessageIds,
                    assistantName = conversation?.name,
                    assistantAvatarUrl = conversation?.avatarUrl,
                    currentUserId = currentUserId,
                    currentUserName = currentUserName,
                    currentUserAvatarUrl = currentUserAvatarUrl,
                    loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
                    onLoadPrevious = store::loadPrevious,
                    textSelectionRequest = messageInteractionState.textSelectionRequest,
                    actionMessageUiStateKey = messageInteractionState.actionMessageUiStateKey,
                    isSelectionMode = selectionMode,
                    selectedMessageIds = if (uiState.isReportSelectionMode) {
                        // Report selection is kept as a list in the state and turned into a set
                        // for the list. The share selection is passed as it is.
                        uiState.selectedReportMessageIds.toSet()
                    } else {
                        uiState.selectedShareMessageIds
                    },
                    onOpenAttachment = openAttachment,
                    onOpenBackgroundTask = { taskId -> navigate(CozeRoutes.backgroundTask(args.sessionId, taskId)) },
                    onOpenMarkdownLink = openMarkdownLink,
                    onOpenExecutionScheduleDetail = openScheduleDetail,
                    onOpenExecutionToolCall = toolCallState::open,
                    onOpenExecutionToolCallGroup = toolCallState::open,
                    onReferenceAttachment = rememberChatAttachmentInteractionHandlers(store, inputAreaModel, openAttachment).reference,
                    onMessageLongPress = onMessageLongPress,
                    // A tap changes the selection only in a selection mode.
                    onTap = { message ->
                        if (uiState.isReportSelectionMode) {
                            // In report mode a tap toggles the report mark, just as a long press
                            // does.
                            store.toggleReportMessage(message)
                        } else if (sharingMode || uiState.isProjectSelectionMode) {
                            // Sharing and project selection toggle the share set. Outside every
                            // selection mode a tap does nothing here.
                            store.toggleShareMessage(message)
                        }
                    },
                    onReactionClick = { message, reaction ->
                        handleChatScreenReactionClick(
                            message = message,
                            reaction = reaction,
                            conversation = conversation,
                            isBatchSelectionMode = selectionMode,
                            hasTextSelection = messageInteractionState.textSelectionRequest != null,
                            viewModel = store,
                            onShowText = CozeToastManager::showText,
                            onShowError = CozeToastManager::showError,
                        )
                    },
                    onSenderClick = { message ->
                        val sender = message.senderInfo
                        if (sender != null && sender.id.isNotBlank()) {
                            // Only senders with a non-blank id navigate. The request names the
                            // chat avatar as its source and carries "" when there is no project.
                            onSenderClick(
                                ChatSenderNavigationRequest(
                                    senderType = sender.type,
                                    senderId = sender.id,
                                    fromSource = "chat_avatar",
                                    projectId = attachmentProjectId.orEmpty(),
                                    sessionId = args.sessionId,
                                ),
                            )
                        }
                    },
                    onCopySelectedText = platformActions.copyText,
                    onDismissTextSelection = messageInteractionState::dismissTextSelection,
                    onTargetMessageConsumed = store::consumeTargetMessage,
                    onMessageListAtBottomChanged = store::onMessageListAtBottomChanged,
                    onInitialContentPresented = {
                        initialContentPresented.value = true
                        store.onInitialContentPresented()
                    },
                    runtimeState = uiState.runtimeState,
                    conversation = conversation,
                    onCopyAgentMessage = platformActions.copyText,
                    onSelectQuickReply = { message, quickReply -> store.sendMessageQuickReply(message, quickReply) },
                    onRetryMessage = { message -> store.retryMessage(message) },
                    a2uiActionHandlers = a2uiActionHandlers,
                    a2uiStateHolder = a2uiStateHolder,
                    isLoadingNext = uiState.isLoadingNext,
                    canLoadNext = uiState.canLoadNextMessages,
                    messageWindowKind = uiState.messageWindowKind,
                    onLoadNext = store::loadNext,
                    onReturnToLatest = store::switchToMainMessages,
                    historyStartContent = { onboardingContent(conversation) },
                    readTechnicalReporter = chatReadTechnicalReporter,
                    technicalReporter = chatTechnicalReporter,
                )
            }
        }
        // Input is enabled only while the project is not banned and a local project is not
        // disconnected. A null presentation counts as connected. Confirming report ids opens the
        // report host.
        ChatScreenBottomBar(
            uiState = uiState,
            viewModel = store,
            inputAreaModel = inputAreaModel,
            hideBottomBar = false,
            onCopyText = platformActions.copyText,
            onShowText = CozeToastManager::showText,
            onShareMessage = shareContract.onShareMessage,
            onRequestCreateProjectFromMessages = projectCreationCallbacks.onRequestCreateProjectFromMessages,
            onReportMessageIdsConfirmed = { ids -> reportMessageIds = ids },
            isInputEnabled = !uiState.isProjectBanned && presentation?.disconnected != true,
            isInputVisible = true,
            backgroundColor = CozeTheme.colorScheme.bg1,
        )
    }

    // Emitted after the column. The action menu opened by a long press is drawn from the same
    // interaction state the list reads, and it uses the same policy.
    ChatMessageInteractionOverlays(
        state = messageInteractionState,
        uiState = uiState,
        viewModel = store,
        actionIcons = rememberChatMessageActionIcons(),
        actionPolicy = actionPolicy,
        sessionType = headerPresentation.sessionType,
        currentUserId = currentUserId,
        onRequestInputDismiss = {},
        onCopyText = platformActions.copyText,
        onShowText = CozeToastManager::showText,
        onShowError = CozeToastManager::showError,
        reporter = chatTechnicalReporter,
        onTrackProductEvent = { event -> chatProductReporter(event.name, event.properties) },
    )
    // Tool call cards reuse the header menu mapping and the schedule opener. A missing preview
    // image is drawn with a transparent painter instead of nothing.
    ChatExecutionToolCallOverlay(
        state = toolCallState,
        onOpenAttachment = openAttachment,
        summary = conversation,
        onOpenHeaderMenuAction = openResourceAction,
        onOpenScheduleDetail = openScheduleDetail,
        onOpenMarkdownLink = openMarkdownLink,
        onCopyText = platformActions.copyText,
        onCopied = { CozeToastManager.showText("复制成功") },
        loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) ?: ColorPainter(Color.Transparent) },
    )
    // Visibility comes only from the local flag. Dismissing clears it, and the panel works on the
    // same store and input model as the screen.
    ChatExecutionEnvironmentPanelHost(
        visible = environmentPanelOpen,
        state = uiState.executionEnvironment,
        icons = rememberChatHeaderIcons(),
        store = store,
        inputAreaModel = inputAreaModel,
        onDismiss = { environmentPanelOpen = false },
        onShowText = CozeToastManager::showText,
        onShowError = CozeToastManager::showError,
    )
    // There is a report target only in project sessions, as a space report on the project id. A
    // null selection means no report is open. Inside the report, attachment taps and references do
    // nothing.
    ChatScreenProjectReportHost(
        repository = repositories.reportRepository,
        target = conversation?.takeIf { isProjectSession }
            ?.let { ProjectReportTarget(type = ProjectReportType.Space, projectId = it.id.value) },
        selectedIds = reportMessageIds,
        messages = uiState.messages,
        assistantName = conversation?.name.orEmpty(),
        assistantAvatarUrl = conversation?.avatarUrl.orEmpty(),
        attachmentIcons = attachmentIcons,
        markdownIcons = markdownIcons,
        bubbleIcons = bubbleIcons,
        currentUserId = currentUserId,
        currentUserName = currentUserName,
        currentUserAvatarUrl = currentUserAvatarUrl,
        viewportSize = IntSize.Zero,
        loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) ?: ColorPainter(Color.Transparent) },
        loadVideoProjectFileMetadata = null,
        onLoadPrevious = store::loadPrevious,
        canLoadMore = uiState.canLoadPreviousMessages,
        isLoadingPrevious = uiState.isLoadingPrevious,
        onOpenAttachment = {},
        onReferenceAttachment = {},
        onShowText = CozeToastManager::showText,
        onShowError = CozeToastManager::showError,
        onDismiss = { reportMessageIds = null },
    )
    // The overlay's selection state follows the store's project selection mode. Creating from
    // messages uses an empty DriveCreationBinding when none was picked and navigates with the
    // latest navigate.
    ChatProjectCreationOverlay(
        state = projectCreationState,
        store = store,
        isSelecting = uiState.isProjectSelectionMode,
        coroutineScope = scope,
        onCreateProject = { summary, name, binding -> CozeChatRouteCreateProjectAction(runtime, repositories, currentNavigate)(summary, name, binding) },
        onCreateProjectFromMessages = { summary, messageIds, name, binding, complete ->
            scope.launch {
                // The project is created on the caller's scope with the summary's agent id, or "",
                // and the caller's completion callback is passed through.
                createProjectAndNavigate(
                    repositories, name, summary?.agentId.orEmpty(), messageIds, binding ?: DriveCreationBinding(), complete, currentNavigate,
                )
            }
        },
        projectCreationBindingPicker = null,
    )

    // The value is read into a local so the null check below lets it be used as non-null.
    val collaboration = collaborationState.collaboration
    // The sheet needs both the open flag and a loaded collaboration. A tap made before loading
    // finishes keeps the flag set, so the sheet appears once the collaboration arrives.
    if (collaborationOpen && collaboration != null) {
        // Inviting and sharing the link both follow the state's mutationsEnabled. Opening agents
        // closes the sheet first and then navigates only when the conversation has an id.
        ProjectCollaborationSheet(
            icons = rememberChatHeaderIcons(),
            loading = collaborationState.candidatesLoading,
            collaboration = collaboration,
            projectName = conversation?.name.orEmpty(),
            inviteCandidates = collaborationState.inviteCandidates,
            searchKeyword = collaborationState.searchKeyword,
            canShareInvite = collaborationState.mutationsEnabled,
            link = collaborationState.inviteLink,
            canShareLink = collaborationState.mutationsEnabled,
            onDismiss = { collaborationOpen = false },
            onOpenAgents = {
                collaborationOpen = false
                conversation?.id?.value?.let { navigate(CozeRoutes.projectAgents(it)) }
            },
            onBannedProjectAction = CozeToastManager::showText,
            onSearch = collaborationState::search,
            onInviteMember = collaborationState::invite,
            onCancelInvite = collaborationState::cancelInvite,
            onRemoveMember = collaborationState::remove,
            onLoadInviteLink = collaborationState::loadInviteLink,
            onCopyText = platformActions.copyText,
            onShareText = platformActions.shareText,
        )
    }
}

/**
 * Opens (and retains) the schedule panel for the session's agent or project; a conversation that
 * has no schedule target opens nothing.
 */
private fun openChatSchedule(
    args: CozeChatRouteArgs,
    conversation: ConversationSummary?,
    routeAgentProfile: AgentProfile?,
    detailRequestToken: Long?,
    detailRequest: ScheduleDetailRequest? = null,
    schedulePanelActivationToken: MutableState<Long>,
    retainedSchedulePanel: MutableState<CozeChatResourcePanel.Schedule?>,
    resourcePanel: MutableState<CozeChatResourcePanel?>,
) {
    // When no target can be resolved from the session, the route project, the conversation and the
    // route agent, the function returns before touching any token or panel state.
    val target = resolveChatScheduleTarget(
        currentSessionId = args.sessionId,
        routeProjectId = args.searchProjectId,
        conversation = conversation,
        fallbackClawId = routeAgentProfile?.id,
    ) ?: return
    // An agent target uses its own claw id. A project target uses the conversation's agent id, or
    // "" without a conversation.
    val clawId = when (target) {
        is ScheduleTarget.Agent -> target.clawId
        is ScheduleTarget.Project -> conversation?.agentId.orEmpty()
    }
    // A missing detail token becomes 0, which is the value menu-opened schedules carry.
    val panel = CozeChatResourcePanel.Schedule(
        clawId = clawId,
        target = target,
        currentSessionId = args.sessionId,
        initialDetailRequest = detailRequest,
        initialDetailRequestToken = detailRequestToken ?: 0L,
    )
    // The activation token moves forward on every open, so reopening the same panel still gives
    // the caller a new activation.
    schedulePanelActivationToken.value = nextSchedulePanelActivationToken(schedulePanelActivationToken.value)
    // The retained panel is written before the current one, so whenever the caller sees this panel
    // as current, the retained copy already matches it.
    retainedSchedulePanel.value = panel
    // Setting the current panel is what makes the caller draw the schedule over the chat.
    resourcePanel.value = panel
}
