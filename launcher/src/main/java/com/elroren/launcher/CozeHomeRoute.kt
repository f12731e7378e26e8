package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.feature.chat.ChatCreateProjectDialog
import com.elroren.feature.home.HomeConversationListLambda
import com.elroren.feature.home.HomeCreateOnboardingMask
import com.elroren.feature.home.HomeFeatureAccessState
import com.elroren.feature.home.HomePullRefreshContainer
import com.elroren.feature.home.HomeRefreshFunction1
import com.elroren.feature.home.HomeScreenContent
import com.elroren.feature.home.HomeUiEffectCollector
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.home.campaignPointBarTitle
import com.elroren.feature.home.selectHomeCampaignPointBar
import com.elroren.feature.home.selectHomeCampaignPopup
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The conversation root tab. A project invite saved before login (the device repository's pending
 * invite) opens its invite route once, then the home page shows: feature-home's header
 * (HomeScreenContent) over its conversation list (HomeConversationListLambda, pulled down to
 * refresh in HomePullRefreshContainer) on the shared home view model. Conversations open through
 * cozeRouteForConversation; search, subscription, new agent and new video open their routes;
 * 新建项目 opens the project create panel (feature-chat's ChatCreateProjectDialog, its 工作目录
 * from WorkDirectoryFieldHost) over the page. The create tooltip shows when the route asks for it
 * (show_home_tooltip) until it is dismissed. The home page counts as active while its tab is
 * active and the root is visible.
 *
 * Not wired yet (no panel for them in the tree): the conversation and workspace action sheets,
 * the campaign popup surface and a coding-project create route; the unread notice count, the
 * input request token and onRootBack are taken for them.
 */
@Composable
internal fun CozeHomeRouteWithPendingProjectInvite(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    homeViewModel: HomeViewModel,
    homeFeatureAccessState: HomeFeatureAccessState,
    unreadNotificationCount: Int,
    isTabActive: Boolean,
    bottomNavigationContentInset: Dp,
    bottomNavigationContentUnderlayEnabled: Boolean,
    isRootVisible: Boolean,
    onBottomNavigationShown: (Boolean) -> Unit,
    campaignRepository: CampaignRepository?,
    campaignPlacementState: HomeCampaignPlacementState,
    dismissHomeCampaignPopup: () -> Unit,
    isEnterpriseAccount: Boolean,
    openInputRequestToken: Int,
    onRootBack: () -> Unit,
    coroutineScope: CoroutineScope?,
) {
    val deviceRepository = repositories.deviceRepository
    LaunchedEffect(deviceRepository) {
        deviceRepository.consumePendingProjectInvite().getOrNull()?.let { invite ->
            navigate(cozeProjectInviteRoute(invite.token, invite.projectType))
        }
    }
    val pageVisible = isTabActive && isRootVisible
    DisposableEffect(homeViewModel, pageVisible) {
        homeViewModel.updatePageActive(active = pageVisible)
        HomePageActiveDisposable(homeViewModel)
    }
    LaunchedEffect(isTabActive) {
        if (isTabActive) onBottomNavigationShown(true)
    }
    val scope = rememberCoroutineScope()
    val productTrackingReporter = remember(runtime.tracker, scope, repositories.productTrackingRouteState) {
        createProductionHomeProductTrackingReporter(runtime.tracker, scope, repositories.productTrackingRouteState::current)
    }
    val createOnboardingStore = remember(runtime) { HomeCreateOnboardingStore(runtime.kv) { runtime.logWarn(it) } }
    var createOnboardingDismissed by remember(createOnboardingStore) { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(createOnboardingStore) { createOnboardingDismissed = createOnboardingStore.isDismissed() }
    val createOnboardingRequest = homeCreateOnboardingRouteRequest(route)

    val uiStateHolder = homeViewModel.uiState.collectAsStateWithLifecycle()
    val uiState = uiStateHolder.value
    val placements = campaignPlacementState.placements
    val campaignPopup = if (campaignPlacementState.popupDismissed) null else selectHomeCampaignPopup(placements)
    val pointBarPlacement = selectHomeCampaignPointBar(placements)
    val subscription = uiState.subscriptionSummary
    var createSheetOpen by remember { mutableStateOf(false) }
    val projectDriveBinding = remember { mutableStateOf<DriveCreationBinding?>(null) }
    val projectCreatePanelOpen = remember { mutableStateOf(false) }
    // A created project closes the panel and opens its conversation; errors show as toasts.
    LaunchedEffect(homeViewModel) {
        homeViewModel.uiEffects.collect(
            HomeUiEffectCollector({ navigate(cozeRouteForConversation(it)) }, projectCreatePanelOpen, projectDriveBinding),
        )
    }
    var createButtonBounds by remember { mutableStateOf<Rect?>(null) }
    val showCreateOnboardingTooltip = createOnboardingRequest != null &&
        shouldShowHomeCreateOnboardingTooltip(pageVisible, createOnboardingDismissed)
    val dismissCreateOnboardingTooltip: () -> Unit = {
        scope.launch {
            dismissCreateOnboarding(createOnboardingStore)
            createOnboardingDismissed = true
            navigate(consumeHomeCreateOnboardingRoute(route))
        }
    }
    val icons = cozeHomeIcons()
    val pageBackground = CozeTheme.colorScheme.bg2
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        HomeScreenContent(
            pageBackground = pageBackground,
            subscriptionLabel = campaignPointBarTitle(
                pointBarPlacement,
                subscription?.shortPlanName?.ifBlank { subscription.planName }.orEmpty(),
            ),
            isEnterpriseAccount = isEnterpriseAccount,
            effectiveRewardPopupVisible = uiState.rewardPopupVisible,
            pageVisible = pageVisible,
            campaignPopup = campaignPopup,
            uiState = uiState,
            homeViewModel = homeViewModel,
            icons = icons,
            featureAccessState = homeFeatureAccessState,
            showCreateOnboardingTooltip = showCreateOnboardingTooltip,
            createOnboardingTooltipContent = createOnboardingRequest?.content.orEmpty(),
            pointBarPlacement = pointBarPlacement,
            onSubscriptionClick = { navigate(cozeSubscriptionDetailRoute(from = "home")) },
            onOpenSearch = { navigate(CozeRoutes.MainSearch) },
            onDismissCreateOnboardingTooltip = dismissCreateOnboardingTooltip,
            // No coding-project create route stands in the tree (README gap).
            onCreateCodingProject = {},
            onCreateAgent = { navigate(CozeRoutes.NewAgent) },
            onCreateVideoProject = { navigate(CozeRoutes.VideoOnboarding) },
            productTrackingReporter = productTrackingReporter,
            createSheetOpen = createSheetOpen,
            setCreateSheetOpen = { createSheetOpen = it },
            setProjectDriveBinding = { projectDriveBinding.value = it },
            setProjectCreatePanelOpen = { projectCreatePanelOpen.value = it },
            setCreateButtonBounds = { createButtonBounds = it },
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            HomePullRefreshContainer(uiState.isRefreshing, HomeRefreshFunction1(homeViewModel), onRefreshReady = {}) {
                HomeConversationListLambda(
                    homeViewModel = homeViewModel,
                    userInfo = uiState.userInfo,
                    formatConversationTime = ::formatRelativeTime,
                    avatarImage = { url, fallback -> cozeSkillImage(url.orEmpty(), Modifier.fillMaxSize(), fallback) },
                    icons = icons,
                    listState = rememberLazyListState(),
                    productTrackingReporter = productTrackingReporter,
                    onOpenConversation = { conversation -> navigate(cozeRouteForConversation(conversation)) },
                    onTrackQueryPageAction = { event -> scope.launch { runtime.trackHomeQueryPageAction(event) } },
                    uiState = uiStateHolder,
                    bottomNavigationContentInset = bottomNavigationContentInset,
                    bottomNavigationContentUnderlayEnabled = bottomNavigationContentUnderlayEnabled,
                    workspaceActionSheetPresented = remember { mutableStateOf(false) },
                    selectedWorkspaceId = remember { mutableStateOf<String?>(null) },
                    conversationActionSheetPresented = remember { mutableStateOf(false) },
                    selectedConversationId = remember { mutableStateOf<String?>(null) },
                )()
            }
        }
    }
    // The route's show_home_tooltip_mask dims the page around 新建 while the tooltip shows: a tap outside dismisses the
    // tooltip, a tap on 新建 dismisses it and opens the create sheet, as the button does.
    if (showCreateOnboardingTooltip && createOnboardingRequest?.showMask == true) {
        CozeSameWindowOverlayPortal {
            HomeCreateOnboardingMask(visible = true, anchorBounds = createButtonBounds, onDismiss = dismissCreateOnboardingTooltip) {
                dismissCreateOnboardingTooltip()
                createSheetOpen = true
            }
        }
    }
    // 新建项目's panel: the project agents load as it opens; a project is created with them, the chosen 工作目录 and no source messages.
    if (projectCreatePanelOpen.value) {
        LaunchedEffect(Unit) { homeViewModel.loadProjectAgents() }
        CozeSameWindowOverlayPortal {
            ChatCreateProjectDialog(
                agentName = "",
                visible = true,
                submitting = uiState.projectCreating,
                onDismiss = { projectCreatePanelOpen.value = false },
                workDirectoryField = { name, _, onBindingChange ->
                    WorkDirectoryFieldHost(repositories, name, projectDriveBinding.value, {
                        projectDriveBinding.value = it
                        onBindingChange(it)
                    }, scope, runtime, repositories.productTrackingRouteState.current())
                },
            ) { name, binding ->
                homeViewModel.createProject(name, binding, null) { projectName, clawIds, driveBinding, workspaceId ->
                    deviceRepository.createProject(projectName, clawIds, emptyList(), driveBinding, workspaceId)
                }
            }
        }
    }
}
