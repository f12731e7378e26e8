/*
 * Holds every dependency, callback and state holder the chat route needs, captured once at
 * construction, and turns them into UI when invoked from composition. The invocation passes the
 * execution media locator resolver to ChatExecutionMediaLocatorResolverProvider, and inside that
 * call's trailing lambda it builds a CozeChatRouteHostContent and invokes it immediately. The
 * resolver is the only constructor value kept at this level. Every other value is forwarded
 * unchanged to the host content under the same name and in the same order. The class reads none of
 * the shared state itself; it only hands the holders on.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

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
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolver
import com.elroren.feature.chat.ChatExecutionMediaLocatorResolverProvider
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

/**
 * Constructor values fall into two groups. Plain values such as routeWorkspace,
 * globalUnreadBadgeText or agentPanelHostCloseRequestId are fixed for the life of this instance,
 * so reflecting a new value means building a new CozeChatRouteContent. The State, MutableState and
 * MutableIntState holders are passed as the holder objects rather than their current values, so
 * the host content reads the caller's live state and any writes it makes land in state the caller
 * owns. Examples are resourcePanel, retainedSchedulePanel, routeAgentProfileRetryKey and
 * draftActivationRequest. skillTaskRedirectUrlCache is a MutableMap passed by reference in the
 * same way, so its entries are shared with whoever created it. executionMediaLocatorResolver is
 * the only field not forwarded to the host content; it is consumed only by the provider call in
 * invoke.
 */
internal class CozeChatRouteContent(
    private val executionMediaLocatorResolver: ChatExecutionMediaLocatorResolver,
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
) {
    // Declared as an operator so a caller can compose this route by writing content() on an
    // instance. The body is a single expression. Because the host content is created inside the
    // provider's trailing lambda and not before the call, it is composed only when and where the
    // provider runs that lambda. Anything the host content gets from the surrounding composition
    // is therefore looked up beneath the provider rather than above it. Moving the host content
    // call outside the lambda would break that nesting.
    @Composable
    operator fun invoke() = ChatExecutionMediaLocatorResolverProvider(
        resolver = executionMediaLocatorResolver
    ) {
        // A new CozeChatRouteHostContent is constructed every time this lambda runs and is not
        // remembered. State kept only in its fields therefore lasts a single pass, while lasting
        // state lives in the holders passed in. The trailing () calls the new object straight
        // away; without it the object would be built and nothing would be composed. Arguments are
        // named and match this class's fields one to one. A parameter added to the host content,
        // or a field added here, must be wired in both places.
        CozeChatRouteHostContent(
            args = args,
            repositories = repositories,
            routeConversation = routeConversation,
            chatInputAreaDiagnostics = chatInputAreaDiagnostics,
            chatInputAreaInteractions = chatInputAreaInteractions,
            chatTechnicalReporter = chatTechnicalReporter,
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
        )()
    }
}
