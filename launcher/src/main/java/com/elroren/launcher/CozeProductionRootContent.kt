package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.merge
import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.enterprise.EnterpriseGateScreen
import com.elroren.feature.onboarding.OnboardingNameTechnicalReporter
import com.elroren.feature.onboarding.OnboardingTracker
import com.elroren.feature.settings.SettingsProductTrackingReporter
import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.web.presentation.EmbeddedWebContainerBinding
import com.elroren.web.presentation.LocalEmbeddedWebContainerBinding
import com.elroren.web.presentation.LocalWebNavigator
import com.elroren.web.presentation.WebContainerRouteBinding
import com.elroren.feature.onboarding.OnboardingFeatureStore
import com.elroren.feature.onboarding.OnboardingMode
import com.elroren.feature.settings.TeamSubscriptionCreationDialog
import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.appstate.CozeAppLifecycle
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * The production root: owns the account-scope switch lifecycle, the organization switch
 * coordinator and the agent creation view model, provides them (with the login-root reason store
 * and the initialization tracker) to every route below, and hosts the route navigation.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
internal fun CozeProductionRootContent(
    authRepository: AuthRepository,
    enterpriseRepository: EnterpriseRepository,
    onboardingRepository: OnboardingRepository,
    commerceRepository: CommerceRepository,
    appSettingsRepository: AppSettingsRepository,
    onboardingTracker: OnboardingTracker,
    onboardingNameTechnicalReporter: OnboardingNameTechnicalReporter,
    productTrackingRouteState: CozeProductTrackingRouteState,
    onAccountScopeReady: (OrganizationAccountScopeSnapshot) -> Unit,
    conversationRepository: ConversationRepository,
    conversationListRepository: ConversationListRepository,
    accountScopeInitializationTracker: AccountScopeInitializationTracker,
    repositoryGeneration: Long,
    isPrivacyConsentAgreed: () -> Boolean,
    loadEnterprisePlanSnapshot: suspend () -> Result<EnterprisePlanSnapshot>,
    currentTimeMillis: () -> Long,
    achievementRuntimeCoordinator: AchievementRuntimeCoordinator,
    achievementUiReporter: AchievementUiReporter,
    externalLaunchPendingRouteStore: RuntimeExternalLaunchPendingRouteStore,
    initialRoute: String?,
    restoreConversationRoute: Boolean,
    routeIntent: CozeProductionRouteIntent?,
    routeIntentVersion: Int,
    externalOpenUrl: String?,
    externalOpenUrlRequestId: Int,
    externalOpenUrlNativeMessageId: String?,
    e2eTrackingEnabled: Boolean,
    externalOpenTechnicalReporter: ExternalOpenTechnicalReporter,
    logExternalLaunchStage: (String, Int, String?) -> Unit,
    externalHomeQuery: String?,
    externalHomeQueryRequestId: Int,
    onExternalHomeQueryConsumed: (Int) -> Unit,
    externalShareRequest: CozeExternalShareRequest?,
    externalShareCheckInProgress: Boolean,
    onExternalShareRequestConsumed: (Int) -> Unit,
    logExternalShareAuthInfo: (String) -> Unit,
    logExternalShareDiagInfo: (String) -> Unit,
    loadDefaultConversationId: suspend () -> Result<String>,
    reportInitialRedirect: (HomeInitialRedirectDecision) -> Unit,
    homeInitialRedirectRoute: String?,
    readCachedConversationRoute: () -> String?,
    writeCachedConversationRoute: (String) -> Unit,
    writeAccountStateCurrentRoute: (String?) -> Unit,
    onRouteDisplayed: ((String) -> Unit)?,
    onRootBackRequested: (() -> Unit)?,
    webContainerRouteBinding: WebContainerRouteBinding,
    embeddedWebContainerBinding: EmbeddedWebContainerBinding,
    initialBackRoute: String?,
    presentPluginModalOverNativeWeb: Boolean,
    pluginSessionHost: CozeProductionPluginSessionHost,
    stability: CozeStability?,
    pluginRuntimeLocalDevelopmentBuildEnabled: Boolean,
    appStartupFmpProvider: () -> CozeAppStartupFmpMeasurement?,
    actionExecution: ActionExecutionContract?,
    transitionObserver: TransitionObserver,
    subscriptionActivationMonitor: CozeSubscriptionActivationMonitor,
    pointsV35TopUpOwner: CozePointsV35TopUpOwner,
    upgradeRefundDecisionStore: UpgradeRefundDecisionStore,
    settingsAppSettingsRepository: AppSettingsRepository,
    teamSubscriptionSuccessMonitor: CozeTeamSubscriptionSuccessMonitor,
    settingsProductTrackingReporter: SettingsProductTrackingReporter,
    organizationAccountScopeSwitcher: OrganizationAccountScopeSwitcher,
    onOrganizationAccountScopeError: (Throwable) -> Unit,
    onOrganizationAccountScopeStale: () -> Unit,
    libraBindings: CozeLibraBindings?,
    overlayContent: @Composable ((String) -> Unit) -> Unit,
    clipboardCoordinator: HomeClipboardCoordinator,
    launchPopupBindings: CozeLaunchPopupBindings,
    loginRootReplacementReasons: LoginRootReplacementReasonStore,
    content: @Composable (route: String, identityResolved: Boolean, navigate: (String) -> Unit, onBack: () -> Unit) -> Unit,
) {
    val operationScope = rememberCoroutineScope()
    val lifecycle = remember(operationScope) {
        AccountScopeSwitchLifecycle<AgentCreationScope>(operationScope)
    }
    val agentCreationViewModel = remember(actionExecution, transitionObserver, accountScopeInitializationTracker) {
        AgentCreationViewModel(
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGenerationProvider = accountScopeInitializationTracker::currentGeneration,
        )
    }
    // An open URL (a coze-space link) opens the route the launcher resolves for it, as a route intent does; each new
    // request id opens it again.
    val openUrlIntent = remember(externalOpenUrl, externalOpenUrlRequestId) {
        (parseExternalOpenUrlRoute(externalOpenUrl) as? ExternalOpenUrlRoute.Launch)
            ?.let { CozeProductionRouteIntent(it.route, it.requiresAuthentication) }
    }
    val launchIntent = openUrlIntent ?: routeIntent
    val navigator = remember { CozeProductionNavigator() }
    // The root has no route until the start resolves (an earlier sign-in restored or not): HomeInitialRouteResolver
    // commits the route (and its back route) from the start's result.
    val rootState = remember { mutableStateOf(ProductionRootState(route = null)) }
    val startupBackRoute = remember { mutableStateOf(initialBackRoute) }
    val pendingLaunchReason by rememberUpdatedState(
        pendingHomeInitialLaunchReason(
            externalHomeQuery, externalHomeQueryRequestId, externalOpenUrl, externalOpenUrlRequestId,
            externalShareRequest = externalShareRequest, externalShareCheckInProgress = externalShareCheckInProgress,
        ),
    )
    val resolveInitialRoute = remember {
        HomeInitialRouteResolver(
            (launchIntent?.canonicalRoute ?: initialRoute)?.takeIf { it.isNotBlank() }, authRepository,
            readCachedConversationRoute, loadDefaultConversationId, transitionObserver, reportInitialRedirect, { it }, {},
            { pendingLaunchReason }, clipboardCoordinator, isPrivacyConsentAgreed, { rootState.value.route },
            { rootState.value = ProductionRootState(route = it) }, { startupBackRoute.value = it },
        )
    }
    // The route the enterprise gate checks is the displayed one, else the root's; an organisation switch's bypass
    // of the gate ends with its window.
    val displayedRoute = remember { mutableStateOf<String?>(null) }
    val gateBypass = remember { mutableStateOf<EnterpriseGateBypass?>(null) }
    LaunchedEffect(gateBypass.value) {
        gateBypass.value?.let { delay(it.expiresAtMonotonicMillis - currentTimeMillis()); gateBypass.value = null }
    }
    val coordinator = remember(organizationAccountScopeSwitcher, lifecycle, navigator) {
        OrganizationAccountScopeSwitchCoordinator(
            switcher = organizationAccountScopeSwitcher,
            launchOperation = { operation -> lifecycle.launchSwitchOperation(operation) },
            onScopeReady = onAccountScopeReady,
            onCommitted = { destination ->
                val commit = commitOrganizationSwitchNavigation(
                    currentState = rootState.value,
                    destination = destination,
                    mapRoute = { it },
                    accountNavigationGeneration = lifecycle.navigationGeneration,
                )
                // A switch into the More tab passes the gate for a short window, until the new scope's state arrives.
                displayedRoute.value = null
                gateBypass.value = commit.bypassEnterpriseGateRoute?.let {
                    EnterpriseGateBypass(it, accountScopeInitializationTracker.currentGeneration(), currentTimeMillis() + EnterpriseGateBypassWindowMillis)
                }
                applyOrganizationSwitchNavigationCommit(
                    commit = commit,
                    navigator = navigator,
                    updateRootState = { rootState.value = it },
                )
            },
            onFailure = onOrganizationAccountScopeError,
            onStale = onOrganizationAccountScopeStale,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGeneration = accountScopeInitializationTracker::currentGeneration,
        )
    }
    DisposableEffect(coordinator) {
        onDispose { coordinator.dispose() }
    }
    // The organization switches of this root's lifecycle go through the production switch binding.
    DisposableEffect(teamSubscriptionSuccessMonitor, lifecycle) {
        val owner = TeamScopeSwitchOwner()
        teamSubscriptionSuccessMonitor.bindAccountScopeSwitcher(
            owner, lifecycle, accountScopeInitializationTracker, { agentCreationViewModel.updateScope(null) },
            agentCreationViewModel::updateScope,
        ) { scope, organizationId -> teamSubscriptionSuccessMonitor.persistOrganizationSelection(scope, organizationId.orEmpty()) }
        onDispose { teamSubscriptionSuccessMonitor.unbindAccountScopeSwitcher(owner) }
    }
    val upgradePaymentOverlayController = remember { CozeUpgradePaymentOverlayController() }
    DisposableEffect(upgradePaymentOverlayController) {
        onDispose { upgradePaymentOverlayController.dispose() }
    }
    // A payment overlay opened for another account (a sign-out, an account or organization switch, new storage)
    // is cleared when the account changes.
    LaunchedEffect(upgradePaymentOverlayController, repositoryGeneration) {
        merge(authRepository.accountSessionState, enterpriseRepository.state).collect {
            reconcileUpgradePaymentAccount(upgradePaymentOverlayController)
        }
    }
    val session by authRepository.accountSessionState.collectAsState()
    // The start (or the login route) initializes the account scope; once it is ready, the agent creation view model
    // follows the user and organization a signed-in session belongs to; a signed-out one locks the scope.
    LaunchedEffect(session.phase, session.identity?.userId, lifecycle.phase) {
        when (session.phase) {
            AccountSessionPhase.Authenticated -> {
                val scope = session.identity?.userId
                    ?.let { userId -> AgentCreationScope(userId, enterpriseRepository.currentOrganizationId()) }
                lifecycle.updateObservedScope(lifecycle.generation, scope)
                agentCreationViewModel.updateScope(lifecycle.scope)
            }
            AccountSessionPhase.LoggedOut,
            AccountSessionPhase.Expired -> {
                lifecycle.authenticationRequired()
                agentCreationViewModel.updateScope(null)
            }
            AccountSessionPhase.Switching -> Unit
        }
    }
    CozeProductionStartupContent(
        authRepository, accountScopeInitializationTracker, lifecycle, isPrivacyConsentAgreed, resolveInitialRoute::invoke,
    )
    if (rootState.value.route == null) return
    CompositionLocalProvider(
        LocalAccountScopeSwitchLifecycle provides lifecycle,
        LocalOrganizationAccountScopeSwitchCoordinator provides coordinator,
        LocalLoginRootReplacementReasonStore provides loginRootReplacementReasons,
        LocalAgentCreationViewModel provides agentCreationViewModel,
        LocalAccountScopeInitializationTracker provides accountScopeInitializationTracker,
        LocalWebNavigator provides webContainerRouteBinding,
        LocalEmbeddedWebContainerBinding provides embeddedWebContainerBinding,
    ) {
        ProductionRootNavigation(
            authRepository = authRepository,
            navigator = navigator,
            rootState = rootState,
            accountNavigationGeneration = lifecycle.navigationGeneration,
            routeIntent = launchIntent,
            routeIntentVersion = routeIntentVersion + if (openUrlIntent != null) externalOpenUrlRequestId else 0,
            mapRoute = { it },
            initialBackRoute = startupBackRoute.value,
            onRouteDisplayed = { route ->
                displayedRoute.value = route
                writeCachedConversationRoute(route)
                writeAccountStateCurrentRoute(route)
                productTrackingRouteState.onRouteDisplayed(route)
                achievementRuntimeCoordinator.onRouteDisplayed(route)
                onRouteDisplayed?.invoke(route)
            },
            onRootBackRequested = onRootBackRequested,
            stability = stability,
            appStartupFmpProvider = appStartupFmpProvider,
            backGestureConfig = upgradePaymentBackGestureConfig(upgradePaymentOverlayController.current),
            // The routed root draws the host under the same-window overlay host, with the web container's
            // presentation effect, the payment overlay, the plug-in floating host and the rating prompt (overlayContent);
            // no native web session portal is handed in, so that slot is empty. The enterprise gate covers the displayed
            // route while its organisation, enterprise or team plan blocks it (inert where it is not mounted or bypassed).
            navigationHost = { host, stabilityMonitor ->
                val gateRoute = enterpriseGateRoute(rootState.value.route.orEmpty(), displayedRoute.value)
                val enterpriseState by enterpriseRepository.state.collectAsState()
                EnterpriseGateScreen(
                    authRepository, enterpriseRepository,
                    // The gate reads isLoggedIn as its decision's allowOrganizationManage.
                    isLoggedIn = allowsOrganizationManagementThroughEnterpriseGate(gateRoute),
                    allowPlanRecovery = allowsPlanRecoveryThroughEnterpriseGate(gateRoute),
                    enterprisePlanSnapshotProvider = { loadEnterprisePlanSnapshotForGate(loadEnterprisePlanSnapshot) },
                    nowMillisProvider = currentTimeMillis,
                    allowPersonalFallback = shouldMountEnterpriseGate(gateRoute) && !shouldBypassEnterpriseGateForRoute(
                        gateRoute, gateBypass.value, accountScopeInitializationTracker.currentGeneration(), enterpriseState,
                        currentTimeMillis(),
                    ),
                    onOpenOrganizationManage = { tab -> navigator.open(enterpriseGateOrganizationManageRoute(tab, gateRoute)) },
                    onSelectPersonalAccount = {
                        coordinator.switchToPersonal(
                            authRepository.cachedUserInfo?.userType, OrganizationAccountScopeSwitchDestination.GoBackHome(gateRoute),
                        )
                    },
                    onSubscribeTeam = { navigator.open(enterprisePlanRecoveryRoute()) },
                    onManualLogoutStarted = loginRootReplacementReasons::markUserInitiatedLogout,
                    onLogoutSuccess = {},
                ) {
                    RoutedRootPresentationContent(
                        webContainerRouteBinding, navigator, { it }, overlayContent, {}, stabilityMonitor, host,
                        upgradePaymentOverlayController.current, pluginSessionHost, presentPluginModalOverNativeWeb,
                        upgradePaymentOverlayController,
                    )()
                }
            },
            content = content,
        )
        // Over the routes: the agent creation result banner, the points top-up panel, a new user's onboarding (its
        // status also resolves the launch popups), then the launch popups and the team plan purchase's dialog and toasts.
        val creation = agentCreationViewModel.state.collectAsState()
        RoutedRootThemeContent(creation.value.outcome, creation, lazyOf(agentCreationViewModel), navigator) { it }()
        RoutedRootTopUpContent(pointsV35TopUpOwner, webContainerRouteBinding, navigator) { it }()
        val popups = launchPopupBindings.coordinator
        val readyGeneration by accountScopeInitializationTracker.successfulGenerationFlow.collectAsState()
        val launchIdentity = session.identity?.userId?.takeIf { session.phase == AccountSessionPhase.Authenticated && readyGeneration > 0 }
            ?.let { LaunchPopupIdentity(it, enterpriseRepository.currentOrganizationId(), readyGeneration, session.generation) }
        LaunchedEffect(launchIdentity) { popups.updateIdentity(launchIdentity) }
        if (launchIdentity != null) {
            val hidden = remember(launchIdentity) { mutableStateOf(false) }
            val owner = remember(launchIdentity) {
                FeatureStoreOwner(OnboardingFeatureStore(operationScope, OnboardingMode(launchIdentity.userId, launchIdentity.accountGeneration),
                    object : OnboardingRepository by onboardingRepository {
                        override suspend fun getStatus() = onboardingRepository.getStatus()
                            .also { popups.resolveOnboarding(launchIdentity, it.getOrNull(), it.exceptionOrNull()) }
                    }, onboardingTracker, onboardingNameTechnicalReporter))
            }
            DisposableEffect(owner) { OnboardingStoreOwnerDisposable(owner) }
            val upgrade = remember { mutableStateOf<CozeOnboardingUpgradePresentation?>(null) }
            if (!hidden.value) OnboardingScreenContent(
                owner.store, CozeProductionOnboardingIdentity(launchIdentity.userId), hidden, launchIdentity, popups,
                operationScope, { authRepository.accountSessionState.value.identity?.userId },
                { authRepository.getUserInfo(forceRefresh = true).getOrThrow() }, { conversationRepository.listHomeConversations().getOrThrow() },
                conversationRepository, conversationListRepository, navigator::open, stability, commerceRepository,
                appSettingsRepository, enterpriseRepository.state.value.isEnterprise, upgrade,
            )()
        }
        CozeLaunchPopupHost(popups, launchPopupBindings, rootState.value.route, true, navigator::open)
        val teamPresentation by teamSubscriptionSuccessMonitor.presentation.collectAsState()
        TeamSubscriptionCreationDialog(
            teamPresentation, RoutedRootRemindLaterReference(teamSubscriptionSuccessMonitor)::invoke,
            { teamSubscriptionSuccessMonitor.keepCurrentVersion() }, { teamSubscriptionSuccessMonitor.switchToTeam() },
            { teamSubscriptionSuccessMonitor.retry() }, settingsProductTrackingReporter, productTrackingRouteState.current().from,
        )
        LaunchedEffect(teamSubscriptionSuccessMonitor) {
            TeamSubscriptionSuccessWatcher(teamSubscriptionSuccessMonitor, settingsProductTrackingReporter, productTrackingRouteState, navigator).watch()
        }
        LaunchedEffect(teamSubscriptionSuccessMonitor) {
            CozeAppLifecycle.state.collect { teamSubscriptionSuccessMonitor.setForeground(it.lifecycleState == AppLifecycleState.FOREGROUND) }
        }
        // Over the routed root: the completed-achievement banner (opening the achievement page on it) and the
        // upgrade refund decision dialog, from the coordinator and store the root is handed.
        AchievementCompletionBannerHost(achievementRuntimeCoordinator, achievementUiReporter) { achievementId ->
            navigator.open("${CozeRoutes.Achievement}?focus=${achievementId.routeEncode()}")
        }
        CozeUpgradeRefundDecisionHost(upgradeRefundDecisionStore, settingsAppSettingsRepository)
    }
}

/**
 * The root without the account-scope wiring: it keeps the route stack, sends a signed-out session
 * to the login route and opens each new [routeIntent]. [resolveRoute] maps every route it opens.
 */
@Composable
internal fun CozeProductionRootContent(
    authRepository: AuthRepository,
    enterpriseRepository: EnterpriseRepository,
    accountScopeInitializationTracker: AccountScopeInitializationTracker,
    isPrivacyConsentAgreed: () -> Boolean,
    loadEnterprisePlanSnapshot: suspend () -> Result<EnterprisePlanSnapshot>,
    currentTimeMillis: () -> Long,
    initialRoute: String?,
    routeIntent: CozeProductionRouteIntent?,
    routeIntentVersion: Int,
    resolveRoute: (String) -> String,
    content: @Composable (route: String, identityResolved: Boolean, navigate: (String) -> Unit, onBack: () -> Unit) -> Unit,
) {
    val navigator = remember { CozeProductionNavigator() }
    val rootState = remember {
        mutableStateOf(
            startupRootState(
                initialRoute = routeIntent?.canonicalRoute ?: initialRoute,
                mapRoute = resolveRoute,
            ),
        )
    }
    CompositionLocalProvider(LocalAccountScopeInitializationTracker provides accountScopeInitializationTracker) {
        ProductionRootNavigation(
            authRepository = authRepository,
            navigator = navigator,
            rootState = rootState,
            accountNavigationGeneration = 0L,
            routeIntent = routeIntent,
            routeIntentVersion = routeIntentVersion,
            mapRoute = resolveRoute,
            content = content,
        )
    }
}

private fun startupRootState(initialRoute: String?, mapRoute: (String) -> String): ProductionRootState {
    // An action route (listening) is presented over home, without the home redirect, and delivered to its host.
    val resolvedStartupRoute = resolveStartupPresentationRoute(initialRoute?.takeIf { it.isNotBlank() }, "home")
    val route = resolveStartupRoute(
        currentRoute = null,
        resolvedStartupRoute = resolvedStartupRoute,
        mapRoute = mapRoute,
    )
    return ProductionRootState(route = route, startupRoute = resolvedStartupRoute)
}

/**
 * Hosts the navigation for the current root. The host is rebuilt only when the root's host token
 * changes (a new root generation, an account navigation generation, or crossing the login
 * boundary); a displayed root tab only updates the root's route.
 */
@Composable
private fun ProductionRootNavigation(
    authRepository: AuthRepository,
    navigator: CozeProductionNavigator,
    rootState: MutableState<ProductionRootState>,
    accountNavigationGeneration: Long,
    routeIntent: CozeProductionRouteIntent?,
    routeIntentVersion: Int,
    mapRoute: (String) -> String,
    initialBackRoute: String? = null,
    onRouteDisplayed: (String) -> Unit = {},
    onRootBackRequested: (() -> Unit)? = null,
    stability: CozeStability? = null,
    appStartupFmpProvider: () -> CozeAppStartupFmpMeasurement? = { null },
    backGestureConfig: CozePageBackGestureConfig = CozePageBackGestureConfig(),
    navigationHost: @Composable (CozeProductionNavHost, CozeStabilityPageMonitorHandle) -> Unit =
        { host, _ -> CozeProductionNavigationHost(host) },
    content: @Composable (String, Boolean, (String) -> Unit, () -> Unit) -> Unit,
) {
    val session by authRepository.accountSessionState.collectAsState()
    // A signed-out or expired session replaces a non-login root with the login route.
    LaunchedEffect(session, accountNavigationGeneration) {
        authenticationRequiredRoot(rootState.value, session, mapRoute, accountNavigationGeneration)
            ?.let { rootState.value = it }
    }
    val currentRoot = rootState.value
    val route = currentRoot.route ?: mapRoute("home")
    val hostToken = currentRoot.copy(route = route, accountNavigationGeneration = accountNavigationGeneration)
        .navigationHostToken()
        ?: cozeProductionNavigationHostToken(accountNavigationGeneration, false, currentRoot.generation)
    val initialHostToken = remember { hostToken }
    // A new request version opens its route once the host for the current token is ready; an action route only
    // over a root that can take it; over the login root (signed out) only another sign-in route.
    LaunchedEffect(routeIntentVersion) {
        if (routeIntentVersion > 0 && routeIntent != null && (
                !isProductionActionRoute(routeIntent.canonicalRoute) ||
                    rootState.value.canDeliverListeningAction(routeIntent.canonicalRoute)
                ) && (rootState.value.route?.isCozeAuthenticationRoute() != true || routeIntent.canonicalRoute.isCozeAuthenticationRoute())
        ) {
            navigator.openWhenHostReady(mapRoute(routeIntent.canonicalRoute), hostToken)
        }
    }
    // The stability monitor follows the root's route and takes each page's meaningful-content report; a new back
    // gesture setting hands the pages a new host under the same token, so the page stack stays.
    val stabilityMonitor = rememberCozeStabilityPageMonitor(route, stability, currentProductionStartupFmp = appStartupFmpProvider)
    val host = remember(hostToken, backGestureConfig) {
        CozeProductionNavHost(
            startRoute = route,
            initialBackRoute = cozeProductionInitialBackRouteForHost(
                initialBackRoute = initialBackRoute,
                rootGeneration = currentRoot.generation,
                initialNavigationHostToken = initialHostToken,
                navigationHostToken = hostToken,
            ),
            navigator = navigator,
            navigationHostToken = hostToken,
            mapRoute = mapRoute,
            homeRoute = mapRoute("home"),
            // A display from the host of an earlier root (one the login route replaced) is dropped.
            onRouteDisplayed = displayed@{ displayed ->
                if (!shouldAcceptProductionNavHostRouteDisplay(rootState.value.generation, currentRoot.generation)) return@displayed
                if (shouldPromoteDisplayedRouteToProductionRoot(rootState.value.route, displayed)) {
                    rootState.value = rootState.value.copy(route = displayed)
                }
                onRouteDisplayed(displayed)
            },
            onPageMeaningfulContent = MeaningfulContentReporter(stabilityMonitor),
            onAuthenticationBoundary = { boundaryRoute ->
                rootState.value = replaceProductionRoot(rootState.value, boundaryRoute, accountNavigationGeneration)
            },
            onRootBackRequested = onRootBackRequested,
            backGestureConfig = backGestureConfig,
            content = content,
        )
    }
    navigationHost(host, stabilityMonitor)
}
