package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.ProjectAgentsScreen
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.localproject.LocalProjectConnectionHost
import com.elroren.feature.localproject.LocalProjectFeedbackKind
import com.elroren.feature.settings.ProjectProfileScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

/**
 * Hosts the project profile screen plus two overlays whose visibility is driven by route-local
 * state.
 */
@Composable fun CozeProjectProfileRoute(projectId: String, repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit, homeViewModel: HomeViewModel, conversationRoutePersistence: ConversationRoutePersistence, currentUserId: String, currentOrganizationId: String, routeResultBroker: CozeProductionRouteResultBroker) {
    // The route state is passed as a bound reference, so each event reads the route current at
    // report time. The reporter is rebuilt only when runtime, repositories or scope change.
    val scope = rememberCoroutineScope(); val settingsProductTrackingReporter = remember(runtime, repositories, scope) { createProductionSettingsProductTrackingReporter(runtime.tracker, scope, repositories.productTrackingRouteState::current) }
    val userSettings by repositories.enterpriseRepository.state.collectAsStateWithLifecycle(); val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories); val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(projectCollaborationUpgradeHeaderPreloadRequest, repositories, runtime, navigate)
    var collaborationErrorMessage by remember(projectId) { mutableStateOf<String?>(null) }; var showFeedbackSheet by remember(projectId) { mutableStateOf(false) }
    // Keyed on upgradeAccount as well as projectId, so switching accounts drops collaboration data
    // and any pending in-progress flag.
    var collaborationUpgradeInProgress by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationPreparedData by remember(projectId, upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }; var collaborationBenefit by remember(projectId, upgradeAccount) { mutableStateOf<ProjectCollaborationBenefit?>(null) }
    var collaborationCanUpgrade by remember(projectId, upgradeAccount) { mutableStateOf(false) }; var collaborationIsPlanExpired by remember(projectId, upgradeAccount) { mutableStateOf(false) }; var collaborationConfig by remember(projectId, upgradeAccount) { mutableStateOf(UpgradeDialogCollaborationConfig()) }
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        // Reset to defaults before the suspending prepare, so a plan from the previous project or
        // account is never shown while the new one loads.
        collaborationPreparedData = null; collaborationBenefit = null
        collaborationCanUpgrade = false; collaborationIsPlanExpired = false; collaborationConfig = UpgradeDialogCollaborationConfig()
        // A null result leaves every collaboration value at its default.
        val preparedData = upgradeDialogHost.prepare(benefitTypes = setOf(projectCollaborationUpgradeHeaderPreloadRequest.benefitType)) ?: return@LaunchedEffect
        // The account can change while prepare suspends, so the result is applied only if both the
        // returned account and a fresh snapshot still match the one this effect started with.
        // Otherwise the defaults set above remain.
        if (preparedData.account != upgradeAccount || upgradeDialogAccountSnapshot(repositories) != upgradeAccount) return@LaunchedEffect
        collaborationPreparedData = preparedData; val currentPlan = preparedData.subscriptionDetail; collaborationBenefit = currentPlan?.projectCollaborationBenefit; collaborationIsPlanExpired = currentPlan != null && isCurrentProjectCollaborationPlanExpired(currentPlan, upgradeAccount.accountSelection)
        // isRootUser must be exactly true, so null counts as not root. A missing plan or missing
        // upgrade levels also means no upgrade.
        collaborationCanUpgrade = upgradeAccount.eligibility.isRootUser == true && currentPlan?.enableUpgradeLevels?.contains(currentPlan.currentLevel) == true
        collaborationConfig = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration ?: UpgradeDialogCollaborationConfig()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The in-progress flag drops repeated upgrade taps while one is running. The finally block
        // clears it even if openCollaborationUpgrade throws or the scope is cancelled.
        ProjectProfileScreen(deviceRepository = repositories.deviceRepository, authRepository = repositories.authRepository, projectId = projectId, onBack = onBack, onAccountAction = { action -> scope.launch { handleProjectProfileAccountAction(action, repositories, conversationRoutePersistence, currentUserId, currentOrganizationId, homeViewModel, navigate) } }, onSelectProject = { route, _ -> navigate(route) }, onUpdateProjectConfig = { route, _ -> navigate(route) }, onPrivacy = { route -> navigate(route) }, onUpgradeCurrentPlan = { requestedUpgrade -> if (!collaborationUpgradeInProgress) { collaborationUpgradeInProgress = true; scope.launch { try { openCollaborationUpgrade(upgradeDialogHost, collaborationPreparedData, repositories, requestedUpgrade, navigate) } finally { collaborationUpgradeInProgress = false } } } }, onOpenProjectAgents = { agentsProjectId, openInPlace -> if (openInPlace) collaborationErrorMessage = agentsProjectId else navigate(agentsProjectId) }, onOpenRoute = { route -> navigate(route) }, projectCollaboration = collaborationBenefit, canUpgradeCurrentPlan = collaborationCanUpgrade, upgradeDialogCollaborationConfig = collaborationConfig, isCurrentProjectCollaborationPlanExpired = collaborationIsPlanExpired, onUpgradeBenefitRequest = { requestedUpgrade -> scope.launch { upgradeDialogHost.show(collaborationPreparedData, requestedUpgrade) } }, refreshGeneration = routeResultBroker.projectProfileRefreshGeneration(projectId), onReportProject = { showFeedbackSheet = true }, localProjectConnectionContent = { id, status -> LocalProjectConnectionHost(id, repositories.deviceRepository, status, technicalReporter = createCozeProductionLocalProjectTechnicalReporter(repositories.slardarReporter, repositories.productTrackingRouteState::current), onFeedback = { kind, message -> when (kind) { LocalProjectFeedbackKind.Success -> CozeToastManager.showSuccess(message); LocalProjectFeedbackKind.Error -> CozeToastManager.showError(message) } }) {} }, shareProjectInviteQrCode = { text, qrCodeBytes -> val result = shareProjectInviteQrCode(runtime, text, qrCodeBytes); val error = result.exceptionOrNull(); if (error != null) runtime.logWarn("Project invite QR share failed: ${error.message ?: ""}"); result.isSuccess }, projectInviteQrReporter = createProjectInviteQrTechnicalReporter(repositories.slardarReporter), projectInviteTextShareReporter = createProjectInviteTextShareTechnicalReporter(repositories.slardarReporter), actionExecution = repositories.actionExecution, productTrackingReporter = settingsProductTrackingReporter)
        // Drawn after the profile screen inside the Box, so it covers it whenever the message is
        // non-null. Dismissing clears the message and removes the overlay.
        collaborationErrorMessage?.let { errorMessage -> ProjectAgentsScreen(deviceRepository = repositories.deviceRepository, icons = cozeProjectAgentsIcons(), errorMessage = errorMessage, onFeedback = { kind, message -> when (kind) { AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message); AgentFeedbackKind.Error -> CozeToastManager.showError(message) } }, onDismiss = { collaborationErrorMessage = null }, fullScreen = true) }
        // Also stacked above the profile screen; it closes by resetting showFeedbackSheet.
        if (showFeedbackSheet) { CozeProjectProfileReportHost(projectId = projectId, videoProjectRepository = repositories.videoProjectRepository, conversationRepository = repositories.conversationRepository, reportRepository = repositories.reportRepository, authRepository = repositories.authRepository, navigate = navigate, logWarn = runtime::logWarn, onShowSuccess = CozeToastManager::showText, onShowError = CozeToastManager::showError, onDismiss = { showFeedbackSheet = false }) }
    }
}
