package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.feature.video.VideoProjectProfileScreen
import com.elroren.inputarea.UsageTipsState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
fun CozeVideoProfileRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    logWarning: (String) -> Unit,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on projectId, so opening another project starts with the report hidden.
    var profileReportVisible by remember(projectId) { mutableStateOf(false) }
    VideoProjectProfileScreen(
        authRepository = repositories.authRepository,
        commerceRepository = repositories.commerceRepository,
        deviceRepository = repositories.deviceRepository,
        videoProjectRepository = repositories.videoProjectRepository,
        conversationRepository = repositories.conversationRepository,
        projectId = projectId,
        onBack = onBack,
        onNavigate = { navigate(CozeCodingShellRouteRegistry.CodingUser) },
        onOpenSubscription = { navigate(CozeCodingShellRouteRegistry.CodingSubscription) },
        onShowProjectReport = { profileReportVisible = true }
    )
    // The host stays composed only while visible. onClose removes it.
    if (profileReportVisible) {
        CozeProjectProfileReportHost(
            projectId = projectId,
            videoProjectRepository = repositories.videoProjectRepository,
            conversationRepository = repositories.conversationRepository,
            reportRepository = repositories.reportRepository,
            authRepository = repositories.authRepository,
            onNavigate = navigate,
            logWarning = logWarning,
            showToast = CozeToastManager::showText,
            showError = CozeToastManager::showError,
            onClose = { profileReportVisible = false }
        )
    }
}

// Checks the credit balance once per key/generation and publishes the usage tip to show, if any.
@Composable
fun rememberVideoUsageTipsState(
    key: String,
    repositories: CozeProductionRepositories,
    commerceEnabled: Boolean,
    accountGeneration: Long,
    businessStateReady: Boolean = true,
): StateFlow<UsageTipsState> {
    // A new flow for each key and account generation, so collectors never receive the previous
    // account's tip.
    val usageTipsState = remember(key, accountGeneration) {
        MutableStateFlow(UsageTipsState())
    }
    LaunchedEffect(
        key,
        commerceEnabled,
        businessStateReady,
        accountGeneration,
        repositories.commerceRepository
    ) {
        // Clear first, so a tip from the previous key or account, or one shown while commerce was
        // enabled, never survives a rerun that returns early.
        usageTipsState.value = UsageTipsState()
        if (!businessStateReady) return@LaunchedEffect
        if (!commerceEnabled) return@LaunchedEffect
        val result = repositories.commerceRepository.checkCreditBalance().getOrNull()
        // The balance check suspends, so the account may have switched meanwhile. A newer
        // generation means this result belongs to the old account and is dropped.
        if (repositories.accountScopeInitializationTracker.currentGeneration() != accountGeneration) {
            return@LaunchedEffect
        }
        // A failed check (null) is treated like a pass, and no tip is shown.
        if (result == null || result.status == CreditBalanceCheckStatus.Pass) return@LaunchedEffect
        val enterpriseState = repositories.enterpriseRepository.state.value
        val isEnterprise = enterpriseState.isEnterprise()
        val isCozeTeamEnterprise = enterpriseState.selectedOrganization?.edition == "CozeTeam" ||
            enterpriseState.enterpriseInfo?.edition == "CozeTeam"
        // A missing or failed subscription detail counts as level 0. For a non-enterprise account
        // that still shows the purchase button.
        val level = repositories.commerceRepository.getSubscriptionDetail().getOrNull()?.currentLevel ?: 0
        // Checked again because fetching the subscription detail also suspends.
        if (repositories.accountScopeInitializationTracker.currentGeneration() != accountGeneration) {
            return@LaunchedEffect
        }
        val title = if (isEnterprise) {
            codingCreditBalanceDeniedTitle(
                check = result,
                isEnterpriseAdmin = enterpriseState.isAdmin(),
                isCozeTeam = isCozeTeamEnterprise
            )
        } else if (level == 100 || level == 110) {
            "账号已欠费，可前往火山引擎充值"
        } else {
            "积分耗尽，无法继续对话"
        }
        // Levels 114 and 116 get both the check-in and the purchase buttons.
        val showCheckIn = !isEnterprise && level in setOf(114, 116, 118)
        val showPurchase = if (isEnterprise) {
            // Enterprise users see the purchase button only when they are admins and at one of
            // these levels.
            enterpriseState.isAdmin() && level in setOf(2200, 2300, 2400)
        } else {
            level in setOf(0, 112, 114, 116)
        }
        usageTipsState.value = UsageTipsState(
            show = true,
            title = title,
            showCreditCheckInButton = showCheckIn,
            showCreditPurchaseButton = showPurchase
        )
    }
    return usageTipsState
}

/**
 * Wraps the suspending upgrade flow in a launch, so a plain callback can start it without waiting.
 */
private fun CoroutineScope.conversationSettingsUpgradeRequested(
    upgradeDialogHost: CozeUpgradeDialogHost,
    subscriptionReturnWaiting: MutableState<Boolean>,
    request: UpgradeDialogRequest
) {
    launch {
        conversationSettingsUpgrade(
            upgradeDialogHost = upgradeDialogHost,
            request = request,
            subscriptionReturnWaiting = subscriptionReturnWaiting
        )
    }
}

private fun projectProfileSaved(
    routeResultBroker: CozeProductionRouteResultBroker,
    navigateBack: () -> Unit,
    result: ProjectProfileSaveResult
) {
    // The result is handed to the broker before this route is left.
    routeResultBroker.markProjectProfileSaved(result)
    navigateBack()
}

private fun logProjectMemberMessage(
    runtimeDepend: CozeRuntimeDepend,
    message: String
) {
    // Sent both to the platform and to the runtime log. The coding variant below writes only to
    // the runtime log.
    logProjectMemberDiagnosticToPlatform(message)
    runtimeDepend.logInfo("[ProjectMemberDiagnostics] $message")
}

private fun CoroutineScope.projectMemberUpgradeRequested(
    upgradeDialogHost: CozeUpgradeDialogHost,
    subscriptionReturnWaiting: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    request: UpgradeDialogRequest
) {
    launch {
        projectMemberUpgrade(
            upgradeDialogHost = upgradeDialogHost,
            request = request,
            subscriptionReturnWaiting = subscriptionReturnWaiting,
            repositories = repositories
        )
    }
}

private fun logCodingProjectMemberMessage(
    runtimeDepend: CozeRuntimeDepend,
    message: String
) {
    runtimeDepend.logInfo("[ProjectMemberDiagnostics] $message")
}
