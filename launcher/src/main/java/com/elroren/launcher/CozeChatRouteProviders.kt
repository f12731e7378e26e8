/*
 * Wraps the chat route's body in the composition locals it reads and hands it the route's
 * dependencies. An instance is built once with callbacks, plain values and state holders, then
 * called as a composable with the current local project presentation. Each call takes the HTTP
 * client from the repositories and remembers an image URL resolver for it. It then provides four
 * composition locals and renders CozeChatRouteBody inside them. State holders are passed on as the
 * same objects, so the body's writes land in state the builder of this instance also holds.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.file.DriveLocation
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatA2uiStateHolder
import com.elroren.feature.chat.ChatAgentSkillsTechnicalReporter
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatEventTracker
import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.chat.ChatImageUrlResolver
import com.elroren.feature.chat.ChatInitialLoadOperation
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatInputAreaDiagnostics
import com.elroren.feature.chat.LocalChatInputAreaDiagnostics
import com.elroren.feature.chat.ChatInputAreaInteractions
import com.elroren.feature.chat.LocalChatInputAreaInteractions
import com.elroren.feature.chat.ChatLocalProjectPresentation
import com.elroren.feature.chat.LocalChatImageUrlResolver
import com.elroren.feature.chat.ChatReadTechnicalReporter
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.chat.LocalChatTechnicalReporter
import com.elroren.feature.chat.ChatTechnicalReporter
import com.elroren.feature.listening.ListeningApplicationEntry
import com.elroren.feature.listening.ListeningTelemetryReporter
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.UsageTipsState
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoveryState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Bundles the chat route's inputs into one value that can be stored and rendered later. Because it
 * extends a composable function type, it fits wherever such a function is expected. Fields fall in
 * two groups. Plain values and callbacks are fixed at construction. State, MutableState and
 * MutableIntState holders, plus the usage-tips StateFlow, can change their contents without a new
 * instance. A changed plain value, such as globalUnreadBadgeText or agentPanelHostCloseRequestId,
 * reaches the body only after a new instance is constructed and invoked. chatInputAreaDiagnostics
 * and chatInputAreaInteractions reach the body only through composition locals, never as
 * arguments.
 */
internal class CozeChatRouteProviders(
    private val repositories: CozeProductionRepositories,
    private val chatInputAreaDiagnostics: ChatInputAreaDiagnostics,
    private val chatInputAreaInteractions: ChatInputAreaInteractions,
    private val chatTechnicalReporter: ChatTechnicalReporter,
    private val args: CozeChatRouteArgs,
    private val routeWorkspace: WorkspaceSummary?,
    private val routeWorkspaceId: String?,
    private val navigate: (String) -> Unit,
    private val scope: CoroutineScope,
    private val skillTaskRedirectUrlCache: MutableMap<String, String>,
    private val runtime: CozeRuntimeDepend,
    private val openContentLink: (String, String) -> Unit,
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
    private val routeAgentProfile: AgentProfile?,
    private val effectiveAgentPanelRegistryProvider: AgentPanelRegistryProvider,
    private val currentUserId: String,
    private val enterpriseState: State<EnterpriseState?>,
    private val libraBindings: CozeLibraBindings?,
    private val initialContent: CozeComposerDraftHandoff.Content?,
    private val activeSessionSearchTarget: SessionSearchMessageTarget?,
    private val sessionSearchMessageNavigation: SessionSearchMessageNavigation,
    private val activeDeploymentPanelTarget: DeploymentPanelTarget?,
    private val deploymentPanelNavigation: DeploymentPanelNavigation,
    private val shareContract: ChatShareContract,
    private val listeningEntry: ListeningApplicationEntry?,
    private val chatTracker: ChatEventTracker,
    private val chatReadTechnicalReporter: ChatReadTechnicalReporter,
    private val initialLoadTechnicalReporter: ChatInitialLoadTechnicalReporter,
    private val initialLoadOperation: ChatInitialLoadOperation,
    private val initialContentPresented: MutableState<Boolean>,
    private val chatAgentSkillsTechnicalReporter: ChatAgentSkillsTechnicalReporter,
    private val currentUserName: String,
    private val currentUserAvatarUrl: String,
    private val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    private val onBack: () -> Unit,
    private val routeConversation: State<ConversationSummary?>,
    private val workspaceChildCreating: MutableState<Boolean>,
    private val routeAgentProfileRetryKey: MutableIntState,
    private val resourceBackRequestToken: MutableIntState,
    private val chatFilesDriveLocationStack: MutableState<List<DriveLocation>>,
    private val resourcePanel: MutableState<CozeChatResourcePanel?>,
    private val schedulePanelActivationToken: MutableState<Long>,
    private val retainedSchedulePanel: MutableState<CozeChatResourcePanel.Schedule?>,
    private val retainedEmailClawId: MutableState<String?>,
    private val retainedEmailAgentAvatarUrl: MutableState<String>,
    private val pluginRuntimeAccountSession: State<AccountSessionSnapshot>,
    private val pluginRuntimeSessionHost: CozeProductionPluginSessionHost?,
    private val localPluginDevelopmentLoader: CozePluginDevelopmentPackageLoader?,
    private val currentBrowserTask: State<BrowserTaskChanged?>,
    private val browserPluginPresentationHistory: BrowserPluginPresentationHistory,
    private val pluginRuntimePresentation: State<PluginRuntimePresentationSnapshot>,
    private val agentPanelRecentStore: AgentPanelRecentStore?,
    private val sessionPanelNoticeStore: SessionPanelNoticeStore?,
    private val trackingRouteContext: CozeTrackingRouteContext,
    private val scheduleDetailRequestToken: MutableState<Long>,
    private val chatIsRootUser: Boolean,
    private val chatCurrentUserLevel: Int?,
    private val a2uiAddDeviceAlert: MutableState<CozeA2uiAddDevicePolicyResult.ShowAlert?>,
    private val onA2uiUpgradeDialogPreloadActionsChanged: (Set<ChatA2uiOpenUpgradeDialogAction>) -> Unit,
    private val a2uiStateHolder: ChatA2uiStateHolder,
    private val featureAccessState: ChatFeatureAccessState?,
    private val chatProductReporter: (String, Map<String, String>) -> Unit,
    private val globalUnreadBadgeText: String?,
    private val onGlobalUnreadRefresh: () -> Unit,
    private val usageTipsState: StateFlow<UsageTipsState>,
    private val openInviteReward: () -> Unit,
    private val agentPanelHostCloseRequestId: Long,
    private val bindPluginComposerModel: suspend (InputAreaModel) -> Unit,
    private val pageLifecycleState: State<CozeProductionPageLifecycleState>,
    private val routeAgentProfileResolution: MutableState<CozeAgentProfileResolution?>,
    private val appRecoveryState: State<CozeAppRecoveryState?>,
    private val listeningTelemetry: ListeningTelemetryReporter,
    private val agentOnboardingController: CozeAgentOnboardingController,
    private val projectOnboardingFilesRefreshToken: MutableIntState,
    private val draftActivationRequest: MutableState<ChatDraftActivationRequest>,
) : @Composable (ChatLocalProjectPresentation?) -> Unit {
    // Lets a built instance be called like a composable function, as providers(presentation).
    // presentation (null outside a local project) is the only input that can differ from call to
    // call; everything else comes from
    // the constructor.
    @Composable
    override operator fun invoke(presentation: ChatLocalProjectPresentation?) {
        // Read on every invocation, so the remember key below tracks whichever client the
        // repositories expose at this recomposition.
        val httpClient = repositories.httpClient
        // The resolver survives recompositions and is rebuilt only when httpClient is not equal to
        // the previous call's value. It is built from repositories as a whole but keyed on
        // httpClient alone. So if a new repositories object arrives with an equal client, the
        // resolver built from the earlier repositories stays in use. If the client changes, a
        // fresh resolver is created and the old one is simply dropped from the composition.
        val resolver: ChatImageUrlResolver = remember(httpClient) { ChatImageShortLinkResolver(repositories = repositories) }
        // Every composable below, including nested screens that never receive these objects as
        // parameters, can read the four values through the matching Local accessors. Code outside
        // this block sees whatever default or outer value those locals carry. The technical
        // reporter is provided here and also passed to the body as an argument, so both paths see
        // the same instance. Moving a provides entry out of this block would leave descendants
        // reading the outer value instead.
        CompositionLocalProvider(
            LocalChatInputAreaDiagnostics provides chatInputAreaDiagnostics,
            LocalChatInputAreaInteractions provides chatInputAreaInteractions,
            LocalChatImageUrlResolver provides resolver,
            LocalChatTechnicalReporter provides chatTechnicalReporter,
        ) {
                // Forwards every constructor field except the two input-area objects, plus
                // presentation, the only argument that comes from the call itself. Mutable holders
                // are the caller's own objects, for example resourcePanel, draftActivationRequest,
                // retainedSchedulePanel or the request tokens. Writes the body makes to them are
                // therefore visible to the caller. State values are read inside the body, not
                // here, so their changes recompose the body without re-running this invoke.
                // Suspend and plain callbacks such as bindPluginComposerModel, navigate and onBack
                // pass through unchanged. A new body dependency needs a constructor field here and
                // a matching argument in this call, because invoke has no other source for it.
                CozeChatRouteBody(
                    args = args,
                    routeWorkspace = routeWorkspace,
                    routeWorkspaceId = routeWorkspaceId,
                    repositories = repositories,
                    navigate = navigate,
                    scope = scope,
                    skillTaskRedirectUrlCache = skillTaskRedirectUrlCache,
                    runtime = runtime,
                    openContentLink = openContentLink,
                    upgradeDialogHost = upgradeDialogHost,
                    onProductBenefitPreloadRequestsChanged = onProductBenefitPreloadRequestsChanged,
                    routeAgentProfile = routeAgentProfile,
                    effectiveAgentPanelRegistryProvider = effectiveAgentPanelRegistryProvider,
                    currentUserId = currentUserId,
                    enterpriseState = enterpriseState,
                    libraBindings = libraBindings,
                    initialContent = initialContent,
                    activeSessionSearchTarget = activeSessionSearchTarget,
                    sessionSearchMessageNavigation = sessionSearchMessageNavigation,
                    activeDeploymentPanelTarget = activeDeploymentPanelTarget,
                    deploymentPanelNavigation = deploymentPanelNavigation,
                    shareContract = shareContract,
                    listeningEntry = listeningEntry,
                    chatTracker = chatTracker,
                    chatReadTechnicalReporter = chatReadTechnicalReporter,
                    initialLoadTechnicalReporter = initialLoadTechnicalReporter,
                    initialLoadOperation = initialLoadOperation,
                    initialContentPresented = initialContentPresented,
                    chatAgentSkillsTechnicalReporter = chatAgentSkillsTechnicalReporter,
                    chatTechnicalReporter = chatTechnicalReporter,
                    currentUserName = currentUserName,
                    currentUserAvatarUrl = currentUserAvatarUrl,
                    onSenderClick = onSenderClick,
                    onBack = onBack,
                    routeConversation = routeConversation,
                    workspaceChildCreating = workspaceChildCreating,
                    routeAgentProfileRetryKey = routeAgentProfileRetryKey,
                    resourceBackRequestToken = resourceBackRequestToken,
                    chatFilesDriveLocationStack = chatFilesDriveLocationStack,
                    resourcePanel = resourcePanel,
                    schedulePanelActivationToken = schedulePanelActivationToken,
                    retainedSchedulePanel = retainedSchedulePanel,
                    retainedEmailClawId = retainedEmailClawId,
                    retainedEmailAgentAvatarUrl = retainedEmailAgentAvatarUrl,
                    pluginRuntimeAccountSession = pluginRuntimeAccountSession,
                    pluginRuntimeSessionHost = pluginRuntimeSessionHost,
                    localPluginDevelopmentLoader = localPluginDevelopmentLoader,
                    currentBrowserTask = currentBrowserTask,
                    browserPluginPresentationHistory = browserPluginPresentationHistory,
                    pluginRuntimePresentation = pluginRuntimePresentation,
                    agentPanelRecentStore = agentPanelRecentStore,
                    sessionPanelNoticeStore = sessionPanelNoticeStore,
                    trackingRouteContext = trackingRouteContext,
                    scheduleDetailRequestToken = scheduleDetailRequestToken,
                    chatIsRootUser = chatIsRootUser,
                    chatCurrentUserLevel = chatCurrentUserLevel,
                    a2uiAddDeviceAlert = a2uiAddDeviceAlert,
                    onA2uiUpgradeDialogPreloadActionsChanged = onA2uiUpgradeDialogPreloadActionsChanged,
                    a2uiStateHolder = a2uiStateHolder,
                    featureAccessState = featureAccessState,
                    chatProductReporter = chatProductReporter,
                    globalUnreadBadgeText = globalUnreadBadgeText,
                    onGlobalUnreadRefresh = onGlobalUnreadRefresh,
                    usageTipsState = usageTipsState,
                    openInviteReward = openInviteReward,
                    agentPanelHostCloseRequestId = agentPanelHostCloseRequestId,
                    presentation = presentation,
                    bindPluginComposerModel = bindPluginComposerModel,
                    pageLifecycleState = pageLifecycleState,
                    routeAgentProfileResolution = routeAgentProfileResolution,
                    appRecoveryState = appRecoveryState,
                    listeningTelemetry = listeningTelemetry,
                    agentOnboardingController = agentOnboardingController,
                    projectOnboardingFilesRefreshToken = projectOnboardingFilesRefreshToken,
                    draftActivationRequest = draftActivationRequest,
                )
            }
    }

}
