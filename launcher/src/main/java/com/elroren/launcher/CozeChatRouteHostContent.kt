/*
 * Renders the chat route as a composable: an instance holds every dependency, state holder and
 * callback the chat screen uses and, when invoked, wraps the chat route providers in the local
 * project chat host. The route conversation is the only state this code reads itself; the host
 * gets its current value while its State holder is forwarded unchanged. Control runs from invoke
 * into CozeLocalProjectChatHost, whose content lambda receives a presentation, builds
 * CozeChatRouteProviders from the same fields and calls the result with it. State holders pass by
 * reference, so writes made further down reach whoever created them.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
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
import com.elroren.feature.chat.ChatInitialLoadOperation
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatInputAreaDiagnostics
import com.elroren.feature.chat.ChatInputAreaInteractions
import com.elroren.feature.chat.ChatReadTechnicalReporter
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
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

internal class CozeChatRouteHostContent(
    private val args: CozeChatRouteArgs,
    private val repositories: CozeProductionRepositories,
    private val routeConversation: State<ConversationSummary?>,
    private val chatInputAreaDiagnostics: ChatInputAreaDiagnostics,
    private val chatInputAreaInteractions: ChatInputAreaInteractions,
    private val chatTechnicalReporter: ChatTechnicalReporter,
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
    private val agentPanelRecentStore: AgentPanelRecentStore,
    private val sessionPanelNoticeStore: SessionPanelNoticeStore,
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
    private val draftActivationRequest: MutableState<ChatDraftActivationRequest>
) : @Composable () -> Unit {
    // Composes the host each time the enclosing composition calls or recomposes this instance. It
    // takes no arguments and returns Unit, so all of its inputs come from the constructor fields.
    // Because it is @Composable, it can only be called from another composable, and the remember
    // call inside ties its cached provider reference to this call's position in the composition.
    @Composable
    override fun invoke() {
        // Reading value inside composition subscribes this scope to the state, so a change to the
        // route conversation recomposes invoke and hands the host the new summary. The value may
        // be null and is passed on as it is. The same holder is also given to the providers below,
        // so they can see later values through it rather than only this one.
        val chatConversation = routeConversation.value
        // route is the same object as args, not a copy. Its sessionId is used as the host's
        // projectId, so the chat session id also identifies the local project here, and the
        // providers receive this same route as their args.
        val route = args
        // The host receives only four inputs directly: the summary, the session id as the project
        // id, the device repository and a reporter. Everything else reaches the chat through the
        // content lambda. The reporter combines the slardar reporter with a bound reference to
        // current on the product tracking route state, so each call of the provider reads current
        // at that moment instead of a value captured during composition. The content lambda
        // constructs CozeChatRouteProviders with every field passed by name and immediately
        // invokes the result with the presentation the host supplies. Any parameter added to
        // CozeChatRouteProviders without a default must also be supplied in this call.
        CozeLocalProjectChatHost(
            summary = chatConversation,
            projectId = route.sessionId,
            repository = repositories.deviceRepository,
            reporter = createCozeProductionLocalProjectTechnicalReporter(
                slardar = repositories.slardarReporter,
                // The reference is kept stable for as long as the tracking route state instance is the same.
                routeContextProvider = repositories.productTrackingRouteState.let { productTrackingRouteState ->
                    remember(productTrackingRouteState) { productTrackingRouteState::current }
                }
            ),
            content = { presentation -> CozeChatRouteProviders(
                repositories = repositories,
                chatInputAreaDiagnostics = chatInputAreaDiagnostics,
                chatInputAreaInteractions = chatInputAreaInteractions,
                chatTechnicalReporter = chatTechnicalReporter,
                args = route,
                routeWorkspace = routeWorkspace,
                routeWorkspaceId = routeWorkspaceId,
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
                bindPluginComposerModel = bindPluginComposerModel,
                pageLifecycleState = pageLifecycleState,
                routeAgentProfileResolution = routeAgentProfileResolution,
                appRecoveryState = appRecoveryState,
                listeningTelemetry = listeningTelemetry,
                agentOnboardingController = agentOnboardingController,
                projectOnboardingFilesRefreshToken = projectOnboardingFilesRefreshToken,
                draftActivationRequest = draftActivationRequest
            )(presentation) }
        )
    }
}
