package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.feature.coding.CodingProjectProfileScreen
import com.elroren.feature.home.HomeViewModel
import com.elroren.runtime.CozeRuntimeDepend

// Coding project profile route: builds its repositories, state and upgrade dialog,
// and passes them to the profile screen.
@Composable
fun CozeCodingProjectProfileRoute(
    projectId: String,
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentUserName: String,
    onBack: () -> Unit,
    homeViewModel: HomeViewModel,
    conversationRoutePersistence: ConversationRoutePersistence,
    currentUserId: String,
    currentOrganizationId: String,
) {
    val scope = rememberCoroutineScope()
    val productReporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val accountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Created once for this route's lifetime, because no keys are given.
    val collaborationUpgradeRequest = remember {
        codingProjectProfileCollaborationUpgradeRequest()
    }
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        request = collaborationUpgradeRequest,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    // Keyed by projectId so a removal flag never carries over to another project.
    var projectRemoved by remember(projectId) { mutableStateOf(false) }
    // Reads projectRemoved when invoked, so it sees removals made after this composition.
    val routeAction: () -> Unit = {
        navigateCodingProjectProfileCleanly(
            projectId = projectId,
            projectRemoved = projectRemoved,
            navigate = navigate,
            onBack = onBack,
            returnToHome = {
                homeViewModel.returnToRootMessages()
            },
        )
    }
    // Once the project is deleted or left, its cached conversation and session are dropped.
    val profileCodingProjectRepository = remember(
        repositories.codingProjectRepository,
        projectId,
        repositories.conversationRepository,
        repositories.authRepository,
        conversationRoutePersistence,
        currentUserId,
        currentOrganizationId,
    ) {
        // Only delete and exit are overridden. Every other call goes straight to the shared
        // repository.
        object : CodingProjectRepository by repositories.codingProjectRepository {
            override suspend fun deleteProject(projectId: String): Result<Unit> {
                return repositories.codingProjectRepository.deleteProject(projectId)
                    .onSuccess {
                        repositories.conversationRepository.removeCachedProject(projectId)
                        conversationRoutePersistence.invalidateSession(
                            currentUserId.ifBlank {
                                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                            },
                            currentOrganizationId,
                            projectId,
                        )
                        // Set only after the server call succeeds, so a failed delete leaves the
                        // back action unchanged.
                        projectRemoved = true
                    }
            }

            override suspend fun exitProject(projectId: String): Result<Unit> {
                return repositories.codingProjectRepository.exitProject(projectId)
                    .onSuccess {
                        repositories.conversationRepository.removeCachedProject(projectId)
                        conversationRoutePersistence.invalidateSession(
                            currentUserId.ifBlank {
                                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                            },
                            currentOrganizationId,
                            projectId,
                        )
                        projectRemoved = true
                    }
            }
        }
    }
    val onNavigateField = remember(navigate) {
        { navigationValue: String ->
            navigateFromProfileField(
                navigate = navigate,
                navigationValue = navigationValue,
            )
        }
    }
    val onNavigateMember = remember(navigate) {
        { navigationValue: String ->
            navigateFromProfileMember(
                navigate = navigate,
                navigationValue = navigationValue,
            )
        }
    }
    val onNavigateShare = remember(navigate) {
        { navigationValue: String ->
            navigateFromProfileShare(
                navigate = navigate,
                navigationValue = navigationValue,
            )
        }
    }
    // Both values reset whenever the project or account snapshot changes.
    var showCollaborationUpgrade by remember(projectId, accountSnapshot) { mutableStateOf(false) }
    var collaborationPreparedData by remember(projectId, accountSnapshot) {
        mutableStateOf<CozeUpgradeDialogPreparedData?>(null)
    }
    // Restarts for a new project, dialog host or account. Clearing first keeps the previous run's
    // data and dialog hidden while the new prepare is pending.
    LaunchedEffect(projectId, upgradeDialogHost, accountSnapshot) {
        collaborationPreparedData = null
        showCollaborationUpgrade = false
        val preparedData = upgradeDialogHost.prepare(
            preloadTypes = setOf(projectCollaborationUpgradeHeaderPreloadRequest.benefitType),
        ) ?: return@LaunchedEffect
        // The prepare call can suspend while the user switches account. Results are dropped unless
        // both the account they were built for and a fresh read still match the snapshot this
        // effect was keyed on.
        if (preparedData.account != accountSnapshot ||
            upgradeDialogAccountSnapshot(repositories) != accountSnapshot
        ) {
            return@LaunchedEffect
        }
        collaborationPreparedData = preparedData
        // Shown only when the summary says upgrade is possible. A missing detail or summary counts
        // as false.
        showCollaborationUpgrade = preparedData.subscriptionDetail?.summary?.canUpgrade == true
    }
    CodingProjectProfileScreen(
        codingProjectRepository = profileCodingProjectRepository,
        codingChatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportCapability = CozeCodingProjectReportUiCapability,
        projectId = projectId,
        action = routeAction,
        onNavigateField = onNavigateField,
        onNavigateMember = onNavigateMember,
        onNavigateShare = onNavigateShare,
        showCollaborationUpgrade = showCollaborationUpgrade,
        collaborationUpgradeRequest = collaborationUpgradeRequest,
        onCollaborationUpgradeRequest = { request ->
            handleUpgradeRequest(
                scope = scope,
                host = upgradeDialogHost,
                collaborationPreparedData = collaborationPreparedData,
                repositories = repositories,
                showCollaborationUpgrade = { showCollaborationUpgrade = it },
                request = request,
            )
        },
        onCollaborationUpgradeDismiss = {
            showCollaborationUpgrade = false
        },
        currentUserName = currentUserName,
        reporter = productReporter,
    )
}
