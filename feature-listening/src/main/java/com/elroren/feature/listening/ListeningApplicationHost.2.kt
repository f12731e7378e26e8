package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.audio.CozeAudioInteractionPolicy
import com.elroren.ui.components.audio.LocalCozeAudioInteractionPolicy
import com.elroren.ui.components.foundation.CozeInteractionGateEffect
import com.elroren.ui.components.toast.CozeToastManager
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Hosts the listening feature for the app. It owns one ListeningStore, routes shortcut and
 * notification deep links into it, and keeps panel, purchase and voiceprint flow state above the
 * supplied content. The content receives a single ListeningApplicationEntry that lasts as long as
 * this host.
 */
@Suppress("VisibilityModifier", "ComplexCondition", "CyclomaticComplexMethod", "LongMethod", "MagicNumber")
@Composable
public fun ListeningApplicationHost(
    currentRoute: String,
    routeRequestId: Int = 0,
    currentAccountIdentity: () -> ListeningAccountIdentity,
    accountIdentities: Flow<ListeningAccountIdentity?>,
    shortcutRegistrar: (
        (suspend () -> Unit) -> () -> Unit
    )? = null,
    meetingRepository: ListeningMeetingRepository,
    shortcutAgentResolver: ListeningShortcutAgentResolver,
    commerceRepository: ListeningCommerceRepository,
    preferenceRepository: ListeningPreferenceRepository,
    entryConfig: ListeningEntryConfig = ListeningEntryConfig(),
    recordingRuntime: ListeningRecordingRuntime,
    recoveryRepository: ListeningRecoveryRepository,
    pendingUploadRepository: ListeningPendingUploadRepository,
    pendingUploadProcessor: ListeningPendingUploadProcessor,
    requestMicrophonePermission: suspend () -> Boolean,
    backgroundPermission: (suspend () -> ListeningBackgroundUiPermissionResult?)? = { null },
    isNetworkConnected: suspend () -> Boolean,
    memberEntitlementRevisions: Flow<Boolean> = emptyFlow(),
    currentTimeMillis: () -> Long,
    commerceCurrentTimeMillis: () -> Long = currentTimeMillis,
    navigateToListening: (String) -> Unit,
    navigateBack: () -> Unit = {},
    telemetryReporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
    upgradePolicy: ListeningUpgradePolicy? = null,
    openUpgrade: () -> Unit = {},
    onVoiceprintUpgrade: (
        ListeningVoiceprintUpgradeCallbacks,
        (Boolean) -> Unit
    ) -> Unit = { callbacks, onResult -> onVoiceprintUpgradeCallback(openUpgrade, callbacks, onResult) },
    openPurchasePoints: () -> Unit = {},
    onContactAdmin: () -> Unit = {},
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit = { context -> forwardActiveAsk(context) },
    modifier: Modifier = Modifier,
    content: @Composable (ListeningApplicationEntry) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Changing any key, including the coroutine scope, builds a new owner and a new ListeningStore
    // with fresh state. Effects keyed on store or owner then restart against it, so callers should
    // pass stable instances.
    val owner = remember(
        meetingRepository,
        shortcutAgentResolver,
        commerceRepository,
        preferenceRepository,
        recordingRuntime,
        recoveryRepository,
        pendingUploadRepository,
        pendingUploadProcessor,
        currentAccountIdentity,
        accountIdentities,
        requestMicrophonePermission,
        backgroundPermission,
        isNetworkConnected,
        memberEntitlementRevisions,
        currentTimeMillis,
        commerceCurrentTimeMillis,
        telemetryReporter,
        scope
    ) {
        FeatureStoreOwner(
            ListeningStore(
                scope = scope,
                currentAccountIdentity = currentAccountIdentity,
                accountIdentities = accountIdentities,
                meetingRepository = meetingRepository,
                shortcutAgentResolver = shortcutAgentResolver,
                commerceRepository = commerceRepository,
                preferenceRepository = preferenceRepository,
                recordingRuntime = recordingRuntime,
                recoveryRepository = recoveryRepository,
                pendingUploadRepository = pendingUploadRepository,
                pendingUploadProcessor = pendingUploadProcessor,
                requestMicrophonePermission = requestMicrophonePermission,
                backgroundPermission = backgroundPermission,
                isNetworkConnected = isNetworkConnected,
                currentTimeMillis = currentTimeMillis,
                commerceCurrentTimeMillis = commerceCurrentTimeMillis,
                memberEntitlementRevisions = memberEntitlementRevisions,
                telemetryReporter = telemetryReporter
            )
        )
    }
    DisposableEffect(owner) {
        // Binding is done once per owner. The empty onDispose means nothing is unbound here when
        // the owner changes or the host leaves composition.
        bindStoreOwner(owner)
        onDispose {}
    }
    val store = owner.store
    DisposableEffect(store, shortcutRegistrar) {
        // Rebinds when the store or the registrar changes, so a shortcut registration never points
        // at a replaced store.
        bindStoreEffects(
            shortcutRegistrar = shortcutRegistrar,
            store = store
        )
    }
    val uiStateHolder = store.state.collectAsState()
    val uiState by uiStateHolder
    // Seeded from currentAccountIdentity() so the first frame already has an account before the
    // flow emits. A later null emission means there is no active account.
    val activeAccountIdentityHolder = accountIdentities.collectAsState(initial = currentAccountIdentity())
    val activeAccountIdentity by activeAccountIdentityHolder
    // With no session this is true. A session with no active account, or one owned by another
    // account, gives false.
    val sessionOwnedByCurrentAccount = uiState.listening.session?.let { session ->
        activeAccountIdentity?.owns(session) == true
    } ?: true
    val currentRecordingIdentity = uiState.listening.session?.recording?.identity
    val entry = remember { ListeningApplicationEntry() }
    // Runs after every successful composition, so a changed entryConfig reaches the long-lived
    // entry without recreating it.
    SideEffect { syncEntryConfig(entry, entryConfig) }
    val audioInteractionPolicy = remember(store) {
        CozeAudioInteractionPolicy(
            onAudioPlaybackRequest = { isAudioInteractionAllowed(store) },
            onAudioPlaybackStarted = { audioPlaybackStarted() },
            onAudioPlaybackStopped = { audioPlaybackStopped() }
        )
    }
    // Playback is routed through the audio policy, so it is refused whenever
    // isAudioInteractionAllowed(store) says no.
    val playbackController = remember(audioInteractionPolicy) {
        ListeningPlaybackController(
            requestPlayback = audioInteractionPolicy::requestAudioPlayback
        )
    }
    val exclusiveRecordingActive = reservesExclusiveMicrophone(uiState.listening.phase)
    CozeInteractionGateEffect(
        key = "listening-recording",
        active = exclusiveRecordingActive
    )
    // Keyed on the boolean, so this runs only when exclusive recording turns on or off. Playback
    // is stopped as soon as the microphone becomes reserved.
    LaunchedEffect(exclusiveRecordingActive) {
        if (exclusiveRecordingActive) playbackController.stop()
    }
    val onboardingVisibleHolder = remember { mutableStateOf(false) }
    var onboardingVisible by onboardingVisibleHolder
    val pendingStartHolder = remember { mutableStateOf<ListeningStartRequest?>(null) }
    var pendingStart by pendingStartHolder
    val voiceprintFlowActive = remember { mutableStateOf(false) }
    var voiceprintCompletion by remember { mutableStateOf<(() -> Unit)?>(null) }
    var voiceprintCancellation by remember { mutableStateOf<(() -> Unit)?>(null) }
    var voiceprintDismissal by remember { mutableStateOf<(() -> Unit)?>(null) }
    val expandedPanelVisibleHolder = remember { mutableStateOf(false) }
    var expandedPanelVisible by expandedPanelVisibleHolder
    var commercePurchaseFlowOpen by remember { mutableStateOf(false) }
    var restoreExpandedPanelAfterPurchase by remember { mutableStateOf(false) }
    val voiceprintUpgradeReturnGuard = remember { ListeningVoiceprintUpgradeReturnGuard() }
    val commercePurchaseReturnGuard = remember { ListeningCommercePurchaseReturnGuard() }
    // Updated-state holders let the remembered lambdas below read the latest route and callbacks
    // without being rebuilt on each recomposition.
    val currentRouteState = rememberUpdatedState(currentRoute.routePath())
    val openUpgradeState = rememberUpdatedState(openUpgrade)
    val currentVoiceprintUpgradeState = rememberUpdatedState(onVoiceprintUpgrade)
    val openPurchasePointsState = rememberUpdatedState(openPurchasePoints)
    val currentVoiceprintLimitAction = rememberUpdatedState(
        uiState.commerceSnapshot.resolveVoiceprintLimitAction(upgradePolicy)
    )
    // A null upgradePolicy counts as allowed. A null commerce snapshot, or one that does not
    // recommend Upgrade, makes this false.
    val canUpgrade = upgradePolicy?.isRootUser() != false &&
        uiState.commerceSnapshot
            ?.recommendedActions
            ?.contains(ListeningCommerceAction.Upgrade) == true
    // Hides the expanded panel while a purchase flow is open and remembers whether to restore it.
    val launchCommercePurchase: (() -> Unit) -> Unit = remember(commercePurchaseReturnGuard) {
        { openPurchase: () -> Unit ->
            commercePurchaseReturnGuard.begin(currentRouteState.value)
            // The panel's visibility is captured before it is hidden. Swapping these two lines
            // would always record false and the panel would never come back.
            restoreExpandedPanelAfterPurchase = expandedPanelVisible
            expandedPanelVisible = false
            commercePurchaseFlowOpen = true
            openPurchase()
        }
    }
    // Both the upgrade and the points purchase go through launchCommercePurchase, so each one
    // hides the panel and arms the return guard.
    val openUpgradeAction: () -> Unit = remember(launchCommercePurchase) {
        { launchCommercePurchase { openUpgradeState.value() } }
    }
    val openPurchasePointsAction: () -> Unit = remember(launchCommercePurchase) {
        { launchCommercePurchase { openPurchasePointsState.value() } }
    }
    // The limit action, route and callback are read through updated state at call time, so the
    // action always uses the newest values.
    val voiceprintUpgradeAction = remember(voiceprintUpgradeReturnGuard, store, launchCommercePurchase) {
        ListeningVoiceprintUpgradeAction { restoreExpandedPanel ->
            handleVoiceprintUpgrade(
                limitAction = currentVoiceprintLimitAction.value,
                voiceprintUpgradeReturnGuard = voiceprintUpgradeReturnGuard,
                store = store,
                currentRoute = currentRouteState.value,
                onVoiceprintUpgrade = currentVoiceprintUpgradeState.value,
                commercePurchaseReturnGuard = commercePurchaseReturnGuard,
                navigateBack = navigateBack,
                setCommercePurchaseFlowOpen = { commercePurchaseFlowOpen = it },
                setRestoreExpandedPanelAfterPurchase = { restoreExpandedPanelAfterPurchase = it },
                expandedPanelVisible = { expandedPanelVisible },
                setExpandedPanelVisible = { expandedPanelVisible = it },
                setVoiceprintCancellation = { voiceprintCancellation = it },
                restoreExpandedPanel = restoreExpandedPanel
            )
        }
    }
    // When the guard reports a return from purchase, this closes the purchase flag and reopens the
    // panel only if it was open before. It then clears the restore flag so a later return cannot
    // reopen it. Commerce is refreshed only for routes that
    // shouldHostRefreshCommerceAfterPurchaseReturn accepts.
    LaunchedEffect(currentRoute, commercePurchaseReturnGuard, store) {
        val routePath = currentRoute.routePath()
        if (commercePurchaseReturnGuard.observeRoute(routePath)) {
            commercePurchaseFlowOpen = false
            if (restoreExpandedPanelAfterPurchase) {
                expandedPanelVisible = true
            }
            restoreExpandedPanelAfterPurchase = false
            if (shouldHostRefreshCommerceAfterPurchaseReturn(routePath)) {
                store.dispatch(ListeningIntent.RefreshCommerce)
            }
        }
    }
    LaunchedEffect(currentRoute, voiceprintUpgradeReturnGuard) {
        // When the guard reports leaving the voiceprint route, a stored cancellation is run and
        // the host navigates back. With no stored cancellation, nothing happens.
        if (voiceprintUpgradeReturnGuard.observeRoute(currentRoute.routePath() == "listening/voiceprints")) {
            val cancellation = voiceprintCancellation
            if (cancellation != null) {
                cancellation()
                navigateBack()
            }
        }
    }
    val replacementStartHolder = remember { mutableStateOf<ListeningStartRequest?>(null) }
    var replacementStart by replacementStartHolder
    val replacementDialogVisibleHolder = remember { mutableStateOf(false) }
    var replacementDialogVisible by replacementDialogVisibleHolder
    var notificationStopConfirmationIdentity by remember { mutableStateOf<ListeningRecordingIdentity?>(null) }
    val shortcutReplayGuard = remember { ListeningRouteRequestReplayGuard() }
    val notificationReplayGuard = remember { ListeningNotificationReplayGuard() }
    var floatingPlacement by remember { mutableStateOf(ListeningFloatingPlacement()) }
    LaunchedEffect(store) {
        // Effects are collected for as long as this store lives. A replacement request only stores
        // the request and shows the dialog, and nothing starts until the user confirms.
        store.effects.collect { effect ->
            handleListeningEffect(
                effect = effect,
                entry = entry,
                requestReplacement = { request ->
                    replacementStart = request
                    replacementDialogVisible = true
                }
            )
        }
    }
    LaunchedEffect(activeAccountIdentity, preferenceRepository, entryConfig) {
        // The red dot stays hidden when the entry is disabled or compliance-blocked, or when the
        // repository read fails. It is read again when the account or config changes.
        entry.redDotVisible = if (entryConfig.enabled && !entryConfig.complianceBlocked) {
            preferenceRepository.isEntryRedDotVisible(entryConfig.campaignId).getOrDefault(false)
        } else {
            false
        }
    }
    // Reassigned on every composition so it captures the current account. It does nothing when no
    // account can be resolved.
    entry.openFirstEntryPromotionAction = action@{ request ->
        val requiredAccount = resolveListeningOpenAccount(
            uiState = store.state.value,
            store = store,
            scope = scope,
            accountIdentity = activeAccountIdentity
        ) ?: return@action
        val context = ListeningActionEntryContext(
            requiredAccount = requiredAccount,
            preferenceRepository = preferenceRepository,
            openOnboarding = { onboardingVisible = true },
            openStart = { pendingStart = it }
        )
        val shouldPresent =
            entry.shouldPresentFirstEntryPromotion(
                requiredAccount = requiredAccount,
                preferenceRepository = preferenceRepository
            )
        context.presentFirstEntryPromotion(
            shouldPresent = shouldPresent,
            request = request
        )
    }
    val openListeningAction = remember(
        telemetryReporter,
        scope,
        uiStateHolder,
        currentRoute,
        store,
        preferenceRepository,
        activeAccountIdentityHolder,
        voiceprintUpgradeReturnGuard
    ) {
        ListeningOpenActionHandler(
            entry,
            scope,
            telemetryReporter,
            currentRoute,
            store,
            uiStateHolder,
            expandedPanelVisibleHolder,
            replacementStartHolder,
            replacementDialogVisibleHolder,
            voiceprintFlowActive,
            preferenceRepository,
            activeAccountIdentityHolder,
            pendingStartHolder,
            voiceprintUpgradeReturnGuard,
            onboardingVisibleHolder
        )
    }
    // Reassigned on every composition so the entry always calls the handler built for the current
    // route and store.
    entry.openAction = openListeningAction
    // Route parsing runs once per distinct route string, not once per recomposition.
    val routeSource = remember(currentRoute) { parseListeningEntrySource(currentRoute) }
    val notificationControl = remember(currentRoute) { parseListeningNotificationControl(currentRoute) }
    val dismissActionRouteImmediately = remember(currentRoute) {
        currentRoute.shouldDismissListeningActionRouteImmediately()
    }
    // routeRequestId is a key so a repeated request for the same route runs again. The panel is
    // shown only for phases that use it, and the action route is then left.
    LaunchedEffect(dismissActionRouteImmediately, routeRequestId) {
        if (!dismissActionRouteImmediately) return@LaunchedEffect
        if (uiState.listening.phase.showsExpandedListeningPanel()) {
            expandedPanelVisible = true
        }
        navigateBack()
    }
    // App-shortcut routes start a recording once bootstrap is done and an account is active.
    LaunchedEffect(routeSource, routeRequestId, uiState.bootstrapInProgress, activeAccountIdentity) {
        // Waits for bootstrap to finish and an account to be present. The replay guard consumes
        // each routeRequestId once, so when bootstrap or account changes restart this effect, a
        // second recording is not started.
        if (routeSource != ListeningEntrySource.AppShortcut) return@LaunchedEffect
        if (uiState.bootstrapInProgress || activeAccountIdentity == null) return@LaunchedEffect
        if (!shortcutReplayGuard.tryConsume(routeRequestId)) return@LaunchedEffect
        navigateBack()
        entry.open(
            ListeningStartRequest("", "", source = ListeningEntrySource.AppShortcut)
        )
    }
    LaunchedEffect(
        notificationControl,
        routeRequestId,
        uiState.bootstrapInProgress,
        currentRecordingIdentity,
        activeAccountIdentity
    ) {
        val control = notificationControl ?: return@LaunchedEffect
        if (uiState.bootstrapInProgress || activeAccountIdentity == null) return@LaunchedEffect
        // Ownership is checked before the replay guard. A control for a different recording or
        // account is rejected, and its token is not consumed.
        if (!isOwnedBy(control, currentRecordingIdentity, activeAccountIdentity)) {
            scope.reportListeningTelemetry(
                telemetryReporter,
                "listen_session_action",
                mapOf(
                    "action" to control.action.name.lowercase(Locale.ROOT),
                    "component" to "notification",
                    "result" to "rejected_identity"
                )
            )
            navigateBack()
            CozeToastManager.showText("录音状态已变化，请在应用内操作")
            return@LaunchedEffect
        }
        // A token that was already delivered only leaves the route, with no telemetry and no
        // action.
        if (!notificationReplayGuard.tryConsume(control.token)) {
            navigateBack()
            return@LaunchedEffect
        }
        scope.reportListeningTelemetry(
            telemetryReporter,
            "listen_session_action",
            mapOf(
                "action" to control.action.name.lowercase(Locale.ROOT),
                "component" to "notification",
                "result" to "delivered"
            )
        )
        expandedPanelVisible = true
        // Pops only when the route path is exactly "listening", so other routes stay on the back
        // stack.
        if (currentRoute.routePath() == "listening") navigateBack()
        when (control.action) {
            ListeningNotificationAction.Open -> Unit
            ListeningNotificationAction.Mark -> store.dispatch(ListeningIntent.Mark)
            ListeningNotificationAction.Pause -> store.dispatch(ListeningIntent.Pause)
            ListeningNotificationAction.Resume -> store.dispatch(ListeningIntent.Resume)
            ListeningNotificationAction.Stop -> {
                // Stop from the notification is ignored in phases where canStopFromNotification is
                // false. When shouldPauseBeforeStopConfirmation holds, Stop is dispatched at once.
                // Otherwise the identity is stored so the content can ask for confirmation.
                if (canStopFromNotification(uiState.listening.phase)) {
                    val phase = uiState.listening.phase
                    val session = uiState.listening.session
                    if (shouldPauseBeforeStopConfirmation(phase, session?.networkMode)) {
                        store.dispatch(ListeningIntent.Stop)
                    } else {
                        notificationStopConfirmationIdentity = control.identity
                    }
                }
            }
        }
    }
    // Drops a pending stop confirmation that no longer belongs to the current recording and account.
    LaunchedEffect(currentRecordingIdentity, activeAccountIdentity) {
        val pendingIdentity = notificationStopConfirmationIdentity ?: return@LaunchedEffect
        // The pending confirmation is also cleared when there is no active account, because owns()
        // is never evaluated and the check is not true.
        if (pendingIdentity != currentRecordingIdentity ||
            activeAccountIdentity?.owns(pendingIdentity) != true
        ) {
            notificationStopConfirmationIdentity = null
        }
    }
    // Audio players below this point read this policy, so every playback request goes through the
    // store's interaction check.
    CompositionLocalProvider(LocalCozeAudioInteractionPolicy provides audioInteractionPolicy) {
        ListeningPlaybackHost(
            playbackController,
            currentRoute,
            navigateToListening
        ) {
            ListeningPlaybackHostContent(
                owner = owner,
                currentAccountIdentity = currentAccountIdentity,
                onVoiceprintUpgrade = voiceprintUpgradeAction,
                upgradePolicy = upgradePolicy,
                openUpgrade = openUpgradeAction,
                onOpenPurchasePoints = openPurchasePointsAction,
                telemetryReporter = telemetryReporter,
                continueVoiceprintFlow = { voiceprintCompletion = it },
                cancelVoiceprintFlow = { voiceprintCancellation = it },
                dismissVoiceprintFlow = { voiceprintDismissal = it },
                currentRoute = currentRoute,
                sessionOwnedByCurrentAccount = sessionOwnedByCurrentAccount,
                modifier = modifier,
                purchaseFlowActive = { commercePurchaseFlowOpen = true },
                expandedPanelVisible = expandedPanelVisible,
                uiState = uiState,
                store = store,
                currentTimeMillis = commerceCurrentTimeMillis,
                canUpgrade = canUpgrade,
                onContactAdmin = onContactAdmin,
                onOpenActiveAsk = onOpenActiveAsk,
                voiceprintReturnGuard = voiceprintUpgradeReturnGuard,
                hostScope = scope,
                navigateToDetail = navigateToListening,
                currentRecordingIdentity = currentRecordingIdentity,
                accountState = activeAccountIdentity,
                content = content,
                entry = entry,
                floatingPlacement = { floatingPlacement },
                setFloatingPlacement = { floatingPlacement = it },
                onboardingVisible = onboardingVisible,
                replacementStart = replacementStart,
                setPendingStart = { pendingStart = it },
                setOnboardingVisible = { onboardingVisible = it },
                setExpandedPanelVisible = { expandedPanelVisible = it },
                setReplacementStart = { replacementStart = it },
                setReplacementDialogVisible = { replacementDialogVisible = it },
                pendingStopConfirmationIdentity = notificationStopConfirmationIdentity,
                setPendingStopConfirmationIdentity = {
                    notificationStopConfirmationIdentity = it
                }
            )
        }
    }
}
