/*
 * Renders the project profile, conversation settings and project member screens for the launcher's
 * routes. The first two read the project list from a HomeViewModel scoped to the hosting activity.
 * Each route keeps small remembered flags (request in progress, loading overlay, agents hint) and
 * starts suspend work in a coroutine scope tied to its composition. Navigation leaves through
 * string routes handed to the caller's callbacks. The private helpers at the end only read or
 * write a MutableState, so the call sites read as named steps.
 */
package com.elroren.launcher

import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDenyReason
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.sortedSubscriptionPlanRecords
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AuthorizedFoldersScreen
import com.elroren.feature.agent.AuthorizedFoldersSource
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingInitialProjectContext
import com.elroren.feature.coding.CodingScaleUpDialogContent
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.coding.codingMiniProgramAuthorizationConfig
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.search.SessionSearchFile
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ProjectProfileEditScreen
import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.feature.settings.resolveProjectMemberAddUpgradeRequest
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectChatScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.haptic.CozeHapticType
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the profile of [projectId] and ties its actions to navigation, the upgrade dialog host,
 * the ID-management request and project removal; the agents hint dialog and the upgrade loading
 * overlay are drawn over the screen.
 */
@Composable
internal fun CozeProjectProfileRoute(
    projectId: String,
    workspaceId: String,
    repositories: CozeProductionRepositories,
    conversationPersistence: ConversationRoutePersistence,
    onBack: () -> Unit,
    onOpenEdit: (String) -> Unit,
    onOpenMemberRoute: (String) -> Unit,
    onOpenConversation: (String, String, String) -> Unit
) {
    // The view model is stored on the activity, not the route, so every route that asks for it
    // this way shares one instance and its project list; the cast throws if the composition's
    // context is not a ComponentActivity.
    val homeViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity) { HomeViewModel(repositories.homeDataService, repositories.userDataService) }
    val projects by homeViewModel.projects.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val requestingId = remember { mutableStateOf(false) }
    val showUpgradeLoading = remember { mutableStateOf(false) }
    val agentHintProjectId = remember { mutableStateOf<String?>(null) }
    CozeProjectProfileScreen(projects = projects, projectId = projectId, repository = repositories.deviceRepository, connectFlow = repositories.deviceRepository.observeConnectionStateFlow(), controlsEnabled = true, initialAvatarBytes = projects.find { project -> project.id == projectId }?.mobileCozeBeeProject()?.projectIcon?.takeIf { icon -> icon.isNotBlank() }?.takeUnless { icon -> icon.startsWith("http://") || icon.startsWith("https://") || icon.startsWith("content://") || icon.startsWith("file://") }?.let { icon -> runCatching { Base64.decode(icon, 0) }.getOrNull() }, onBack = onBack, onEditName = { id, enableEdit ->
        onOpenEdit(cozeProjectProfileEditRoute(id, "name", enableEdit))
    }, onEditDescription = { id, enableEdit ->
        onOpenEdit(cozeProjectProfileEditRoute(id, "description", enableEdit))
    }, onOpenMember = { id ->
        onOpenMemberRoute("project/member/${routeEncode(id)}")
    }, onNeedUpgrade = {
        projectProfileRouteSetFlag(showUpgradeLoading, true)
    }, onOpenAgents = { id, blockedByUpgrade ->
        if (blockedByUpgrade) {
            // A blocked agents entry does not navigate; storing the id makes
            // CozeProjectAgentsHintDialog show until its dismiss callback clears the value to
            // null.
            agentHintProjectId.value = id
        } else {
            onOpenEdit("project/agents/${routeEncode(id)}")
        }
    }, onOpenAuthorizedFolders = { id ->
        onOpenEdit("project/authorized-folders/${routeEncode(id)}")
    }, onRequestIdManagement = { id ->
        // Ignore repeated taps while a request is still running.
        if (!projectProfileRouteIsRequesting(requestingId)) {
            // The flag is set synchronously before the coroutine starts, so a second tap in the
            // same frame already sees it. The request call is handed the flag, so clearing it is
            // up to that call.
            projectProfileRouteSetRequesting(requestingId, true)
            scope.launch {
                projectProfileRouteRequestId(onOpenEdit, id, repositories.upgradeDialogHost, showUpgradeLoading, repositories, requestingId)
            }
        }
    }, onUpgradeDialogRequest = { request ->
        scope.launch {
            // The same showUpgradeLoading flag is passed in, so the dialog request and
            // onNeedUpgrade share one overlay.
            projectProfileRouteUpgradeDialog(repositories.upgradeDialogHost, request, showUpgradeLoading)
        }
    }, onRemoveProject = { removedProjectId ->
        scope.launch {
            // Both the removed project's id and this route's own project and workspace ids are
            // passed, along with the view model whose list the flow can update.
            projectProfileRouteRemoveProjectFlow(repositories, removedProjectId, conversationPersistence, projectId, workspaceId, homeViewModel, onOpenEdit)
        }
    }, onOpenConversation = onOpenConversation, displayOnlyProjectProfileMember = isLanDemoUser(repositories), hideNamedIdManagementRequest = isLanDemoUser(repositories))
    // Each feedback kind maps to the toast style of the same name.
    CozeProjectAgentsHintDialog(projectId = agentHintProjectId.value, onFeedback = { kind, message ->
        when (kind) {
            AgentFeedbackKind.Text -> CozeToastManager.showText(message)
            AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
            AgentFeedbackKind.Error -> CozeToastManager.showError(message)
        }
    }, onDismiss = {
        projectProfileRouteSetText(agentHintProjectId, null)
    })
    // The overlay is driven by showUpgradeLoading, read through the same Boolean accessor that the
    // requesting flag uses.
    CozeUpgradeLoadingRoute(visible = projectProfileRouteIsRequesting(showUpgradeLoading), onDismiss = {
        projectProfileRouteSetFlag(showUpgradeLoading, false)
    })
}

/**
 * Conversation settings for [conversationId] inside [projectId]. One loading flag covers saving
 * through the upgrade dialog and deleting.
 */
@Composable
internal fun CozeConversationSettingsRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    conversationPersistence: ConversationRoutePersistence,
    conversationId: String,
    onBack: () -> Unit,
    onOpenEdit: (String) -> Unit
) {
    val homeViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity) { HomeViewModel(repositories.homeDataService, repositories.userDataService) }
    val projects by homeViewModel.projects.collectAsStateWithLifecycle()
    // This is null until the shared list holds the project, in which case the title falls back to
    // the raw projectId and the extra to null.
    val project = projects.firstOrNull { projectItem -> projectItem.id == projectId }
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val requestingId = remember { mutableStateOf(false) }
    CozeProjectConversationSettingScreen(projectId = projectId, conversationId = conversationId, loading = loading.value, initialTitle = project?.title ?: projectId, initialExtra = project?.meta, onBack = onBack, onSave = { value ->
        conversationSettingsRouteSaveLaunch(scope, repositories, conversationId, conversationPersistence, projectId, value.spaceId, onBack)
    }, onOpenAgents = { id ->
        onOpenEdit("project/agents/${routeEncode(id)}")
    }, onOpenMember = { id ->
        onOpenEdit(cozeProjectMemberRoute(id))
    }, onNeedUpgrade = { _, request ->
        scope.launch {
            // The first argument is ignored; the request goes to the same host and loading flag as
            // onUpgradeDialogRequest.
            projectProfileRouteUpgradeDialog(repositories.upgradeDialogHost, request, loading)
        }
    }, onRequestIdManagement = { id ->
        // Ignore repeated taps while a request is still running.
        if (!conversationSettingsRouteIsRequesting(requestingId)) {
            // The flag is set before launching, for the same reason as on the profile route, so
            // repeated taps do not start parallel requests.
            conversationSettingsRouteSetRequesting(requestingId, true)
            scope.launch {
                conversationSettingsRouteRequestId(onOpenEdit, id, repositories.upgradeDialogHost, loading, repositories, requestingId)
            }
        }
    }, onUpgradeDialogRequest = { request ->
        scope.launch {
            projectProfileRouteUpgradeDialog(repositories.upgradeDialogHost, request, loading)
        }
    }, onDelete = {
        scope.launch {
            // Deleting shows the loading state, and only a successful delete clears the project's
            // persisted conversation and goes back. A failure just ends the loading, with no
            // message.
            loading.value = true
            runCatching {
                repositories.conversationDataService.deleteConversation(conversationId)
            }.onSuccess {
                conversationPersistence.clearProjectConversation(projectId)
                onBack()
            }
            // This runs after both outcomes, so the spinner never stays on after a failed delete.
            loading.value = false
        }
    })
}

/**
 * Sets or clears (null) the agents hint project id.
 */
private fun projectProfileRouteSetText(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * Lists the members of [projectId], with the creator and the current user both given the owner
 * role.
 */
@Composable
internal fun CozeProjectMemberRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit
) {
    val currentUserId = rememberCozeRuntimeUserId(repositories)
    // The member list is rebuilt only when the project or the current user id changes.
    val members = remember(projectId, currentUserId) {
        createCozeProjectMembers(
            projectId = projectId,
            currentUserId = currentUserId,
            creatorRole = CozeRole.OWNER,
            currentUserRole = CozeRole.OWNER
        )
    }
    CozeProjectMemberScreen(projectId = projectId, members = members, onBack = onBack, onInvite = { _ -> }, onRecall = { _ -> }, onChangeRole = { _, _ -> }, onKick = { _ -> })
}

private fun conversationSettingsRouteIsRequesting(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun conversationSettingsRouteSetRequesting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Also used to read the showUpgradeLoading flag, since both are plain Boolean states.
 */
private fun projectProfileRouteIsRequesting(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun projectProfileRouteSetRequesting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun projectProfileRouteSetFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
