package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.settings.ProjectMemberScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable

internal fun CozeProjectMemberRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    targetId: String? = "",
    canInvite: Boolean = false,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The route state is passed as a function reference, so the reporter reads the current value
    // at report time and not when it is created.
    val settingsTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current
        )
    }
    val actionExecution = repositories.actionExecution
    val accountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val logWarning = remember(runtime) {
        { message: String ->
            logWarn(runtime, message)
        }
    }
    val dialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequest = getProjectCollaborationUpgradeHeaderPreloadRequest(),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    // Keyed on project and account so these states start empty again whenever either changes.
    var preparedUpgradeData by remember(projectId, accountSnapshot) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    var currentPlanBenefit by remember(projectId, accountSnapshot) {
        mutableStateOf<ProjectCollaborationBenefit?>(null)
    }
    var canUpgrade by remember(projectId, accountSnapshot) { mutableStateOf(false) }
    var isPlanExpiredForCollaboration by remember(projectId, accountSnapshot) {
        mutableStateOf(false)
    }
    var collaborationConfig by remember(projectId, accountSnapshot) {
        mutableStateOf(UpgradeDialogCollaborationConfig())
    }

    // Clear every derived value before preparing so a new host, project or account never shows
    // data left from the previous one.
    LaunchedEffect(projectId, dialogHost, accountSnapshot) {
        preparedUpgradeData = null
        currentPlanBenefit = null
        canUpgrade = false
        isPlanExpiredForCollaboration = false
        collaborationConfig = UpgradeDialogCollaborationConfig()
        // A null result from prepare keeps the cleared defaults: no benefit, not expired, no
        // upgrade.
        val preparedData = dialogHost.prepare(
            preloadQuotaTypes = setOf(
                getProjectCollaborationUpgradeHeaderPreloadRequest().benefitType
            )
        ) ?: return@LaunchedEffect
        // Drop the result if the account changed while preparing.
        if (preparedData.account != accountSnapshot ||
            upgradeDialogAccountSnapshot(repositories) != accountSnapshot
        ) {
            // Both the prepared account and the live repository snapshot must match, so a late
            // result is ignored rather than overwriting newer state.
            return@LaunchedEffect
        }
        preparedUpgradeData = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        currentPlanBenefit = subscriptionDetail?.projectCollaborationBenefit
        // With no subscription detail the plan is treated as not expired.
        isPlanExpiredForCollaboration = subscriptionDetail?.let { detail ->
            isCurrentProjectCollaborationPlanExpired(
                detail = detail,
                accountSelection = accountSnapshot.accountSelection
            )
        } ?: false
        // Only a root user may upgrade, and only when the current level is among the enabled
        // upgrade levels. A null root flag counts as not root.
        canUpgrade = if (accountSnapshot.eligibility.isRootUser == true) {
            subscriptionDetail?.enableUpgradeLevels?.contains(subscriptionDetail.currentLevel) == true
        } else {
            false
        }
        // A missing commerce setting at any level falls back to the default collaboration config.
        collaborationConfig = preparedData.commerceSettings
            ?.upgradeDialogConfig
            ?.collaboration
            ?: UpgradeDialogCollaborationConfig()
    }

    val target = projectMemberCollaborationTarget(projectId, targetId)
    // Invite QR share failures are logged and reported as false, not rethrown.
    return ProjectMemberScreen(
        deviceRepository = repositories.deviceRepository,
        projectId = projectId,
        onBack = onBack,
        target = target,
        canInvite = canInvite,
        currentPlanBenefit = currentPlanBenefit,
        isPlanExpiredForCollaboration = isPlanExpiredForCollaboration,
        canUpgrade = canUpgrade,
        collaborationConfig = collaborationConfig,
        onShowUpgradeDialog = { request: UpgradeDialogRequest ->
            CozeUpgradeDialogHostLauncher(
                coroutineScope = scope,
                host = dialogHost,
                preparedData = preparedUpgradeData,
                repositories = repositories,
                request = request
            )
        },
        shareInviteQr = { inviteUrl, imageData ->
            shareProjectInviteQrCode(
                runtime = runtime,
                inviteUrl = inviteUrl,
                imageData = imageData
            ).onFailure { throwable ->
                logWarn(
                    runtime,
                    "Project member invite QR share failed: ${throwable.message ?: ""}"
                )
            }.isSuccess
        },
        technicalReporter = createProjectInviteQrTechnicalReporter(repositories.slardarReporter),
        inviteTextTechnicalReporter = createProjectInviteTextShareTechnicalReporter(
            repositories.slardarReporter
        ),
        tracker = settingsTrackingReporter,
        logWarning = logWarning,
        actionExecution = actionExecution
    )
}
