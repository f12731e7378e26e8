package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.feature.coding.CodingProjectMemberScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import kotlinx.coroutines.launch

// Project member route: wires up the tracking reporter, the upgrade dialog host and the
// collaboration upgrade state, then shows the member screen.
@Composable
fun CozeCodingProjectMemberRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val reporter =
        remember(runtime, repositories, scope) {
            createProductionCodingProductTrackingReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeStateProvider = repositories.productTrackingRouteState::current,
            )
        }
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val onToast = remember(runtime) { { message: String -> runtime.statusClient.toast(message) } }
    val upgradeDialogHost =
        rememberCozeUpgradeDialogHostWithPreload(
            preloadRequest = projectCollaborationUpgradeHeaderPreloadRequest,
            repositories = repositories,
            runtime = runtime,
            onNavigate = navigate,
        )
    // Keyed on project and account, so a change starts from fresh state holders rather than
    // reusing old values.
    val upgradeDialogData = remember(projectId, upgradeAccount) { mutableStateOf<CozeUpgradeDialogPreparedData?>(null) }
    val currentProjectCollaborationBenefit =
        remember(projectId, upgradeAccount) { mutableStateOf<ProjectCollaborationBenefit?>(null) }
    val projectCollaborationBenefitExpired = remember(projectId, upgradeAccount) { mutableStateOf(false) }
    val upgradeDialogCollaborationConfig =
        remember(projectId, upgradeAccount) { mutableStateOf(UpgradeDialogCollaborationConfig()) }
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        // Reset before preparing, so values from the previous project or account are never shown
        // while the new ones load.
        upgradeDialogData.value = null
        currentProjectCollaborationBenefit.value = null
        projectCollaborationBenefitExpired.value = false
        upgradeDialogCollaborationConfig.value = UpgradeDialogCollaborationConfig()
        val preparedData =
            upgradeDialogHost.prepare(
                benefitTypes = setOf(projectCollaborationUpgradeHeaderPreloadRequest.benefitType),
            )
        // A missing result, or one prepared for another account, leaves all four states at the
        // defaults set above.
        if (preparedData == null || preparedData.account != upgradeAccount) {
            return@LaunchedEffect
        }
        // The account is read again after the suspending prepare call, so data fetched for an
        // account that changed meanwhile is dropped and the defaults stay.
        if (upgradeDialogAccountSnapshot(repositories) != upgradeAccount) {
            return@LaunchedEffect
        }
        upgradeDialogData.value = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        currentProjectCollaborationBenefit.value = subscriptionDetail?.projectCollaborationBenefit
        // True only when a subscription detail exists and reports the plan as expired; a null
        // detail gives false.
        projectCollaborationBenefitExpired.value =
            subscriptionDetail?.isCurrentProjectCollaborationPlanExpired(upgradeAccount.accountSelection) == true
        // Falls back to the default config when commerce settings or their collaboration entry are
        // absent.
        upgradeDialogCollaborationConfig.value =
            preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
                ?: UpgradeDialogCollaborationConfig()
    }
    CodingProjectMemberScreen(
        projectId = projectId,
        onBack = onBack,
        productTrackingReporter = reporter,
        projectRepository = repositories.codingProjectRepository,
        chatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportUiCapability = CozeCodingProjectReportUiCapability,
        collaboratorLimitInvite =
            remember(upgradeDialogData, repositories, scope, upgradeDialogHost) {
                { limit, currentCount, onInvite ->
                    scope.launch {
                        // Read at tap time, not when the lambda was built, so it sees whatever the
                        // effect last stored.
                        val preparedData = upgradeDialogData.value
                        // The account is checked again at tap time; if it no longer matches the
                        // prepared data, the tap does nothing.
                        if (
                            preparedData != null &&
                            upgradeDialogAccountSnapshot(repositories) == preparedData.account
                        ) {
                            val action =
                                createSpacePermissionLimitUpgradeAccessPlan(
                                    limitType = CozePermissionLimitType.LoggedInProjectCollaboratorLimit,
                                    limit = limit,
                                    currentCount = currentCount,
                                    onInvite = onInvite,
                                    preparedPlans = preparedData.upgradeAccessPlans,
                                )
                            when (action) {
                                is CozeUpgradeDialogLaunchAction.Show -> upgradeDialogHost.show(action)
                                is CozeUpgradeDialogLaunchAction.RunAction -> {
                                    handlePreparedSpaceLimitUpgradeAction(
                                        action = action,
                                        scope = scope,
                                        upgradeDialogHost = upgradeDialogHost,
                                        commercePageSource = "project_collaboration_member",
                                        onInviteRequested = onInvite,
                                    )
                                }
                                is CozeUpgradeDialogLaunchAction.Unavailable -> Unit
                            }
                        }
                    }
                }
            },
        onToast = onToast,
    )
}
