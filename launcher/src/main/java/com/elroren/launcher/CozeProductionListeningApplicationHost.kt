/*
 * Connects the launcher's production repositories and runtime to the listening feature's host
 * composable, and adds helpers for route request ids, points top-up and subscription routes. The
 * host builds remembered adapters: network availability flows (optionally led by a simulated
 * offline window), an account identity source, an entry config reloaded per owner account, and
 * suspend lambdas for microphone permission and connectivity. It passes these and the repository
 * handles to ListeningApplicationHost. It wraps that host's content in composition locals for the
 * entry, commerce clock, voiceprint permission delay and one shared upgrade dialog bridge. The
 * request id helpers keep the last id whose requested route matched the current route.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogPresentation
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.isTeamEdition
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.feature.listening.ListeningApplicationHost
import com.elroren.feature.listening.ListeningBackgroundUiPermissionResult
import com.elroren.feature.listening.ListeningUpgradePolicy
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.permission.CozePermission
import com.elroren.runtime.permission.CozePermissionService
import com.elroren.runtime.permission.CozePermissionStatus
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Null unless the host provides it; the host passes its commerceCurrentTimeMillis argument
 * straight through, and that parameter is nullable, so readers must handle null even inside the
 * host.
 */
internal val LocalCozeProductionListeningCommerceTimeMillis =
    staticCompositionLocalOf<(() -> Long)?> { null }

/**
 * Same pattern as the commerce clock: the host provides its nullable
 * voiceprintPermissionResultDelayMillis argument unchanged, so this can be null below the host.
 */
internal val LocalCozeProductionVoiceprintPermissionResultDelayMillis =
    staticCompositionLocalOf<(() -> Long)?> { null }

/**
 * The host provides the single bridge it remembers, so content below and the voiceprint upgrade
 * opener launched by the host work with the same instance.
 */
internal val LocalCozeProductionListeningUpgradeDialogBridge =
    staticCompositionLocalOf<CozeProductionListeningUpgradeDialogBridge?> { null }

/**
 * Default for backgroundUiPreparation: it requests nothing and yields null.
 */
private val NoopListeningBackgroundUiPreparation: suspend () -> ListeningBackgroundUiPermissionResult? =
    { null }
/**
 * Default voiceprint permission result delay of zero milliseconds.
 */
private val NoVoiceprintPermissionResultDelay: () -> Long = { 0L }

/**
 * Suspends on the notifications permission request and wraps true only for Granted; every other
 * status becomes false.
 */
internal suspend fun CozePermissionService.prepareListeningBackgroundUiPermission():
    ListeningBackgroundUiPermissionResult =
    ListeningBackgroundUiPermissionResult(
        request(CozePermission.Notifications) == CozePermissionStatus.Granted,
    )

/**
 * currentTimeMillis defaults to the repositories' provider and also serves as the default commerce
 * clock. An explicit null commerce clock falls back to currentTimeMillis for
 * ListeningApplicationHost but is still provided as null through the composition local. A positive
 * networkTestOfflineDurationMillis turns on the simulated offline window.
 */
@Composable
internal fun CozeProductionListeningApplicationHost(
    currentRoute: String,
    requestId: Int,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentTimeMillis: () -> Long = repositories.currentTimeMillisProvider,
    commerceCurrentTimeMillis: (() -> Long)? = currentTimeMillis,
    voiceprintPermissionResultDelayMillis: (() -> Long)? = NoVoiceprintPermissionResultDelay,
    networkTestOfflineDurationMillis: Long = 0L,
    backgroundUiPreparation: suspend () -> ListeningBackgroundUiPermissionResult? =
        NoopListeningBackgroundUiPreparation,
    navigateToListening: (String) -> Unit,
    navigateBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Coroutines launched for voiceprint upgrades and active-ask navigation run in this
    // composition-bound scope, so they are cancelled when the host leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered without keys, so recompositions keep the same bridge that is handed to both the
    // opener and the composition local.
    val voiceprintUpgradeDialogBridge = remember { CozeProductionListeningUpgradeDialogBridge() }
    val reporter = remember(runtime, repositories.stability) {
        createCozeProductionListeningTelemetry(
            runtime,
            repositories.slardarReporter,
        )
    }
    // Built once. States without a network observation are skipped, so nothing is emitted until
    // one is observed, and repeated equal values are dropped.
    val productionNetworkAvailability = remember {
        CozeAppRecoverySignals.state
            .filter { it.hasNetworkObservation }
            .map { it.isNetworkAvailable }
            .distinctUntilChanged()
    }
    // Keyed on the duration, so changing the test duration restarts the offline window from the
    // current time.
    val listeningNetworkStartedAtMillis = remember(networkTestOfflineDurationMillis) {
        currentTimeMillis()
    }
    val networkAvailability = remember(
        runtime.device,
        networkTestOfflineDurationMillis,
        listeningNetworkStartedAtMillis,
        productionNetworkAvailability,
    ) {
        // Example with 5000: the flow emits false, waits five seconds, emits the device's current
        // connection, then follows the production flow; distinctUntilChanged collapses a repeated
        // false.
        if (networkTestOfflineDurationMillis > 0L) {
            // 测试模式：先模拟离线一段时间，再回到真实网络状态。
            flow {
                emit(false)
                delay(networkTestOfflineDurationMillis)
                // A thrown error or a null network state counts as disconnected.
                emit(runCatching { runtime.device.networkState()?.isConnected == true }.getOrDefault(false))
                emitAll(productionNetworkAvailability)
            }.distinctUntilChanged()
        } else {
            productionNetworkAvailability
        }
    }
    // Rebuilt only when either repository instance changes; the lambdas read the cached user and
    // the login state each time they are called.
    val accountIdentitySource = remember(
        repositories.authRepository,
        repositories.enterpriseRepository,
    ) {
        CozeProductionListeningAccountIdentitySource(
            accountSessions = repositories.authRepository.accountSessionState,
            enterpriseStates = repositories.enterpriseRepository.state,
            currentUser = { repositories.authRepository.cachedUserInfo },
            hasLoginState = { repositories.authRepository.isLoggedIn },
        )
    }
    // The bound reference is remembered so the host receives the same function object on every
    // recomposition.
    val currentAccountIdentity = remember(accountIdentitySource) {
        accountIdentitySource::current
    }
    val accountIdentities = accountIdentitySource.accountIdentities
    // Seeded with the synchronous current identity, so the first composition has a value before
    // the flow emits.
    val accountIdentityState by accountIdentities.collectAsState(
        currentAccountIdentity(),
    )
    val enterpriseState by repositories.enterpriseRepository.state.collectAsState()
    val isEnterprise = enterpriseState.isEnterprise
    val isFreeEnterprise = enterpriseState.isCozeTeam
    // Read directly rather than collected, so a change to the cached user only reaches the policy
    // on a later recomposition.
    val isCurrentUserRootUser = repositories.authRepository.cachedUserInfo?.isRootUser == true
    // Rebuilt on every recomposition from these three flags.
    val listeningUpgradePolicy = ListeningUpgradePolicy(
        isEnterprise = isEnterprise,
        isCozeTeam = isFreeEnterprise,
        isRootUser = isCurrentUserRootUser,
    )
    val listeningEntryConfig = remember { mutableStateOf(ListeningEntryConfig()) }
    val appSettingsRepository = repositories.appSettingsRepository
    // Keyed on the owner account key, so switching accounts restarts the effect and cancels any
    // load still running for the previous account.
    LaunchedEffect(appSettingsRepository, accountIdentityState?.ownerAccountKey) {
        // 账号切换时先清空入口配置，再加载当前账号的配置。
        listeningEntryConfig.value = ListeningEntryConfig()
        // With no account identity the default config stays in place and nothing is loaded.
        if (accountIdentityState == null) return@LaunchedEffect
        // On failure the default config is kept and only a warning is logged, with a fallback
        // message when the error has none.
        repositories.appSettingsRepository.getListeningEntryConfig()
            .onSuccess { loadedConfig ->
                listeningEntryConfig.value = loadedConfig
            }.onFailure { error ->
                runtime.logger.log(
                    level = CozeLogLevel.Warn,
                    tag = "ListeningEntryConfig",
                    message = error.message ?: "旁听入口配置加载失败",
                    throwable = error,
                )
            }
    }
    val permissionRequester = LocalCozePermissionRequester.current
    // Yields true only when the requester reports the microphone usage as granted.
    val requestMicrophonePermission = remember(permissionRequester) {
        suspend {
            permissionRequester
                .checkAndRequest(CozePermissionUsage.Microphone)
                .granted
        }
    }
    // Keyed on the same start time and duration as the flow, so the one-shot check and the flow
    // agree on the offline window.
    val isNetworkConnected = remember(
        runtime.device,
        listeningNetworkStartedAtMillis,
        networkTestOfflineDurationMillis,
        currentTimeMillis,
    ) {
        suspend {
            // Inside the simulated window this reports false without querying the device;
            // afterwards a null network state also counts as disconnected.
            if (isListeningNetworkTestOffline(
                    startedAtMillis = listeningNetworkStartedAtMillis,
                    durationMillis = networkTestOfflineDurationMillis,
                    nowMillis = currentTimeMillis(),
                )
            ) {
                false
            } else {
                runtime.device.networkState()?.isConnected == true
            }
        }
    }
    // The coordinator's bound install function is passed to the host as its shortcut registrar.
    val installListeningBackgroundUiPreparation = remember(
        repositories.listeningAccountBoundaryCoordinator,
    ) {
        repositories.listeningAccountBoundaryCoordinator::install
    }

    val listeningMeetingRepository = repositories.listeningMeetingRepository
    val listeningShortcutAgentResolver = repositories.listeningShortcutAgentResolver
    val listeningCommerceRepository = repositories.listeningCommerceRepository
    val listeningPreferenceRepository = repositories.listeningPreferenceRepository
    // Reading the state value here makes a loaded or cleared config recompose the host with the
    // new entry config.
    val entryConfig = listeningEntryConfig.value
    val listeningRecordingRuntime = repositories.listeningRecordingRuntime
    val listeningRecoveryRepository = repositories.listeningRecoveryRepository
    val listeningPendingUploadRepository = repositories.listeningPendingUploadRepository
    val listeningPendingUploadProcessor = repositories.listeningPendingUploadProcessor
    // openUpgrade navigates to a subscription route built from the current route, and
    // openPurchasePoints uses the enterprise state collected in this composition.
    ListeningApplicationHost(
        currentRoute = currentRoute,
        routeRequestId = requestId,
        currentAccountIdentity = currentAccountIdentity,
        accountIdentities = accountIdentities,
        shortcutRegistrar = installListeningBackgroundUiPreparation,
        meetingRepository = listeningMeetingRepository,
        shortcutAgentResolver = listeningShortcutAgentResolver,
        commerceRepository = listeningCommerceRepository,
        preferenceRepository = listeningPreferenceRepository,
        entryConfig = entryConfig,
        recordingRuntime = listeningRecordingRuntime,
        recoveryRepository = listeningRecoveryRepository,
        pendingUploadRepository = listeningPendingUploadRepository,
        pendingUploadProcessor = listeningPendingUploadProcessor,
        requestMicrophonePermission = requestMicrophonePermission,
        backgroundPermission = backgroundUiPreparation,
        isNetworkConnected = isNetworkConnected,
        networkAvailability = networkAvailability,
        currentTimeMillis = currentTimeMillis,
        commerceCurrentTimeMillis = commerceCurrentTimeMillis ?: currentTimeMillis,
        navigateToListening = navigateToListening,
        navigateBack = navigateBack,
        telemetryReporter = reporter,
        upgradePolicy = listeningUpgradePolicy,
        openUpgrade = {
            navigateToListening(
                cozeProductionListeningSubscriptionRoute(currentRoute),
            )
        },
        onVoiceprintUpgrade = { callbacks, onResult ->
            scope.launch {
                // Each voiceprint upgrade creates a fresh opener but shares the remembered bridge,
                // then invokes it inside the launched coroutine.
                CozeProductionListeningVoiceprintUpgradeOpener(
                    onResult = onResult,
                    voiceprintUpgradeDialogBridge = voiceprintUpgradeDialogBridge,
                    callbacks = callbacks,
                )()
            }
            Unit
        },
        openPurchasePoints = {
            openListeningPointsPurchase(
                openTopUp = repositories.pointsV35TopUpOwner::open,
                enterpriseState = enterpriseState,
                navigateToPoints = navigateToListening,
            )
            Unit
        },
        onContactAdmin = {
            CozeToastManager.showText("请联系组织管理员调整旁听套餐")
            Unit
        },
        onOpenActiveAsk = { context ->
            scope.launch {
                // A null route means the context resolved to no destination: a toast is shown and
                // nothing is navigated.
                CozeProductionListeningAskNavigator(context, navigateToListening, repositories)()
            }
            Unit
        },
        content = { entry ->
            CompositionLocalProvider(
                LocalCozeProductionListeningEntry provides entry,
                LocalCozeProductionListeningCommerceTimeMillis provides commerceCurrentTimeMillis,
                LocalCozeProductionVoiceprintPermissionResultDelayMillis provides
                    voiceprintPermissionResultDelayMillis,
                LocalCozeProductionListeningUpgradeDialogBridge provides
                    voiceprintUpgradeDialogBridge,
                content = content,
            )
        },
    )
}

/**
 * The first composition returns a value computed against a previous id of 0. Later changes are
 * applied by the effect after composition, which updates the int state and triggers another
 * recomposition.
 */
@Composable
internal fun rememberDisplayedListeningRouteRequestId(
    currentRoute: String,
    requestedRoute: String?,
    requestId: Int,
): Int {
    val displayedRequestId = remember {
        mutableIntStateOf(
            resolveDisplayedListeningRouteRequestId(
                currentRoute = currentRoute,
                requestedRoute = requestedRoute,
                requestId = requestId,
                previousRequestId = 0,
            ),
        )
    }
    LaunchedEffect(currentRoute, requestedRoute, requestId) {
        displayedRequestId.intValue = resolveDisplayedListeningRouteRequestId(
            currentRoute = currentRoute,
            requestedRoute = requestedRoute,
            requestId = requestId,
            previousRequestId = displayedRequestId.intValue,
        )
    }
    return displayedRequestId.intValue
}

/**
 * An unparseable URL gives a null requested route, so the displayed id stays at its previous
 * value.
 */
@Composable
internal fun rememberDisplayedListeningRouteRequestId(
    currentRoute: String,
    request: ExternalOpenUrlRequest,
): Int {
    // 仅在请求 URL 变化时重新解析目标路由。
    val requestedRoute = remember(request.url) {
        parseExternalOpenUrlRoute(request.url)?.toLauncherRoute()
    }
    return rememberDisplayedListeningRouteRequestId(
        currentRoute = currentRoute,
        requestedRoute = requestedRoute,
        requestId = request.id,
    )
}

/**
 * Examples: current "listening", requested "listening", id 7, previous 3 gives 7; requested "home"
 * gives 3; id 0 or a negative id gives 3 whatever the routes.
 */
internal fun resolveDisplayedListeningRouteRequestId(
    currentRoute: String,
    requestedRoute: String?,
    requestId: Int,
    previousRequestId: Int,
): Int =
    when {
        // 请求 id 只在当前路由与请求路由一致时生效，否则保留上一次的值。
        requestId <= 0 || requestedRoute == null || currentRoute != requestedRoute -> {
            previousRequestId
        }

        else -> requestId
    }

/**
 * Returns InvalidScope without calling openTopUp when the enterprise state maps to no request.
 * Otherwise it returns openTopUp's result and navigates only for EligibilityLoading.
 */
internal fun openListeningPointsPurchase(
    openTopUp: (PointsV35TopUpRequest) -> CozePointsV35TopUpOpenResult,
    enterpriseState: EnterpriseState,
    navigateToPoints: (String) -> Unit,
): CozePointsV35TopUpOpenResult {
    val request = enterpriseState.toListeningPointsTopUpRequest()
        ?: return CozePointsV35TopUpOpenResult.InvalidScope
    val result = openTopUp(request)
    // Only EligibilityLoading navigates to the points usage page, so openTopUp is always true in
    // this branch. Every other result is returned to the caller untouched.
    if (result == CozePointsV35TopUpOpenResult.EligibilityLoading) {
        navigateToPoints(
            CozeRoutes.pointsUsage(
                openTopUp = result == CozePointsV35TopUpOpenResult.EligibilityLoading,
            ),
        )
    }
    return result
}

/**
 * Personal maps to Person with an empty enterprise id. An organization maps to Team or Enterprise
 * with its trimmed id. A pending or removed selection yields null.
 */
internal fun EnterpriseState.toListeningPointsTopUpRequest(): PointsV35TopUpRequest? {
    val topUpType: PointsV35TopUpType
    val enterpriseId: String
    when (val selection = accountSelection) {
        EnterpriseAccountSelection.Personal -> {
            topUpType = PointsV35TopUpType.Person
            enterpriseId = ""
        }

        is EnterpriseAccountSelection.Organization -> {
            val organization = selection.organization
            enterpriseId = organization.enterpriseId.trim()
            // An id that is blank after trimming, such as "  ", yields no request.
            if (enterpriseId.isEmpty()) return null
            topUpType = if (organization.isTeamEdition()) {
                PointsV35TopUpType.Team
            } else {
                PointsV35TopUpType.Enterprise
            }
        }

        EnterpriseAccountSelection.PendingOrganization,
        is EnterpriseAccountSelection.Removed -> return null
    }
    return PointsV35TopUpRequest(
        from = "listening",
        position = "listening_recording",
        type = topUpType,
        enterpriseId = enterpriseId,
    )
}

/**
 * The query and fragment are stripped before comparing, so "listening/voiceprints?x=1#top" counts
 * as the voiceprint route. Every other route gets the recording tab, benefit type and benefit
 * code.
 */
internal fun cozeProductionListeningSubscriptionRoute(currentRoute: String): String {
    val isVoiceprintRoute =
        currentRoute.substringBefore('?').substringBefore('#') == "listening/voiceprints"
    return CozeRoutes.subscriptionDetail(
        from = "listening",
        defaultVersionTab = if (isVoiceprintRoute) "listening_voiceprint" else "listening_recording",
        benefitType = if (isVoiceprintRoute) null else 112,
        defaultType = "monthly",
        benefitCode = if (isVoiceprintRoute) {
            "CozeMeetingVoiceprintEnrollNum"
        } else {
            "CozeMeetingDurationFreeQuota"
        },
        presentation = "modal",
    )
}

/**
 * Takes no input and builds the same request on each call: one additional voiceprint enrollment,
 * shown as a subscription modal, with the listening entrance and voiceprint position for tracking.
 */
internal fun cozeProductionListeningVoiceprintUpgradeRequest(): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(403),
        requestedAddCount = 1.0,
        presentation = UpgradeDialogPresentation.SubscriptionModal,
        tracking = UpgradeDialogTracking(
            fromEntrance = "listening",
            position = "listening_voiceprint",
        ),
        benefitCode = "CozeMeetingVoiceprintEnrollNum",
    )
