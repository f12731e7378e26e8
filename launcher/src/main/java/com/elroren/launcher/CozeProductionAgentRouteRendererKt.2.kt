package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.agent.NewAgentScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastHost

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
    // Cancelled when this route leaves composition, along with every coroutine launched in it.
    val scope = rememberCoroutineScope()
    // Keyed on runtime, repositories and scope, so the reporter is rebuilt only when one of them
    // changes. The route state is passed as a getter, so it is read when a report is made, not
    // when the reporter is built.
    val tracking = remember(runtime, repositories, scope) {
        createProductionNewAgentProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // Collection pauses while the lifecycle is below STARTED.
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // The screen gets a lambda rather than a value, so each call reads the generation current at
    // that moment, not the one captured at this composition.
    val accountGeneration by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        newAgentUpgradePreloadRequests,
        repositories,
        runtime,
        navigate,
    )
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Skill agents with no deploy type are counted along with Managed and Cloud ones, from a
        // list requested with limit 1000. A failing conversation refresh is caught by runCatching
        // and returned as a failed Result instead of being thrown.
        NewAgentScreen(
            deviceInfoRepository = repositories.deviceRepository,
            conversationExecutionEnvironmentRepository = repositories.conversationExecutionEnvironmentRepository,
            commerceRepository = repositories.commerceRepository,
            extensionRepository = repositories.extensionRepository,
            skillRepository = repositories.skillRepository,
            isEnterprise = enterpriseState.isEnterprise,
            isEnterpriseAdmin = enterpriseState.isAdmin,
            hasEnterprise = enterpriseState.hasEnterprise,
            actionExecution = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
            accountGenerationProvider = { accountGeneration },
            currentTimeMillisProvider = repositories.currentTimeMillisProvider,
            loadSkillAgentCount = {
                repositories.conversationRepository.listSkillAgents(limit = 1000).map { agents ->
                    agents.count { agent ->
                        agent.agentDeployType == null ||
                            agent.agentDeployType == ConversationAgentDeployType.Managed ||
                            agent.agentDeployType == ConversationAgentDeployType.Cloud
                    }
                }
            },
            viewModel = creationViewModel,
            refreshManagedConversations = {
                runCatching { repositories.conversationRepository.refresh(includeRead = true) }
            },
            assetIcons = cozeNewAgentIcons(),
            onBack = onBack,
            onRequestUpgrade = remember(scope, upgradeDialogHost) {
                { request -> requestUpgradeDialog(scope, upgradeDialogHost, request) }
            },
            refreshEnterprise = { refreshEnterpriseState(repositories, enterpriseState) },
            subscribe = remember(scope, runtime) {
                { subscribeNewAgent(scope, runtime) }
            },
            onCopyToClipboard = remember(runtime) {
                { text -> runtime.device.setClipboardText(text) }
            },
            onReportFeedback = remember(runtime) {
                { kind, content -> reportAgentFeedback(runtime, kind, content) }
            },
            onNavigateToResult = remember(onBack, navigate) {
                { target -> navigateToAgentCreationResult(onBack, navigate, target) }
            },
            onShowError = remember(runtime) {
                { message -> showErrorToast(runtime, message) }
            },
            agentCreationSubscriptionReporter = scope.newAgentCreationSubscriptionReporter(
                runtime,
                enterpriseState.isEnterprise,
            ),
            tracking = tracking,
            technicalReporter = repositories.agentTechnicalReporter,
        )
        // Placed after the screen in the Box so toasts draw over it.
        CozeToastHost(Modifier.fillMaxSize())
    }
}
