package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.settings.ConversationSettingsScreen
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.launch

@Composable
fun CozeConversationSettingsRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentUserName: String,
    currentUserId: String,
    currentOrganizationId: String,
    conversationRoutePersistence: ConversationRoutePersistence,
    navigate: (String) -> Unit,
    initialWorkspaceId: String = "",
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The route state is passed as a function reference, so the reporter reads the current value
    // on each report instead of a value captured here.
    val settingsProductTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val cachedUserInfo = repositories.authRepository.cachedUserInfo
    // A missing cached user counts as not root.
    val isRootUser = cachedUserInfo != null && cachedUserInfo.isRootUser()
    val upgradeAccount = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        projectCollaborationUpgradeHeaderPreloadRequest,
        repositories,
        runtime,
        navigate,
    )
    // These states are keyed on projectId and upgradeAccount, so changing either starts them again
    // from their defaults.
    var collaborationUpgradeOpening by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationPreparedData by remember(projectId, upgradeAccount) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    var collaborationBenefit by remember(projectId, upgradeAccount) {
        mutableStateOf<ProjectCollaborationBenefit?>(null)
    }
    var collaborationCanUpgrade by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationIsPlanExpired by remember(projectId, upgradeAccount) { mutableStateOf(false) }
    var collaborationConfig by remember(projectId, upgradeAccount) {
        mutableStateOf(UpgradeDialogCollaborationConfig())
    }
    // Reset every collaboration value before preparing, so data from the previous project or
    // account is never shown while prepare runs. Any early return below leaves these defaults in
    // place.
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccount) {
        collaborationPreparedData = null
        collaborationBenefit = null
        collaborationCanUpgrade = false
        collaborationIsPlanExpired = false
        collaborationConfig = UpgradeDialogCollaborationConfig()
        // A null result from prepare keeps the defaults set above.
        val preparedData = upgradeDialogHost.prepare(
            benefitTypes = setOf(projectCollaborationUpgradeHeaderPreloadRequest.benefitType),
        ) ?: return@LaunchedEffect
        // Drop data prepared for an account that is no longer the signed-in one.
        if (preparedData.account != upgradeAccount ||
            upgradeDialogAccountSnapshot(repositories) != upgradeAccount
        ) {
            return@LaunchedEffect
        }
        collaborationPreparedData = preparedData
        val subscriptionDetail = preparedData.subscriptionDetail
        collaborationBenefit = subscriptionDetail?.projectCollaborationBenefit
        // With no subscription detail the plan is treated as not expired.
        collaborationIsPlanExpired = subscriptionDetail != null &&
            isCurrentProjectCollaborationPlanExpired(subscriptionDetail, upgradeAccount.accountSelection)
        // Upgrading needs isRootUser to be exactly true (null counts as false) and the current
        // level to appear in enableUpgradeLevels. A null level list also yields false.
        collaborationCanUpgrade = upgradeAccount.eligibility.isRootUser == true &&
            subscriptionDetail != null &&
            subscriptionDetail.enableUpgradeLevels?.contains(subscriptionDetail.currentLevel) == true
        collaborationConfig = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
            ?: UpgradeDialogCollaborationConfig()
    }
    val conversationSnapshot by repositories.conversationRepository.observeHomeConversationSnapshot()
        .collectAsStateWithLifecycle(HomeConversationSnapshot())
    val summary = conversationSnapshot.allConversationSummaries()
        .firstOrNull { it.id.value == projectId }
    // A non-blank workspace id on the summary wins. Otherwise the trimmed initialWorkspaceId is
    // used, and if both are blank the id is null and no workspace is looked up.
    val workspaceId = summary?.workspaceId?.takeUnless(String::isBlank)
        ?: initialWorkspaceId.trim().takeUnless(String::isBlank)
    val workspace = if (workspaceId != null) {
        (conversationSnapshot.pinned + conversationSnapshot.projects)
            .filterIsInstance<HomeConversationEntry.Workspace>()
            .firstOrNull { it.value.id == workspaceId }
            ?.value
    } else {
        null
    }
    // The prefix and volume name are joined with no separator. Without a matching workspace the
    // path is empty.
    val drivePath = buildString {
        append(workspace?.drivePrefixPath.orEmpty())
        append(workspace?.driveVolumeName.orEmpty())
    }
    val collaborationTarget = projectCollaborationTarget(projectId, summary, initialWorkspaceId)
    val deviceRepository = repositories.deviceRepository
    val dataQueryActivationSignal = rememberCozeDataQueryActivation()
    val workspaceName = workspace?.name.orEmpty()
    val workspaceCreatedAtMillis = workspace?.createdAtMillis
    // A member is non-enterprise-managed only when not root and no current organization is set.
    val isNonEnterpriseManagedMember = !isRootUser && enterpriseState.currentOrg == null
    val agentId = summary?.agentId
    val conversationName = summary?.name.orEmpty()
    val conversationAvatarUrl = summary?.avatarUrl
    val agentCount = summary?.agentCount
    val actionExecution = repositories.actionExecution
    val projectInviteQrTechnicalReporter =
        createProjectInviteQrTechnicalReporter(repositories.slardarReporter)
    val projectInviteTextShareTechnicalReporter =
        createProjectInviteTextShareTechnicalReporter(repositories.slardarReporter)
    val onOpenConversation: (String) -> Unit = { route -> navigate(route) }
    val onOpenWorkspace: (String) -> Unit = { route -> navigate(route) }
    val onOpenCollaborationUpgrade: (String) -> Unit = { source ->
        scope.launch {
            // The check and set run before the first suspension on the composition's dispatcher,
            // so repeated taps open one dialog at a time. The finally block clears the flag even
            // when showing fails or is cancelled.
            if (collaborationUpgradeOpening) return@launch
            collaborationUpgradeOpening = true
            try {
                // The account is read again at tap time rather than taken from upgradeAccount, so
                // it reflects whoever is signed in when the dialog opens.
                upgradeDialogHost.showProjectCollaborationUpgrade(
                    onNavigate = navigate,
                    source = source,
                    preparedData = collaborationPreparedData,
                    account = upgradeDialogAccountSnapshot(repositories),
                )
            } finally {
                collaborationUpgradeOpening = false
            }
        }
    }
    val onDeleteWorkspace: suspend (String) -> Result<Unit> = { id ->
        repositories.conversationRepository.deleteWorkspace(id)
    }
    val onLeaveWorkspace: suspend (String) -> Result<Unit> = { id ->
        repositories.conversationRepository.leaveWorkspace(id)
    }
    val onWorkspaceExited: () -> Unit = {
        scope.launch {
            // The snapshot refresh finishes before the persisted route for this project, user and
            // organization is cleared and home is opened.
            repositories.conversationRepository.refreshHomeConversationSnapshot(true)
            conversationRoutePersistence.clear(projectId, currentUserId, currentOrganizationId)
            navigate(homeRoute())
        }
    }
    val onShowUpgradeDialog: (UpgradeDialogRequest) -> Unit = { request ->
        scope.launch {
            // collaborationPreparedData is still null when this is called before prepare has
            // finished.
            upgradeDialogHost.show(request, collaborationPreparedData)
        }
    }
    val onSyncChildProfile: suspend (String, Boolean) -> Unit = { childId, enabled ->
        val result = repositories.conversationRepository.syncWorkspaceChildProfile(
            SessionId(projectId),
            childId,
            enabled,
        )
        // Resync the home snapshot so the UI drops the optimistic change.
        if (result.exceptionOrNull() != null) {
            repositories.conversationRepository.refreshHomeConversationSnapshot(true)
        }
    }
    val onShareInviteQrCode: suspend (String, ByteArray) -> Boolean = { text, image ->
        val result = shareProjectInviteQrCode(runtime, text, image)
        val error = result.exceptionOrNull()
        if (error != null) {
            // Failures are logged and reported as false, not thrown.
            logWarn(runtime, "Workspace invite QR share failed: ${error.message.orEmpty()}")
        }
        result.isSuccess
    }
    ConversationSettingsScreen(
        deviceRepository,
        projectId,
        drivePath,
        onBack,
        onOpenConversation,
        onOpenWorkspace,
        workspaceName,
        workspaceCreatedAtMillis,
        currentUserName,
        agentId,
        conversationName,
        conversationAvatarUrl,
        agentCount,
        onOpenCollaborationUpgrade,
        collaborationTarget,
        workspaceId,
        onDeleteWorkspace,
        onLeaveWorkspace,
        onWorkspaceExited,
        collaborationBenefit,
        collaborationCanUpgrade,
        collaborationConfig,
        collaborationIsPlanExpired,
        onShowUpgradeDialog,
        actionExecution,
        onSyncChildProfile,
        onShareInviteQrCode,
        projectInviteQrTechnicalReporter,
        projectInviteTextShareTechnicalReporter,
        dataQueryActivationSignal,
        currentUserId,
        isNonEnterpriseManagedMember,
        settingsProductTrackingReporter,
    )
}
