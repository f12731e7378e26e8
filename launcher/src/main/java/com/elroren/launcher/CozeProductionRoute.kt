package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.settings.AppUpdatePrompt
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Renders one production route (every route but the login routes) through
 * CozeProductionRouteContent, which picks the screen of the route's feature. The account-scope
 * lifecycle and the agent creation view model come from the production root's locals, the plug-in
 * session host from the runtime app's local, everything shared between routes from sharedState.
 * isTopEntry tells whether this route is the top page of the navigation stack.
 */
@Composable
internal fun CozeProductionRoute(
    route: String,
    platform: CozeProductionPlatform,
    repositories: CozeProductionRepositories,
    shareTaskLauncher: CozeRuntimeDepend,
    sourceVersion: String,
    onAuthorizeLarkChannel: suspend (String, List<String>) -> Result<String>,
    isPrivacyConsentAgreed: () -> Boolean,
    appearanceController: CozeAppearanceController,
    sharedState: CozeProductionRouteSharedState,
    skillPurchaseChannel: SkillPurchaseChannel?,
    resolvedFeatureFlags: CozeFeatureFlagProvider,
    enableAiSessionWebContainer: Boolean,
    feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    onOpenGallery: () -> Unit,
    onOpenExpoGo: (() -> Unit)?,
    avatarUploader: UserAvatarUploader,
    externalShareRequest: CozeExternalShareRequest?,
    onExternalShareRequestConsumed: (Int) -> Unit,
    onOpenAppRoute: (AppRoute) -> Unit,
    conversationRoutePersistence: ConversationRoutePersistence,
    onNavigate: (String) -> Unit,
    onRequestTransferPanelOpen: () -> Unit,
    onBack: () -> Unit,
    enableHostManagedBottomNavigationInfra: Boolean,
) {
    val runtime = shareTaskLauncher
    val routeScope = rememberCoroutineScope()
    val pluginSessionHost = checkNotNull(LocalPluginRuntimeSessionHost.current) {
        "Plugin runtime session host is not available"
    }
    val accountScopeLifecycle = checkNotNull(LocalAccountScopeSwitchLifecycle.current) {
        "Account scope switch lifecycle is not available"
    }
    val agentCreationViewModel = checkNotNull(LocalAgentCreationViewModel.current) {
        "Agent creation view model is not available"
    }
    val enterpriseStateFlow = sharedState.enterpriseState.collectAsState()
    val enterpriseState = enterpriseStateFlow.value
    val enterpriseOrganizationId = remember(enterpriseStateFlow) {
        derivedStateOf { enterpriseStateFlow.value.organizationId.takeIf(String::isNotBlank) }
    }
    val globalUnread by sharedState.globalUnreadSnapshot.collectAsState()
    val featureAccessState by sharedState.featureAccessState.collectAsState()
    val userInfo = repositories.authRepository.cachedUserInfo
    val currentUserId = userInfo?.userId.orEmpty()
    val unreadTotal = globalUnread.unread.unreadTotal
    // Same badge form as the home list: nothing at zero, "99+" above 99.
    val globalUnreadBadgeText = unreadTotal.takeIf { it > 0 }?.let { if (it > 99) "99+" else it.toString() }
    val homeInputRequestToken = remember { mutableIntStateOf(0) }
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = emptySet(),
        repositories = repositories,
        runtime = runtime,
        navigate = onNavigate,
    )
    val openContentLink = rememberPlatformWebPageOpener(runtime, CozeProductionRouteContentLinkConfig)
    val session by repositories.authRepository.accountSessionState.collectAsState()
    CozeProductionExternalShareEffect(
        route = route,
        isTopEntry = enableHostManagedBottomNavigationInfra,
        request = externalShareRequest,
        homeRecoveryState = remember {
            CozeAppRecoverySignals.state.map { it.toHomeRecoveryState() }
                .stateIn(routeScope, SharingStarted.Eagerly, CozeAppRecoverySignals.state.value.toHomeRecoveryState())
        },
        pageLifecycle = cozeProductionPageLifecycle(),
        pageSettledState = cozeProductionPageState().isSettled,
        accountSessionPhase = session.phase,
        accountScopePhase = accountScopeLifecycle.phase,
        accountGeneration = checkNotNull(LocalAccountScopeInitializationTracker.current).currentGeneration(),
        hasPrivacyConsent = isPrivacyConsentAgreed(),
        platform = platform.logValue,
        coordinator = remember { ExternalShareCoordinator(System::currentTimeMillis) },
        repositories = repositories,
        runtime = runtime,
        onExternalShareRequestConsumed = onExternalShareRequestConsumed,
        navigate = onNavigate,
    )
    // Once per start: the coordinator answers the first route's check alone, with a forced update or one
    // to show automatically that was not shown yet.
    var appUpdate by remember { mutableStateOf<AppUpdate?>(null) }
    LaunchedEffect(repositories) {
        repositories.automaticAppUpdateCoordinator.checkOnce { loadAppUpdate(repositories, sourceVersion, runtime) }
            ?.getOrNull()?.let { update ->
                appUpdate = update
                repositories.automaticAppUpdateCoordinator.markShown(update)
            }
    }
    appUpdate?.let { AppUpdatePrompt(update = it, onDismiss = { appUpdate = null }) }
    CozeProductionRouteContent(
        route = route,
        pluginRuntimeSessionHost = pluginSessionHost,
        repositories = repositories,
        runtime = runtime,
        currentUserId = currentUserId,
        pluginCommerceUpgradeDialogHost = upgradeDialogHost,
        presentPluginModalOverNativeWeb = enableAiSessionWebContainer,
        libraBindings = LocalCozeLibraBindings.current,
        routeScope = routeScope,
        navigate = onNavigate,
        onBack = onBack,
        parsedRoute = (parseCozeProductionRouteStrict(route) as? CozeProductionRouteParseResult.Valid)
            ?.route ?: CozeParsedProductionRoute.Other,
        appearanceController = appearanceController,
        featureFlags = resolvedFeatureFlags,
        sharedState = sharedState,
        enterpriseState = enterpriseState,
        homeViewModel = sharedState.homeViewModel,
        featureAccessStates = productionFeatureAccessStates(featureAccessState, sharedState.featureAccessScope),
        onOpenAppRoute = onOpenAppRoute,
        isTopEntry = enableHostManagedBottomNavigationInfra,
        featureRouteOwner = productionRouteRendererFeatureId(route).orEmpty(),
        onOpenGallery = onOpenGallery,
        feedbackScreenshotPreview = feedbackScreenshotPreview,
        feedbackOnBack = onBack,
        onOpenDownloadTransferPanel = onRequestTransferPanelOpen,
        chatShareBindings = sharedState.chatShareBindings,
        globalUnreadBadgeText = globalUnreadBadgeText,
        refreshGlobalUnread = {
            routeScope.launch { refreshGlobalUnread(repositories, currentUserId) }
        },
        currentUserName = userInfo?.name,
        currentUserAvatarUrl = userInfo?.avatarUrl,
        onChatSenderClick = { request -> cozeChatSenderRoute(request)?.let(onNavigate) },
        markHomeConversationReadLocally = { sessionId ->
            routeScope.launch { markHomeConversationReadLocally(repositories, sessionId) }
        },
        globalUnreadCountForHeader = unreadTotal,
        conversationRoutePersistence = conversationRoutePersistence,
        agentCreationViewModel = agentCreationViewModel,
        authorizeLarkChannel = onAuthorizeLarkChannel,
        onOpenMarkdownLink = { url ->
            routeScope.launch {
                CozeMarkdownLinkOpener(url, onNavigate, runtime, openContentLink, repositories)
            }
        },
        skillPurchaseChannel = skillPurchaseChannel ?: SkillPurchaseChannel.NativePay,
        openContentLink = openContentLink,
        accountScopeLifecycle = accountScopeLifecycle,
        pluginRuntimeLocalDevelopmentBuildEnabled = enableAiSessionWebContainer,
        onOpenCodingDebugTool = { onOpenExpoGo?.invoke() },
        avatarUploader = avatarUploader,
        platform = platform,
        homeInputRequestToken = homeInputRequestToken,
        enterpriseOrganizationId = enterpriseOrganizationId,
    ).Content()
}
