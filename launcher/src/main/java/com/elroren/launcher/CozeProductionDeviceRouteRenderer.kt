/*
 * Turns a device route string into the matching device screen and wires each screen to the
 * production repositories, runtime feedback logging and navigation callbacks. Exact paths are
 * compared after the query and fragment are stripped, while prefixed paths are parsed into
 * argument objects by route helpers. While the renderer stays composed, a realtime listener feeds
 * device status events into DeviceRepository and calls CozeDeviceManageSignals.markChanged when
 * the repository reports that the event was applied; the create, rename, expansion and detail
 * screens call markChanged too. The manage route also coordinates an overdue gate owner,
 * subscription snapshots and the add-device alert, and two predicates combine app and page
 * activity.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elroren.domain.commerce.UpgradeDialogRequest
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository
import com.elroren.feature.device.ComputerDevicePlayerScreen
import com.elroren.feature.device.DeviceCreateScreen
import com.elroren.feature.device.DeviceDetailScreen
import com.elroren.feature.device.DeviceEditNameScreen
import com.elroren.feature.device.DeviceExpansionScreen
import com.elroren.feature.device.DeviceManageScreen
import com.elroren.feature.device.MobileDevicePlayerScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Applies one status event under the account generation captured when it arrived. Only a
 * successful result of true raises the change signal; false and any failure, which getOrDefault
 * collapses to false, leave the signal untouched.
 */
private suspend fun DeviceRepository.deviceStatusRealtimeRefreshEvent(
    event: RealtimeEvent,
    expectedAccountGeneration: Long,
) {
    if (
        applyDeviceStatusRealtimeEvent(
            event.event,
            event.payload,
            expectedAccountGeneration,
        ).getOrDefault(false)
    ) {
        CozeDeviceManageSignals.markChanged()
    }
}

/**
 * Takes the first matching branch in order, so the exact create paths are tested before the prefix
 * branches, and the mobile player is chosen from the parsed scoped route rather than from the
 * string. Any route that no branch accepts throws IllegalStateException from error, naming the
 * route without its query.
 */
@Composable
internal fun CozeProductionDeviceRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionDeviceRouteRenderContext,
) {
    // Null unless the parser produced a scoped route. The safe call in the mobile player branch
    // then makes that branch false, and inside the branch scoped is smart-cast to non-null.
    val scoped = parsedRoute as? CozeParsedProductionRoute.Scoped
    // Example: device/create/computer?from=chat#top becomes device/create/computer, so the exact
    // branches ignore query and fragment; the startsWith branches still test the full route.
    val routePath = route.substringBefore('?').substringBefore('#')

    // Placed before the Box so the status listener exists for every device route shown. A function
    // reference is passed instead of a value, so each event reads the generation that is current
    // when it arrives.
    DeviceStatusRealtimeRefreshEffect(
        gateway = context.repositories.realtimeGateway,
        repository = context.repositories.deviceRepository,
        currentGeneration = context.repositories.accountScopeInitializationTracker::currentGeneration,
    )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when {
            routePath == "device/manage" -> CozeDeviceManageRoute(
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
            // Mobile stays the initial kind through the parameter default. Purpose and the other
            // options come from route helpers, and purpose resolves to Agent for this path.
            routePath == "device/create" -> CozeDeviceCreateRoute(
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                purpose = productionDeviceCreatePurpose(route),
                sourceMessageId = route.deviceCreateSourceMessageId(),
                hidesComputerTab = route.deviceCreateHidesComputerTab(),
                preferredAgentCapacity = route.deviceCreatePreferredAgentCapacity(),
            )
            // This path and deploy-target both open on the computer kind. They differ only in
            // purpose, Agent here and DeployTarget below, as productionDeviceCreatePurpose maps
            // them.
            routePath == "device/create/computer" -> CozeDeviceCreateRoute(
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                initialKind = DeviceKind.Computer,
                purpose = productionDeviceCreatePurpose(route),
                sourceMessageId = route.deviceCreateSourceMessageId(),
                hidesComputerTab = route.deviceCreateHidesComputerTab(),
                preferredAgentCapacity = route.deviceCreatePreferredAgentCapacity(),
            )
            routePath == "device/create/deploy-target" -> CozeDeviceCreateRoute(
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                initialKind = DeviceKind.Computer,
                purpose = productionDeviceCreatePurpose(route),
                sourceMessageId = route.deviceCreateSourceMessageId(),
                hidesComputerTab = route.deviceCreateHidesComputerTab(),
                preferredAgentCapacity = route.deviceCreatePreferredAgentCapacity(),
            )
            // Prefix match on the full route; the same prefix is passed to toDeviceKindAndId to
            // parse the kind and id.
            route.startsWith("device/detail/") -> CozeDeviceDetailRoute(
                args = route.toDeviceKindAndId("device/detail/"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
            route.startsWith("device/edit-name/") -> CozeDeviceEditNameRoute(
                args = route.toDeviceKindAndId("device/edit-name/"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
            // The prefix has no trailing slash, so both device/expansion and device/expansion with
            // a query string reach this branch; toDeviceExpansionRouteArgs parses the arguments.
            route.startsWith("device/expansion") -> CozeDeviceExpansionRoute(
                args = route.toDeviceExpansionRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
            // Tested before the computer player prefix. The device id comes from the scoped
            // route's value, not from the raw string.
            scoped?.family == CozeProductionScopedRouteFamily.DeviceMobilePlayer -> CozeMobileDevicePlayerRoute(
                deviceId = scoped.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
            route.startsWith("device/computer/player/") -> CozeComputerDevicePlayerRoute(
                args = route.toComputerPlayerRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
            else -> error("Device route owner has no renderer: ${route.substringBefore('?')}")
        }
    }
}

/**
 * Renders the computer player only when the parsed arguments carry a task context; otherwise it
 * navigates back and renders nothing.
 */
@Composable
internal fun CozeComputerDevicePlayerRoute(
    args: CozeComputerPlayerRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Without a task context, onBack runs once in an effect keyed on args, and the early return
    // skips the rest of composition. Calling onBack from an effect keeps navigation out of the
    // composition pass itself.
    val taskContext = args.taskContext ?: run {
        LaunchedEffect(args) {
            onBack()
        }
        return
    }
    // An ancestor must provide the browser refresh state through the CompositionLocal. When it is
    // null, checkNotNull throws IllegalStateException with this message before the screen is
    // shown.
    val localState = checkNotNull(LocalBrowserTaskRefreshState.current) {
        "Browser task refresh state is not available"
    }
    ComputerDevicePlayerScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeDeviceIcons(),
        computerId = args.computerId,
        taskContext = taskContext,
        onShowFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onBack = onBack,
        onBrowserTaskUpdated = {
            if (taskContext is ComputerPlayerTaskContext.Browser) {
                // Only browser task contexts forward updates, keyed by the route's
                // browserRefreshKey. For such a context, a null key throws IllegalStateException
                // when the update arrives.
                localState.onTaskUpdated(checkNotNull(args.browserRefreshKey))
            }
        },
    )
}

/**
 * Detail screen for one device. The plugin session host, the account session and the coroutine
 * scope are captured here, so a selected device can open its plugin after the screen's callback
 * has returned.
 */
@Composable
internal fun CozeDeviceDetailRoute(
    args: CozeDeviceKindAndIdArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Lives as long as this route is composed. The tracking reporter and the plugin-open
    // coroutines both run in it and are cancelled when the route leaves.
    val scope = rememberCoroutineScope()
    // Rebuilt only when runtime, repositories or scope change. The route state is passed as a
    // function reference, so each report reads the current route and not the one at creation.
    val productTrackingReporter = remember(runtime, repositories, scope) {
        createProductionDeviceProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // Kept as a State rather than delegated with by, so the State holder itself is passed to
    // onDeviceSelected instead of a value read during composition.
    val accountSession = repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
    val pluginSessionHost = LocalPluginRuntimeSessionHost.current
    val platformContext = LocalPlatformContext.current
    // One ImageLoader per platform context, shared by every AsyncImage the screen renders instead
    // of a new loader on each recomposition.
    val imageLoader = remember(platformContext) { ImageLoader(platformContext) }
    DeviceDetailScreen(
        repository = repositories.deviceRepository,
        enterpriseRepository = repositories.enterpriseRepository,
        icons = cozeDeviceIcons(),
        initialKind = args.kind,
        initialDeviceId = args.deviceId,
        imageContent = { url, contentDescription, modifier ->
            AsyncImage(model = url, contentDescription = contentDescription, imageLoader = imageLoader, modifier = modifier)
        },
        onFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onBack = onBack,
        onEditName = { kind, deviceId -> navigate(cozeDeviceEditNameRoute(kind, deviceId)) },
        onExpansion = { deviceId -> navigate(cozeDeviceExpansionRoute(deviceId)) },
        onDeviceSelected = { detail ->
            scope.onDeviceDetailSelected(pluginSessionHost, repositories, args, runtime, accountSession, detail)
        },
        onOpenComputerPlayer = { deviceId -> navigate("device/computer/player/" + deviceId.routeEncode()) },
        onOpenChat = { sessionId -> navigate(cozeChatRoute(sessionId)) },
        onOpenProject = { projectId -> navigate("coding/project/chat/" + projectId.routeEncode()) },
        onChanged = CozeDeviceManageSignals::markChanged,
        transitionObserver = productTrackingReporter,
        dataRefreshGeneration = CozeDeviceManageSignals.refreshGeneration,
    )
}

/**
 * Example: device/create/deploy-target?x=1 strips to device/create/deploy-target and yields
 * DeployTarget. device/create and device/create/computer both yield Agent, and anything else, such
 * as device/manage, throws IllegalStateException.
 */
fun productionDeviceCreatePurpose(route: String): DevicePurpose = when (
    route.substringBefore('?').substringBefore('#')
) {
    "device/create" -> DevicePurpose.Agent
    "device/create/computer" -> DevicePurpose.Agent
    "device/create/deploy-target" -> DevicePurpose.DeployTarget
    else -> error("Not a device create route: ${route.substringBefore('?')}")
}

// 33555657 is the realtime service that delivers device status events.
fun isDeviceStatusRealtimeEvent(event: RealtimeEvent): Boolean =
    event.serviceId == 33555657 && event.event in setOf("computer_status", "mobile_status")

/**
 * Registers one listener for the life of the effect and removes that same instance on dispose. The
 * effect is keyed on gateway and scope, so a new gateway or scope registers again.
 */
@Composable
private fun DeviceStatusRealtimeRefreshEffect(
    gateway: RealtimeGateway,
    repository: DeviceRepository,
    currentGeneration: () -> Long,
) {
    val scope = rememberCoroutineScope()
    DisposableEffect(gateway, scope) {
        // The listener receives every event delivered for the service id, and
        // isDeviceStatusRealtimeEvent narrows them to computer_status and mobile_status.
        val listener = RealtimeEventListener { event ->
            if (isDeviceStatusRealtimeEvent(event)) {
                // Read synchronously on arrival, so the launched coroutine carries the generation
                // of that moment even if the account changes before the coroutine runs.
                val statusGeneration = currentGeneration()
                // Launched in the composition scope, so applies that are still pending are
                // cancelled when the renderer leaves composition.
                scope.launch {
                    repository.deviceStatusRealtimeRefreshEvent(
                        event = event,
                        expectedAccountGeneration = statusGeneration,
                    )
                }
            }
        }
        // Uses the same service id that isDeviceStatusRealtimeEvent checks.
        gateway.addListener(33555657, listener)
        onDispose {
            gateway.removeListener(33555657, listener)
        }
    }
}

/**
 * Creation screen whose defaults open on the mobile kind with an Unknown purpose; the route
 * renderer always passes an explicit purpose. A created device raises both the creation signal,
 * with its kind and id, and the device-change signal.
 */
@Composable
internal fun CozeDeviceCreateRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    initialKind: DeviceKind? = DeviceKind.Mobile,
    purpose: DevicePurpose? = DevicePurpose.Unknown,
    sourceMessageId: String? = null,
    hidesComputerTab: Boolean = false,
    preferredAgentCapacity: Int? = null,
) {
    val scope = rememberCoroutineScope()
    // The enterprise flag feeds deviceSubscriptionReporter, which is called again on each
    // recomposition with the latest flag.
    val isEnterprise by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // Collected and passed as dataRefreshGeneration, so the screen receives a new value whenever
    // the tracker's generation flow emits.
    val generation by repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    // The dialog host preloads DeviceUpgradePreloadRequests. Requests from the screen are shown
    // through it in a launched coroutine because opening the dialog suspends.
    val upgradeHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = DeviceUpgradePreloadRequests,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    DeviceCreateScreen(
        repository = repositories.deviceRepository,
        commerceRepository = repositories.commerceRepository,
        icons = cozeDeviceIcons(),
        onFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onUpgradeRequest = { request ->
            scope.launch {
                upgradeHost.showDeviceCreateUpgradeDialog(request)
            }
        },
        onBack = onBack,
        onCreated = { kind, deviceId ->
            CozeDeviceCreationSignals.markCreated(kind, deviceId)
            CozeDeviceManageSignals.markChanged()
        },
        initialKind = initialKind,
        purpose = purpose,
        sourceMessageId = sourceMessageId,
        hidesComputerTab = hidesComputerTab,
        preferredAgentCapacity = preferredAgentCapacity,
        actionExecution = repositories.actionExecution,
        dataRefreshGeneration = generation,
        transitionObserver = scope.deviceSubscriptionReporter(
            runtime = runtime,
            isEnterprise = isEnterprise.isEnterprise,
        ),
    )
}

/**
 * Expansion screen that uses the spec-upgrade preload set. The preferred device and hideMobile
 * come from the parsed route, and a successful expansion raises the device-change signal.
 */
@Composable
internal fun CozeDeviceExpansionRoute(
    args: CozeDeviceExpansionRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val isEnterprise by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val generation by repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    val upgradeHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadRequests = DeviceSpecUpgradePreloadRequests,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
    )
    // A blank fromEntrance, including one that is only whitespace, becomes
    // cloud_device_spec_upgrade_limit for upgrade tracking; any non-blank value passes through
    // unchanged.
    DeviceExpansionScreen(
        deviceRepository = repositories.deviceRepository,
        commerceRepository = repositories.commerceRepository,
        icons = cozeDeviceIcons(),
        onShowFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onOpenUpgradeDialog = { request ->
            scope.launch {
                upgradeHost.showDeviceExpansionUpgradeDialog(request)
            }
        },
        preferredDeviceId = args.deviceId,
        hideMobile = args.hideMobile,
        onBack = onBack,
        onExpanded = CozeDeviceManageSignals::markChanged,
        upgradeTracking = UpgradeDialogTracking(
            fromEntrance = args.fromEntrance.ifBlank { "cloud_device_spec_upgrade_limit" },
            position = args.position,
        ),
        accountGeneration = generation,
        deviceSubscriptionReporter = scope.deviceSubscriptionReporter(
            runtime = runtime,
            isEnterprise = isEnterprise.isEnterprise,
        ),
    )
}

/**
 * Device list screen plus the logic around it: an overdue gate owner driven by account, login,
 * enterprise and recovery state, a subscription observer that refreshes user info, and an
 * enterprise level lookup that decides whether adding a device navigates or shows an alert.
 */
@Composable
internal fun CozeDeviceManageRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val productTrackingReporter = remember(runtime, repositories, scope) {
        createProductionDeviceProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSession by repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val recoveryState by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val accountGeneration by repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    // One gate owner per commerce repository and scope. A change in either key creates a new
    // owner, and the DisposableEffect below closes the old one.
    val overdueGateOwner = remember(repositories.commerceRepository, scope) {
        DeviceOverdueGateOwner(
            scope = scope,
            checkCreditBalance = { repositories.commerceRepository.checkCreditBalance() },
            reporter = deviceOverdueGateReporter(repositories.stability),
        )
    }
    val overdueState by overdueGateOwner.state.collectAsStateWithLifecycle()
    DisposableEffect(overdueGateOwner) {
        onDispose {
            overdueGateOwner.close()
        }
    }
    // Restarts activate whenever the owner or any of the three generations changes. The foreground
    // entry and recovery wave are read from the latest state at that moment, but they are not
    // keys, so a change in them alone does not activate the owner again.
    LaunchedEffect(
        overdueGateOwner,
        accountSession.generation,
        enterpriseState.generation,
        accountGeneration,
    ) {
        overdueGateOwner.activate(
            accountGeneration = accountGeneration,
            loginGeneration = accountSession.generation,
            enterpriseGeneration = enterpriseState.generation,
            foregroundEntry = recoveryState.foregroundEntry,
            recoveryWave = recoveryState.recoveryWave,
        )
    }
    // Recovery changes are handled here instead: this effect restarts when the foreground entry,
    // the recovery wave or the account generation changes.
    LaunchedEffect(
        overdueGateOwner,
        accountGeneration,
        recoveryState.foregroundEntry,
        recoveryState.recoveryWave,
    ) {
        overdueGateOwner.observeRecovery(
            accountGeneration = accountGeneration,
            foregroundEntry = recoveryState.foregroundEntry,
            recoveryWave = recoveryState.recoveryWave,
        )
    }
    // Collects subscription snapshots for as long as the owner and the repository stay the same.
    // When observeCommerceSubscriptionSnapshot returns null, the effect collects nothing.
    LaunchedEffect(overdueGateOwner, repositories.commerceRepository) {
        // Local to this collection, so each restart begins as unsubscribed again.
        var previousSubscribed = false
        repositories.commerceRepository.observeCommerceSubscriptionSnapshot()?.collect { snapshot ->
            overdueGateOwner.onSubscriptionSnapshot(snapshot)
            // A null snapshot, a null summary or a missing level all count as level 0, which means
            // unsubscribed.
            val subscribed = (snapshot?.subscriptionSummary?.level ?: 0) > 0
            // Reloads while subscribed and once more on the first unsubscribed snapshot. Example:
            // for levels 0, 2, 2, 0, 0, only the second, third and fourth snapshots reload.
            val shouldReload = subscribed || previousSubscribed
            previousSubscribed = subscribed
            if (shouldReload) {
                repositories.authRepository.getUserInfo(forceRefresh = true)
            }
        }
    }
    val accountIdentity = accountSession.identity
    // Prefers the live session identity and falls back to cached user info. When both are missing
    // the result is null, which the next line treats as not a root user.
    val isInternal = accountIdentity?.isRootUser ?: repositories.authRepository.cachedUserInfo?.isRootUser
    val isRootUser = isInternal == true
    val commerceRepository = repositories.commerceRepository
    val enterpriseGeneration = enterpriseState.generation
    // Keyed like the effect below, so a new commerce repository, enterprise generation or root
    // status resets the level to null before the new lookup finishes, and a stale level is never
    // used.
    val userLevel = remember(
        commerceRepository,
        enterpriseGeneration,
        isRootUser,
    ) { mutableStateOf<Int?>(null) }
    // Holds the alert to show, with null meaning none. It is not keyed, so it survives
    // recomposition until it is dismissed.
    val addDeviceAlert = remember { mutableStateOf<CozeAddDeviceAlert?>(null) }
    LaunchedEffect(
        commerceRepository,
        enterpriseGeneration,
        isRootUser,
    ) {
        // Only enterprise root users have their level fetched; everyone else keeps null.
        // isEnterprise is read from the state when the effect starts, and only its generation
        // serves as a key.
        if (!enterpriseState.isEnterprise || !isRootUser) {
            userLevel.value = null
            return@LaunchedEffect
        }
        // A failed lookup also leaves the level null, through getOrNull and the null-safe
        // currentLevel.
        val userSubscription = repositories.commerceRepository
            .getSubscriptionDetail()
            .getOrNull()
        userLevel.value = userSubscription?.currentLevel
    }
    // The add-device handler launches its tracking call in a separate coroutine without waiting
    // for it. It then resolves the alert from the enterprise state, the root flag and whatever
    // level has been fetched so far.
    DeviceManageScreen(
        deviceRepository = repositories.deviceRepository,
        enterpriseState = enterpriseState,
        icons = cozeDeviceIcons(),
        onShowFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onBack = onBack,
        onAddDevice = {
            scope.launch { trackSpaceCommonPageAction(runtime) }
            val alert = resolveCozeAddDeviceAlert(
                enterpriseState = enterpriseState,
                isRootUser = isRootUser,
                userLevel = userLevel.value,
            )
            if (alert == null) {
                // No alert applies, so creation opens with its default mobile kind and the Agent
                // purpose that this path maps to.
                navigate("device/create")
            } else {
                // Stored for the CozeAlert below; nothing navigates in this case.
                addDeviceAlert.value = alert
            }
        },
        onOpenPoints = { navigate("points") },
        onOpenDevice = { device -> navigate(cozeDeviceDetailRoute(device)) },
        productTrackingReporter = productTrackingReporter,
        overdueGate = overdueState,
        onOverdueGateObserved = overdueGateOwner::observeCloudDevices,
        actionContract = repositories.actionExecution,
        transitionObserver = repositories.transitionObserver,
        accountGenerationProvider = repositories.accountScopeInitializationTracker::currentGeneration,
        screenVisibleSequence = CozeDeviceManageSignals.refreshGeneration,
    )

    // Composed only while an alert is stored. Dismissing clears the state, which removes the alert
    // on the next recomposition.
    addDeviceAlert.value?.let { alert ->
        CozeAlert(
            visible = true,
            onDismiss = { addDeviceAlert.value = null },
            title = alert.title,
            message = alert.message,
            buttons = listOf(
                AlertButton(
                    text = alert.confirmText,
                    role = AlertButtonRole.Confirm,
                ),
            ),
        )
    }
}

/**
 * Rename screen for the parsed kind and id; a successful save raises the device-change signal.
 */
@Composable
internal fun CozeDeviceEditNameRoute(
    args: CozeDeviceKindAndIdArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    DeviceEditNameScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeDeviceIcons(),
        kind = args.kind,
        deviceId = args.deviceId,
        onShowFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onBack = onBack,
        onSaved = CozeDeviceManageSignals::markChanged,
    )
}

/**
 * Mobile player whose host-active flag requires both the app host and this page to be active; app
 * foreground and network availability are passed separately.
 */
@Composable
internal fun CozeMobileDevicePlayerRoute(
    deviceId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Collected with collectAsState, so unlike the page lifecycle flow below, it keeps updating
    // while the lifecycle is stopped.
    val recoverySignals by CozeAppRecoverySignals.state.collectAsState()
    val pageLifecycleState by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    MobileDevicePlayerScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeDeviceIcons(),
        mobileId = deviceId,
        isHostActive = isProductionRouteHostActive(recoverySignals.isHostActive, pageLifecycleState),
        isAppForeground = recoverySignals.isForeground,
        isNetworkAvailable = recoverySignals.isNetworkAvailable,
        onShowFeedback = { kind, message -> runtime.logDeviceFeedback(kind, message) },
        onBack = onBack,
        reporter = createCozeProductionDevicePlayerUiTechnicalReporter(repositories.slardarReporter),
    )
}

/**
 * True only when the app host is active and the page is Active; any other lifecycle state gives
 * false.
 */
fun isProductionRouteHostActive(
    appHostActive: Boolean,
    pageLifecycleState: CozeProductionPageLifecycleState,
): Boolean = appHostActive && pageLifecycleState == CozeProductionPageLifecycleState.Active

/**
 * Adds foreground and network to the host check. Example: an active host, an Active page and a
 * foreground app with no network give false.
 */
fun isProductionRouteBackgroundWorkActive(
    appHostActive: Boolean,
    appForeground: Boolean,
    networkAvailable: Boolean,
    pageLifecycleState: CozeProductionPageLifecycleState,
): Boolean = appForeground && networkAvailable &&
    isProductionRouteHostActive(appHostActive, pageLifecycleState)

/**
 * Starts the plugin open in the receiver scope and returns at once. The detail route passes its
 * composition scope, so leaving the route cancels an open that is still in progress.
 */
private fun CoroutineScope.onDeviceDetailSelected(
    host: CozeProductionPluginSessionHost?,
    repositories: CozeProductionRepositories,
    args: CozeDeviceKindAndIdArgs,
    runtime: CozeRuntimeDepend,
    accountSession: State<AccountSessionSnapshot>,
    detail: DeviceDetail,
) {
    launch {
        openCloudPhonePluginFromDetail(
            pluginSessionHost = host,
            detail = detail,
            repositories = repositories,
            args = args,
            depend = runtime,
            accountSession = accountSession,
        )
    }
}

/** The device create page's upgrade request opens unchanged in the route's upgrade dialog host. */
private suspend fun CozeUpgradeDialogHost.showDeviceCreateUpgradeDialog(request: UpgradeDialogRequest) {
    open(request)
}

/** The device expansion page's upgrade request opens unchanged in the route's upgrade dialog host. */
private suspend fun CozeUpgradeDialogHost.showDeviceExpansionUpgradeDialog(request: UpgradeDialogRequest) {
    open(request)
}
