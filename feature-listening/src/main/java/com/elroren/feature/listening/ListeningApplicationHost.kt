/*
 * Runs a recording feature inside a Compose app. ListeningApplicationHost builds one
 * ListeningStore from the injected repositories and callbacks, closes it when it is replaced, and
 * turns routes, shortcuts and notification actions into store intents. Local mutable states hold
 * the UI flags: expanded panel, onboarding, replacement dialog and purchase flows. Route strings
 * are parsed strictly here: the path is cut at '?' or '#', the query is percent-decoded, and a
 * notification control must carry exactly the seven expected fields and match the current
 * recording and account before it is acted on once. Return guards notice when a purchase or
 * voiceprint upgrade opened from the feature comes back, so the panel can be restored and commerce
 * refreshed. CompositionLocalListeningStore publishes the store and its callbacks to descendants,
 * read back through the current… accessors, and the floating widget helpers clamp a draggable pill
 * to bounds and snap it to the nearer side edge.
 */
package com.elroren.feature.listening

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.ui.architecture.FeatureStoreOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.components.audio.CozeAudioInteractionPolicy
import com.elroren.ui.components.audio.LocalCozeAudioInteractionPolicy
import com.elroren.ui.components.foundation.CozeInteractionGateEffect
import com.elroren.ui.components.toast.CozeToastManager
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import com.elroren.domain.listening.ListeningPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Holds the same 2048-character limit that routeQueryParameters checks as a literal.
 */
private const val LISTENING_NOTIFICATION_MAX_ROUTE_QUERY_LENGTH = 2048
private const val ListeningBackdropBlurRadiusPx = 12f
private const val ListeningBackdropCloseDelayMillis = 150
private const val ListeningBackdropCloseDurationMillis = 390
private const val ListeningBackdropOpenDurationMillis = 540

/**
 * Control points (0.22, 1) and (0.36, 1) give a curve that rises quickly and settles slowly at the
 * end.
 */
internal val ListeningBackdropOpenEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)
/**
 * Control points (0.42, 0) and (0.58, 1) give a symmetric ease-in-out curve.
 */
internal val ListeningBackdropCloseEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/**
 * Defaults to null, so currentListeningPostMeeting, currentListeningVoiceprintCommercePresentation
 * and ListeningVoiceprintCommerceRefreshEffect return or do nothing when used outside
 * CompositionLocalListeningStore.
 */
private val LocalListeningStoreOwner = staticCompositionLocalOf<FeatureStoreOwner<ListeningStore>?> { null }
private val LocalListeningVoiceprintCompletion = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningVoiceprintCancellation = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningVoiceprintDismissal = staticCompositionLocalOf<(() -> Unit)?> { null }
/**
 * The default provider is a lambda that always answers null, so readers outside the host see no
 * signed-in account rather than a missing provider.
 */
private val LocalListeningAccountIdentityProvider =
    staticCompositionLocalOf<() -> ListeningAccountIdentity?> { { null } }
private val LocalListeningCommerceUpgradeAction = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningCommercePurchasePointsAction = staticCompositionLocalOf<(() -> Unit)?> { null }
/**
 * The type is nullable, but reading this local without a provider throws. A provider may still
 * supply null explicitly, which CompositionLocalListeningStore does when the host has no
 * upgradePolicy.
 */
private val LocalListeningUpgradePolicy = staticCompositionLocalOf<ListeningUpgradePolicy?> {
    error("No ListeningUpgradePolicy provided")
}
/**
 * Reading this local outside CompositionLocalListeningStore throws, so
 * currentListeningTelemetryReporter may only be called beneath the host.
 */
private val LocalListeningTelemetryReporter = staticCompositionLocalOf<ListeningTelemetryReporter> {
    error("No ListeningTelemetryReporter provided")
}

/**
 * The exact key set a notification control route must carry. parseListeningNotificationControl
 * compares whole sets, so a missing key or an extra one both reject the route.
 */
private val LISTENING_NOTIFICATION_QUERY_FIELDS = setOf(
    "source",
    "owner_account_key",
    "session_id",
    "recording_id",
    "generation",
    "action",
    "action_token",
)

/**
 * The widget snaps to the nearer side edge where a drag ends, keeping its height inside the
 * bounds; resolveListeningFloatingOffset turns the placement back into an offset.
 */
fun snapListeningFloatingPlacement(
    bounds: ListeningFloatingBounds,
    offset: Offset,
): ListeningFloatingPlacement =
    ListeningFloatingPlacement(
        verticalOffsetPx = offset.y.coerceIn(bounds.minY, bounds.maxY),
        attachedRight = offset.x >= bounds.maxX / 2f,
    )

/**
 * Turns a stored placement into a pixel offset. For example, with minY 260, maxY 1440 and no
 * stored height, y = 260 + 1180 × 0.28 = 590.4. The x is either 0 or maxX. A stored height that
 * lies outside newer bounds is clamped back in.
 */
fun resolveListeningFloatingOffset(
    placement: ListeningFloatingPlacement,
    bounds: ListeningFloatingBounds,
): Offset {
    // Only the two side edges are possible resting positions. Any x between them exists only while
    // a drag is in progress.
    val x = if (placement.attachedRight) bounds.maxX else 0f
    val defaultY = bounds.minY + (bounds.maxY - bounds.minY) * 0.28f
    val y = (placement.verticalOffsetPx ?: defaultY).coerceIn(bounds.minY, bounds.maxY)
    return Offset(x, y)
}

/**
 * Dispatches RefreshCommerce once each time the effect enters composition with a new store owner,
 * and does nothing outside the host.
 */
@Composable
fun ListeningVoiceprintCommerceRefreshEffect() {
    val owner = LocalListeningStoreOwner.current ?: return
    LaunchedEffect(owner) {
        owner.store.dispatch(ListeningIntent.RefreshCommerce)
    }
}

/**
 * Subscribes to the store state, so the caller recomposes when postMeeting changes. Outside the
 * host it returns null without subscribing.
 */
@Composable
fun currentListeningPostMeeting(): ListeningMeeting? {
    val ownerStore = LocalListeningStoreOwner.current?.store ?: return null
    val uiState by ownerStore.state.collectAsState()
    return uiState.postMeeting
}

@Composable
fun currentListeningVoiceprintCompletion(): (() -> Unit)? =
    LocalListeningVoiceprintCompletion.current

@Composable
fun currentListeningVoiceprintCancellation(): (() -> Unit)? =
    LocalListeningVoiceprintCancellation.current

@Composable
fun currentListeningVoiceprintDismissal(): (() -> Unit)? =
    LocalListeningVoiceprintDismissal.current

@Composable
fun currentListeningAccountIdentityProvider(): () -> ListeningAccountIdentity? =
    LocalListeningAccountIdentityProvider.current

/**
 * Falls back to a remembered no-op lambda, so the returned action keeps the same identity across
 * recompositions when no action is provided.
 */
@Composable
fun currentListeningCommerceUpgradeAction(): () -> Unit =
    LocalListeningCommerceUpgradeAction.current ?: remember { {} }

/**
 * Like the upgrade action, it falls back to a stable no-op when the host provides no
 * purchase-points action.
 */
@Composable
fun currentListeningCommercePurchasePointsAction(): () -> Unit =
    LocalListeningCommercePurchasePointsAction.current ?: remember { {} }

/**
 * Throws when called outside CompositionLocalListeningStore, because the telemetry local has no
 * usable default.
 */
@Composable
fun currentListeningTelemetryReporter(): ListeningTelemetryReporter =
    LocalListeningTelemetryReporter.current

/**
 * Returns null before the upgrade-policy local is read, so this accessor never reaches that
 * local's throwing default outside the host. Inside the host it combines the current commerce
 * snapshot and its load status with the caller's default point count.
 */
@Composable
fun currentListeningVoiceprintCommercePresentation(
    defaultPointsRequired: Int,
): ListeningVoiceprintCommercePresentation? {
    val ownerStore = LocalListeningStoreOwner.current?.store ?: return null
    val uiState by ownerStore.state.collectAsState()
    return resolveListeningVoiceprintCommercePresentation(
        uiState.commerceSnapshot,
        uiState.commerceLoadStatus,
        defaultPointsRequired,
        LocalListeningUpgradePolicy.current,
    )
}

/**
 * Builds and owns the listening store for the given dependencies. It turns the current route and
 * routeRequestId into store intents, keeps the UI flags that decide which dialogs and panels show,
 * and passes all of that to ListeningApplicationHostContent. Callers should keep the repository
 * and callback instances stable, because any change of identity among the remember keys below
 * builds a new store and closes the old one.
 */
@Suppress("VisibilityModifier", "ComplexCondition", "CyclomaticComplexMethod", "LongMethod", "MagicNumber")
@Composable
public fun ListeningApplicationHost(
    currentRoute: String,
    routeRequestId: Int = 0,
    currentAccountIdentity: () -> ListeningAccountIdentity?,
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
    networkAvailability: Flow<Boolean> = emptyFlow(),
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
    ) -> Unit = voiceprintUpgradeLauncherOf(openUpgrade),
    openPurchasePoints: () -> Unit = {},
    onContactAdmin: () -> Unit = {},
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable (ListeningApplicationEntry) -> Unit
) {
    // This scope is one of the store's remember keys and lives as long as the host's composition,
    // so store coroutines end when the host leaves.
    val scope = rememberCoroutineScope()
    // The owner is rebuilt when any listed argument changes by identity. A lambda literal created
    // anew on every recomposition of the caller would therefore recreate the store each time.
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
        // The store is wrapped in a FeatureStoreOwner so the owner, not the store alone, can be
        // handed to composition locals and to the disposer below.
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
        // A replaced owner, or the host leaving composition, closes the store it owns.
        FeatureStoreDisposer(owner)
    }
    // Read every composition from the current owner, so every effect keyed on store restarts when
    // the owner is rebuilt.
    val store = owner.store
    DisposableEffect(store, shortcutRegistrar) {
        // Rebinds when the store or the registrar changes, so a shortcut registration never points
        // at a replaced store.
        // The registrar runs the store's account-scope teardown when the app asks for it; the
        // registration is undone with the effect.
        UninstallDisposer(shortcutRegistrar?.invoke(ListeningStoreUninstall(store)::invoke))
    }
    // Kept as a State object so long-lived handlers such as ListeningOpenActionHandler read the
    // latest UI state at call time instead of a captured snapshot.
    val uiStateHolder = store.state.collectAsState()
    val uiState by uiStateHolder
    // Seeded from currentAccountIdentity() so the first frame already has the account (null while
    // none is signed in) before the flow emits. A later null emission means there is no active account.
    val activeAccountIdentityHolder = accountIdentities.collectAsState(initial = currentAccountIdentity())
    val activeAccountIdentity by activeAccountIdentityHolder
    // True when there is no session. With a session, it is true only if an active account owns it.
    // For example, a session with no signed-in account gives null?.owns(...), which is not true,
    // so the result is false.
    val sessionOwnedByCurrentAccount = uiState.listening.session?.let { session ->
        activeAccountIdentity?.owns(session) == true
    } ?: true
    val currentRecordingIdentity = uiState.listening.session?.recording?.identity
    // Remembered with no keys, so one entry object lives for the whole host. The SideEffect copies
    // the latest entryConfig into it after every successful composition.
    val entry = remember { ListeningApplicationEntry() }
    SideEffect { entry.applyEntryConfig(entryConfig) }
    // The lambda reads the store state when it is called, so the policy reflects the current phase
    // without being rebuilt. It is recreated only when the store changes.
    val audioInteractionPolicy = remember(store) {
        CozeAudioInteractionPolicy(
            isExclusiveRecordingActive = { store.isMicrophoneReserved() },
            onVoiceInputBlocked = ::showRecordingInputUnsupported,
            onAudioPlaybackBlocked = ::showRecordingPlaybackUnsupported
        )
    }
    // Playback requests go through the same policy, so audio playback is blocked while the
    // microphone is reserved.
    val playbackController = remember(audioInteractionPolicy) {
        ListeningPlaybackController(
            requestAudioPlayback = audioInteractionPolicy::requestAudioPlayback
        )
    }
    // True in every phase listed in reservesExclusiveMicrophone. Paused, PendingUpload and
    // Recovering are not in that list, so they release the interaction gate.
    val exclusiveRecordingActive = uiState.listening.phase.reservesExclusiveMicrophone()
    CozeInteractionGateEffect(
        owner = "listening-recording",
        active = exclusiveRecordingActive
    )
    // Stops any playing audio as soon as an exclusive recording phase begins. Leaving the phase
    // does not restart playback.
    LaunchedEffect(exclusiveRecordingActive) {
        if (exclusiveRecordingActive) playbackController.stop()
    }
    val onboardingVisibleHolder = remember { mutableStateOf(false) }
    var onboardingVisible by onboardingVisibleHolder
    val pendingStartHolder = remember { mutableStateOf<ListeningStartRequest?>(null) }
    var pendingStart by pendingStartHolder
    val voiceprintFlowActive = remember { mutableStateOf(false) }
    val voiceprintCompletionHolder = remember { mutableStateOf<(() -> Unit)?>(null) }
    var voiceprintCompletion by voiceprintCompletionHolder
    val voiceprintCancellationHolder = remember { mutableStateOf<(() -> Unit)?>(null) }
    var voiceprintCancellation by voiceprintCancellationHolder
    val voiceprintDismissalHolder = remember { mutableStateOf<(() -> Unit)?>(null) }
    var voiceprintDismissal by voiceprintDismissalHolder
    val expandedPanelVisibleHolder = remember { mutableStateOf(false) }
    var expandedPanelVisible by expandedPanelVisibleHolder
    val commercePurchaseFlowOpenHolder = remember { mutableStateOf(false) }
    var commercePurchaseFlowOpen by commercePurchaseFlowOpenHolder
    var restoreExpandedPanelAfterPurchase by remember { mutableStateOf(false) }
    // Both guards are remembered for the host's lifetime, so a purchase or upgrade that returns
    // after recomposition is still matched to the flow that opened it.
    val voiceprintUpgradeReturnGuard = remember { ListeningVoiceprintUpgradeReturnGuard() }
    val commercePurchaseReturnGuard = remember { ListeningCommercePurchaseReturnGuard() }
    // The rememberUpdatedState holders let the remembered lambdas below read the latest route path
    // and callbacks without being recreated on each change.
    val currentRouteState = rememberUpdatedState(currentRoute.routePath())
    val openUpgradeState = rememberUpdatedState(openUpgrade)
    val currentVoiceprintUpgradeState = rememberUpdatedState(onVoiceprintUpgrade)
    val openPurchasePointsState = rememberUpdatedState(openPurchasePoints)
    // Recomputed on every composition from the current commerce snapshot, so a voiceprint upgrade
    // reads the limit action current at the moment of the click.
    val currentVoiceprintLimitAction = rememberUpdatedState(
        uiState.commerceSnapshot.resolveVoiceprintLimitAction(upgradePolicy)
    )
    // Examples: a null policy or isRootUser true passes the first test and then needs Upgrade
    // among recommendedActions; isRootUser false always gives false; a null snapshot gives false.
    val canUpgrade = upgradePolicy?.isRootUser != false &&
        uiState.commerceSnapshot
            ?.recommendedActions
            ?.contains(ListeningCommerceAction.Upgrade) == true
    // Hides the expanded panel while a purchase flow is open and remembers whether to restore it.
    val launchCommercePurchase: (() -> Unit) -> Unit = remember(commercePurchaseReturnGuard) {
        { openPurchase: () -> Unit ->
            commercePurchaseReturnGuard.begin(currentRouteState.value)
            restoreExpandedPanelAfterPurchase = expandedPanelVisible
            expandedPanelVisible = false
            commercePurchaseFlowOpen = true
            openPurchase()
        }
    }
    // Reads openUpgrade through its updated state when invoked, so a newer callback from the
    // caller is used without rebuilding this action.
    val openUpgradeAction: () -> Unit = remember(launchCommercePurchase) {
        { launchCommercePurchase { openUpgradeState.value() } }
    }
    val openPurchasePointsAction: () -> Unit = remember(launchCommercePurchase) {
        { launchCommercePurchase { openPurchasePointsState.value() } }
    }
    // Wraps handleVoiceprintUpgrade, passing setters that write the host's mutable states and
    // reading the limit action, route and launcher from their updated-state holders at click time.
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
    // Runs on every route change. Only when the purchase guard reports that the opened flow has
    // returned does it close the flow flag, restore the panel if it had been visible, and refresh
    // commerce for the routes shouldHostRefreshCommerceAfterPurchaseReturn accepts.
    LaunchedEffect(currentRoute, commercePurchaseReturnGuard, store) {
        val routePath = currentRoute.routePath()
        if (commercePurchaseReturnGuard.observeRoute(routePath)) {
            commercePurchaseFlowOpen = false
            if (restoreExpandedPanelAfterPurchase) {
                expandedPanelVisible = true
            }
            // Cleared whether or not the panel was restored, so a later return cannot restore a
            // panel from an older purchase.
            restoreExpandedPanelAfterPurchase = false
            if (shouldHostRefreshCommerceAfterPurchaseReturn(routePath)) {
                store.dispatch(ListeningIntent.RefreshCommerce)
            }
        }
    }
    // Tells the voiceprint guard on each route change whether the route is now the voiceprint
    // list. When the guard answers true and a cancellation is pending, the cancellation runs and
    // the host navigates back.
    LaunchedEffect(currentRoute, voiceprintUpgradeReturnGuard) {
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
    val notificationStopConfirmationIdentityHolder = remember { mutableStateOf<ListeningRecordingIdentity?>(null) }
    var notificationStopConfirmationIdentity by notificationStopConfirmationIdentityHolder
    // The two replay guards remember consumed request ids and tokens for the host's lifetime, so a
    // route replayed by recomposition or a later emission is acted on only once.
    val shortcutReplayGuard = remember { ListeningRouteRequestReplayGuard() }
    val notificationReplayGuard = remember { ListeningNotificationReplayGuard() }
    // The placement starts at its default, so the widget first appears at 28% of the allowed
    // height, attached to the side given by ListeningFloatingPlacement's defaults.
    val floatingPlacementHolder = remember { mutableStateOf(ListeningFloatingPlacement()) }
    // Collects the store's one-shot effects for as long as this store lives. The collector can
    // write the replacement request and the dialog flag as well as the entry.
    LaunchedEffect(store) {
        store.effects.collect(
            ListeningEffectCollector<Unit>(entry, replacementStartHolder, replacementDialogVisibleHolder)
        )
    }
    LaunchedEffect(store, networkAvailability) {
        // A network loss while recording marks the realtime link lost and shows the weak-network
        // message.
        networkAvailability.collect(NetworkAvailabilityCollector(store))
    }
    // Recomputes the red dot when the account, repository or config changes. A disabled or
    // compliance-blocked entry always hides it, and a failed repository read counts as hidden.
    LaunchedEffect(activeAccountIdentity, preferenceRepository, entryConfig) {
        entry.redDotVisible = if (entryConfig.enabled && !entryConfig.complianceBlocked) {
            preferenceRepository.isEntryRedDotVisible(entryConfig.campaignId).getOrDefault(false)
        } else {
            false
        }
    }
    // Reassigned on every composition rather than remembered, so the lambda always captures the
    // latest activeAccountIdentity and state setters.
    entry.openFirstEntryPromotionAction = action@{ request ->
        val requiredAccount = resolveListeningOpenAccount(
            uiState = store.state.value,
            store = store,
            scope = scope,
            accountIdentity = activeAccountIdentity
        ) ?: return@action
        // The context stores the request first and then opens onboarding, so the start request is
        // already in place when onboarding appears.
        val context = ListeningActionEntryContext(
            requiredAccount = requiredAccount,
            preferenceRepository = preferenceRepository,
            openOnboarding = { onboardingVisible = true },
            openStart = { pendingStart = it }
        )
        // Checked only after an account has been resolved; without an active account the action
        // returned earlier.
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
    // Keyed on currentRoute among others, so the handler is rebuilt whenever the route changes and
    // uses the route current at click time when choosing whether to show the panel.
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
    entry.openAction = openListeningAction
    // Each of these three values is parsed once per distinct route string.
    val routeSource = remember(currentRoute) { parseListeningEntrySource(currentRoute) }
    val notificationControl = remember(currentRoute) { parseListeningNotificationControl(currentRoute) }
    val dismissActionRouteImmediately = remember(currentRoute) {
        shouldDismissListeningActionRouteImmediately(currentRoute)
    }
    // Keyed on routeRequestId as well as the route, so the same plain listening route requested
    // twice navigates back twice. The panel is shown first when a session is active, so leaving
    // the route reveals it.
    LaunchedEffect(dismissActionRouteImmediately, routeRequestId) {
        if (!dismissActionRouteImmediately) return@LaunchedEffect
        if (uiState.listening.phase.showsExpandedListeningPanel()) {
            expandedPanelVisible = true
        }
        navigateBack()
    }
    // App-shortcut routes start a recording once bootstrap is done and an account is active.
    LaunchedEffect(routeSource, routeRequestId, uiState.bootstrapInProgress, activeAccountIdentity) {
        // Only app-shortcut routes reach the steps below. Bootstrap must be finished and an
        // account active, because both are keys and the effect re-runs when they change.
        if (routeSource != ListeningEntrySource.AppShortcut) return@LaunchedEffect
        if (uiState.bootstrapInProgress || activeAccountIdentity == null) return@LaunchedEffect
        // Checked after the bootstrap and account tests, so an id is consumed only when a start is
        // actually issued.
        if (!shortcutReplayGuard.tryConsume(routeRequestId)) return@LaunchedEffect
        navigateBack()
        // The request carries empty strings for its first two arguments and names the app shortcut
        // as its source.
        entry.open(
            ListeningStartRequest("", "", source = ListeningEntrySource.AppShortcut)
        )
    }
    // Re-runs when the control, request id, bootstrap state, recording identity or account
    // changes, so a control that arrives before bootstrap ends is handled once bootstrap finishes.
    LaunchedEffect(
        notificationControl,
        routeRequestId,
        uiState.bootstrapInProgress,
        currentRecordingIdentity,
        activeAccountIdentity
    ) {
        val control = notificationControl ?: return@LaunchedEffect
        if (uiState.bootstrapInProgress || activeAccountIdentity == null) return@LaunchedEffect
        // The ownership check runs before the replay guard, so a control rejected for its identity
        // does not use up its token.
        if (!control.isOwnedBy(currentRecordingIdentity, activeAccountIdentity)) {
            // The action name is lowercased with Locale.ROOT, so Stop is always reported as "stop"
            // whatever the device locale.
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
            // Shows a toast telling the user the recording state has changed.
            CozeToastManager.showText("录音状态已变化，请在应用内操作")
            return@LaunchedEffect
        }
        // A token that was already used leaves the route silently, with no toast and no telemetry.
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
        // Every accepted action, including Open, shows the expanded panel before the route is
        // left.
        expandedPanelVisible = true
        if (currentRoute.routePath() == "listening") navigateBack()
        when (control.action) {
            ListeningNotificationAction.Open -> Unit
            ListeningNotificationAction.Mark -> store.dispatch(ListeningIntent.Mark)
            ListeningNotificationAction.Pause -> store.dispatch(ListeningIntent.Pause)
            ListeningNotificationAction.Resume -> store.dispatch(ListeningIntent.Resume)
            ListeningNotificationAction.Stop -> {
                // Stop from the notification is ignored in phases where canStopFromNotification is
                // false. When shouldPauseBeforeStopConfirmation holds, the recording is paused first.
                // In both cases the identity is stored so the content can ask for confirmation.
                if (uiState.listening.phase.canStopFromNotification()) {
                    val phase = uiState.listening.phase
                    val session = uiState.listening.session
                    if (shouldPauseBeforeStopConfirmation(phase, session?.networkMode)) {
                        store.dispatch(ListeningIntent.Pause)
                    }
                    notificationStopConfirmationIdentity = control.identity
                }
            }
        }
    }
    // Drops a pending stop confirmation that no longer belongs to the current recording and account.
    LaunchedEffect(currentRecordingIdentity, activeAccountIdentity) {
        // Nothing to check when no stop confirmation is pending.
        val pendingIdentity = notificationStopConfirmationIdentity ?: return@LaunchedEffect
        // A pending confirmation survives only while it still names the current recording and the
        // active account owns that recording. Signing out therefore drops it.
        if (pendingIdentity != currentRecordingIdentity ||
            activeAccountIdentity?.owns(pendingIdentity) != true
        ) {
            notificationStopConfirmationIdentity = null
        }
    }
    // Every composable beneath the host, including the playback host and the content, receives
    // this host's audio policy through the local.
    CompositionLocalProvider(LocalCozeAudioInteractionPolicy provides audioInteractionPolicy) {
        ListeningPlaybackHost(
            playbackController,
            currentRoute,
            navigateToListening
        ) {
            // The mutable holders are passed rather than their values, so the content can read and
            // change the same flags that the host's effects read.
            ListeningApplicationHostContent(
                owner = owner,
                currentAccountIdentity = currentAccountIdentity,
                voiceprintUpgradeAction = voiceprintUpgradeAction,
                upgradePolicy = upgradePolicy,
                openUpgrade = openUpgradeAction,
                openPurchasePoints = openPurchasePointsAction,
                telemetryReporter = telemetryReporter,
                voiceprintCompletionState = voiceprintCompletionHolder,
                voiceprintCancellationState = voiceprintCancellationHolder,
                voiceprintDismissalState = voiceprintDismissalHolder,
                currentRoute = currentRoute,
                sessionOwnedByCurrentAccount = sessionOwnedByCurrentAccount,
                modifier = modifier,
                commercePurchaseFlowOpenState = commercePurchaseFlowOpenHolder,
                expandedPanelVisibleState = expandedPanelVisibleHolder,
                uiState = uiStateHolder,
                store = store,
                commerceCurrentTimeMillis = commerceCurrentTimeMillis,
                canUpgrade = canUpgrade,
                onContactAdmin = onContactAdmin,
                onOpenActiveAsk = onOpenActiveAsk,
                voiceprintUpgradeReturnGuard = voiceprintUpgradeReturnGuard,
                scope = scope,
                navigateToListening = navigateToListening,
                currentRecordingIdentity = currentRecordingIdentity,
                activeAccountIdentityState = activeAccountIdentityHolder,
                content = content,
                entry = entry,
                floatingPlacementState = floatingPlacementHolder,
                onboardingVisibleState = onboardingVisibleHolder,
                pendingStartState = pendingStartHolder,
                replacementDialogVisibleState = replacementDialogVisibleHolder,
                replacementStartState = replacementStartHolder,
                notificationStopConfirmationIdentityState = notificationStopConfirmationIdentityHolder,
            )
        }
    }
}

// Runs the upgrade action and always reports the upgrade as opened.
private fun voiceprintUpgradeLauncherOf(
    upgradeAction: () -> Unit,
): (ListeningVoiceprintUpgradeCallbacks, (Boolean) -> Unit) -> Unit = { _, onResult ->
    upgradeAction()
    onResult(true)
}

/**
 * Applies an entry config result to the application entry.
 */
private fun ListeningApplicationEntry.applyEntryConfig(
    config: ListeningEntryConfig,
) {
    // Copies only the config fields. redDotVisible is set separately by the effect keyed on
    // entryConfig.
    enabled = config.enabled
    campaignId = config.campaignId
    complianceBlocked = config.complianceBlocked
    complianceMessage = config.complianceMessage
}

/**
 * Reads state.value at call time, so the audio policy sees the current phase without
 * recomposition.
 */
private fun ListeningStore.isMicrophoneReserved(): Boolean =
    state.value.listening.phase.reservesExclusiveMicrophone()

/**
 * Toast shown when voice input is attempted while a recording holds the microphone.
 */
private fun showRecordingInputUnsupported() {
    CozeToastManager.showText("录音中不支持语音输入")
}

/**
 * Toast shown when audio playback is attempted while a recording holds the microphone.
 */
private fun showRecordingPlaybackUnsupported() {
    CozeToastManager.showText("录音中不支持播放音频")
}

/**
 * Moves the return flags into the purchase state in a fixed order. The voiceprint flag mirrors
 * whether the sheet is visible, the general return flag is cleared, the commerce flag is set, and
 * only then is the guard begun with the target and the purchase navigation run.
 */
private fun beginPurchaseReturn(
    commercePurchaseReturnGuard: ListeningCommercePurchaseReturnGuard,
    returnTarget: String,
    voicePrintSheetVisible: Boolean,
    setCommerceReturnPending: (Boolean) -> Unit,
    setVoiceprintReturnPending: (Boolean) -> Unit,
    setReturnPending: (Boolean) -> Unit,
    onNavigateToListeningPurchase: () -> Unit,
) {
    setVoiceprintReturnPending(voicePrintSheetVisible)
    setReturnPending(false)
    setCommerceReturnPending(true)
    commercePurchaseReturnGuard.begin(returnTarget)
    onNavigateToListeningPurchase()
}

/**
 * Calls the action with the state's value at call time.
 */
private fun <T> forwardFirstStateValue(action: (T) -> Unit, state: State<T>) {
    action(state.value)
}

/**
 * Calls the action with the state's value at call time, exactly as forwardFirstStateValue does.
 */
private fun <T> forwardSecondStateValue(action: (T) -> Unit, state: State<T>) {
    action(state.value)
}

/**
 * The voiceprint limit's upgrade action: enterprise and limit-reached answers go back to the
 * caller; the paywall opens the upgrade through the app, hiding the panel for its duration and
 * bringing it back (and refreshing commerce) when the upgrade closes. A request from onboarding
 * whose upgrade was already opened returns to onboarding instead.
 */
private fun handleVoiceprintUpgrade(
    limitAction: ListeningVoiceprintLimitAction,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    currentRoute: String,
    onVoiceprintUpgrade: (ListeningVoiceprintUpgradeCallbacks, (Boolean) -> Unit) -> Unit,
    commercePurchaseReturnGuard: ListeningCommercePurchaseReturnGuard,
    navigateBack: () -> Unit,
    setCommercePurchaseFlowOpen: (Boolean) -> Unit,
    setRestoreExpandedPanelAfterPurchase: (Boolean) -> Unit,
    expandedPanelVisible: () -> Boolean,
    setExpandedPanelVisible: (Boolean) -> Unit,
    setVoiceprintCancellation: ((() -> Unit)?) -> Unit,
    restoreExpandedPanel: Boolean,
): ListeningVoiceprintUpgradeResolution =
    when (limitAction) {
        // The enterprise and limit-reached cases return at once and change no state. The caller
        // decides how to show them.
        ListeningVoiceprintLimitAction.ShowEnterpriseWebUpgrade -> ListeningVoiceprintUpgradeResolution.EnterpriseWebUpgrade
        ListeningVoiceprintLimitAction.ShowLimitReached -> ListeningVoiceprintUpgradeResolution.LimitReached
        ListeningVoiceprintLimitAction.ShowPaywall -> {
            // The guard chooses the resolution. Only ReturnToOnboarding and OpenUpgrade cause side
            // effects here; any other resolution is returned unchanged.
            val resolution = voiceprintUpgradeReturnGuard.resolve(restoreExpandedPanel)
            if (resolution == ListeningVoiceprintUpgradeResolution.ReturnToOnboarding) {
                // The cancellation is cleared before navigating back, so the route-change effect
                // that runs a pending cancellation does not fire for this return.
                setVoiceprintCancellation(null)
                navigateBack()
            } else if (resolution == ListeningVoiceprintUpgradeResolution.OpenUpgrade) {
                store.dispatch(ListeningIntent.DismissCommerceDecision)
                // Captured before the panel is hidden, so onFinished restores the panel to how it
                // was before the upgrade rather than its hidden state.
                val panelWasVisible = expandedPanelVisible()
                // The same callback is passed for both completion paths. It acts only when the
                // purchase guard's completeOverlay returns true.
                val onFinished: () -> Unit = {
                    if (commercePurchaseReturnGuard.completeOverlay()) {
                        setCommercePurchaseFlowOpen(false)
                        store.dispatch(ListeningIntent.RefreshCommerce)
                        if (panelWasVisible) setExpandedPanelVisible(true)
                        setRestoreExpandedPanelAfterPurchase(false)
                    }
                }
                // The launcher reports whether the upgrade opened. Only then does the host commit
                // the voiceprint guard, hide the panel and begin the purchase guard. The guard is
                // also fed the current route at once, so it has a starting point to compare later
                // routes against.
                onVoiceprintUpgrade(ListeningVoiceprintUpgradeCallbacks(onFinished, onFinished)) { opened ->
                    if (opened) {
                        voiceprintUpgradeReturnGuard.commitOpen(restoreExpandedPanel)
                        voiceprintUpgradeReturnGuard.observeRoute(currentRoute == "listening/voiceprints")
                        setRestoreExpandedPanelAfterPurchase(panelWasVisible)
                        setExpandedPanelVisible(false)
                        setCommercePurchaseFlowOpen(true)
                        commercePurchaseReturnGuard.begin(currentRoute)
                        commercePurchaseReturnGuard.observeRoute(currentRoute)
                    } else {
                        // A launch that did not open resets both guards and closes the flow flag,
                        // so a later route change is not taken as a return.
                        voiceprintUpgradeReturnGuard.reset()
                        commercePurchaseReturnGuard.reset()
                        setCommercePurchaseFlowOpen(false)
                    }
                }
            }
            // Returned in every branch, so the caller can present the enterprise, limit-reached or
            // onboarding outcome itself.
            resolution
        }
    }

/**
 * Does the same paywall work as handleVoiceprintUpgrade but keeps its flags in MutableState
 * holders. It reads the limit action, route and launcher from State objects at call time, uses the
 * sheet's visibility as the guard input, and on return runs any pending overlay action before
 * onUpgradeFinished.
 */
private fun resolveVoiceprintUpgrade(
    limitAction: State<ListeningVoiceprintLimitAction>,
    voiceprintReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    route: State<String>,
    upgradeLauncher: State<(ListeningVoiceprintUpgradeCallbacks, (Boolean) -> Unit) -> Unit>,
    commercePurchaseReturnGuard: ListeningCommercePurchaseReturnGuard,
    onUpgradeFinished: () -> Unit,
    commerceReturnPending: MutableState<Boolean>,
    voiceprintReturnPending: MutableState<Boolean>,
    returnPending: MutableState<Boolean>,
    pendingOverlayAction: MutableState<(() -> Unit)?>,
    voicePrintSheetVisible: Boolean,
): ListeningVoiceprintUpgradeResolution =
    when (limitAction.value) {
        ListeningVoiceprintLimitAction.ShowEnterpriseWebUpgrade -> ListeningVoiceprintUpgradeResolution.EnterpriseWebUpgrade
        ListeningVoiceprintLimitAction.ShowLimitReached -> ListeningVoiceprintUpgradeResolution.LimitReached
        ListeningVoiceprintLimitAction.ShowPaywall -> {
            val resolution = voiceprintReturnGuard.resolve(voicePrintSheetVisible)
            if (resolution == ListeningVoiceprintUpgradeResolution.OpenUpgrade) {
                store.dispatch(ListeningIntent.DismissCommerceDecision)
                // Taken before the launcher runs, so begin records the route from the moment of
                // the click, while observeRoute below reads the route after the upgrade opened.
                val returnTarget = route.value
                // Used both when the upgrade finishes and when commerce initialization fails.
                val onFinished: () -> Unit = {
                    if (commercePurchaseReturnGuard.completeOverlay()) {
                        commerceReturnPending.value = false
                        // A voiceprint return that was pending becomes a general pending return
                        // once commerce has completed.
                        if (voiceprintReturnPending.value) {
                            returnPending.value = true
                        }
                        voiceprintReturnPending.value = false
                        store.dispatch(ListeningIntent.RefreshCommerce)
                        // The pending overlay action and onUpgradeFinished run only if the
                        // voiceprint guard also completes, after commerce has already been
                        // refreshed.
                        if (voiceprintReturnGuard.completeOverlay()) {
                            pendingOverlayAction.value?.invoke()
                            onUpgradeFinished()
                        }
                    }
                }
                upgradeLauncher.value.invoke(
                    ListeningVoiceprintUpgradeCallbacks(onFinished, onFinished),
                ) { opened ->
                    if (opened) {
                        voiceprintReturnGuard.commitOpen(voicePrintSheetVisible)
                        voiceprintReturnGuard.observeRoute(route.value == "listening/voiceprints")
                        // Opening moves the general return flag into the voiceprint flag and
                        // clears it, so the return is restored only after the upgrade finishes.
                        voiceprintReturnPending.value = returnPending.value
                        returnPending.value = false
                        commerceReturnPending.value = true
                        commercePurchaseReturnGuard.begin(returnTarget)
                        commercePurchaseReturnGuard.observeRoute(route.value)
                    } else {
                        voiceprintReturnGuard.reset()
                        commercePurchaseReturnGuard.reset()
                        commerceReturnPending.value = false
                    }
                }
            }
            resolution
        }
    }

/**
 * Resets the guard before dispatching Start, so a stale upgrade-return state cannot affect the new
 * session. The awaiting flag is cleared and the return flag set before the start intent goes out.
 */
internal fun ListeningVoiceprintUpgradeReturnGuard.beginListening(
    store: ListeningStore,
    setAwaitingStart: (Boolean) -> Unit,
    setReturnPending: (Boolean) -> Unit,
    request: ListeningStartRequest,
) {
    reset()
    setAwaitingStart(false)
    setReturnPending(true)
    store.dispatch(ListeningIntent.Start(request))
}

/**
 * A start request the entry cannot take shows the compliance message if compliance blocked it, and
 * otherwise is silently dropped. An accepted request is stored, commerce is refreshed, the host
 * waits for the start, and the preference sync runs in the background.
 */
private fun ListeningApplicationEntry.onListeningStartRequest(
    store: ListeningStore,
    scope: CoroutineScope,
    setPendingStartRequest: (ListeningStartRequest?) -> Unit,
    setAwaitingStart: (Boolean) -> Unit,
    preferenceRepository: ListeningPreferenceRepository,
    preferenceOwner: State<String?>,
    request: ListeningStartRequest,
) {
    if (!availableForStart) {
        if (complianceBlocked) {
            CozeToastManager.showText(complianceMessage)
        }
        return
    }
    setPendingStartRequest(request)
    store.dispatch(ListeningIntent.RefreshCommerce)
    setAwaitingStart(true)
    scope.launch {
        syncListeningPreferences(
            repository = preferenceRepository,
            preferenceOwner = preferenceOwner,
        )
    }
}

/**
 * Handles the start button in the same order as ListeningOpenActionHandler. A paused start waiting
 * on its quota resumes. A request during a running phase asks for replacement. Any other active
 * session only flags a return. Otherwise the start flow is launched once, guarded by
 * startInFlight.
 */
private fun ListeningApplicationEntry.onListeningStartClick(
    scope: CoroutineScope,
    telemetryReporter: ListeningTelemetryReporter,
    route: String,
    store: ListeningStore,
    uiState: State<ListeningUiState>,
    setReturnPending: (Boolean) -> Unit,
    setReplacementRequest: (ListeningStartRequest?) -> Unit,
    setReplacementPending: (Boolean) -> Unit,
    startInFlight: MutableState<Boolean>,
    preferenceRepository: ListeningPreferenceRepository,
    preferenceOwner: State<String?>,
    setAwaitingStart: (Boolean) -> Unit,
    isGuard: ListeningVoiceprintUpgradeReturnGuard,
    setPendingStartRequest: (ListeningStartRequest?) -> Unit,
    pendingRequest: ListeningStartRequest?,
) {
    if (!enabled) return
    if (complianceBlocked) {
        CozeToastManager.showText(complianceMessage)
        return
    }
    // A missing request or source gives an empty string, which is reported as "floating".
    val source = pendingRequest?.source?.toListeningTrackingValue().orEmpty()
    scope.reportListeningTelemetry(
        telemetryReporter,
        "listening_start_click",
        mapOf(
            "source" to source.ifBlank { "floating" },
            "campaign_id" to campaignId,
        ),
    )
    val currentPhase = uiState.value.listening.phase
    // Sets the return flag only when the route path is not the bare listening route, so nothing is
    // restored on the screen the user is already on.
    if (uiState.value.listening.isAwaitingInitialQuotaDecision()) {
        setReturnPending(route.routePath() != "listening")
        store.dispatch(ListeningIntent.Resume)
    } else if (pendingRequest != null &&
        currentPhase.canRequestReplacementStart()
    ) {
        setReplacementRequest(pendingRequest)
        setReplacementPending(true)
    } else if (currentPhase != ListeningPhase.Idle &&
        (pendingRequest == null || !currentPhase.canDetachForFreshStart())
    ) {
        setReturnPending(route.routePath() != "listening")
    } else if (!startInFlight.value) {
        // Set before launching, so a second click during the coroutine is ignored.
        // runListeningStartFlow clears it in its finally block.
        startInFlight.value = true
        scope.launch {
            runListeningStartFlow(
                entry = this@onListeningStartClick,
                preferenceRepository = preferenceRepository,
                request = pendingRequest,
                store = store,
                preferenceOwner = preferenceOwner,
                setAwaitingStart = setAwaitingStart,
                isGuard = isGuard,
                setPendingStartRequest = setPendingStartRequest,
                setReturnPending = setReturnPending,
                startInFlight = startInFlight,
            )
        }
    }
}

// Parses a notification control route into a control command; returns null for other
// routes and for missing, extra or malformed parameters.
fun parseListeningNotificationControl(route: String): ListeningNotificationControl? {
    // Only the bare listening path can carry a control; a malformed query makes
    // routeQueryParameters return null, which rejects the route.
    if (route.routePath() != "listening") return null
    val parameters = route.routeQueryParameters() ?: return null
    // Compares whole sets. For example, a route without generation, or one with an extra utm key,
    // gives a different set and is rejected.
    if (parameters.keys != LISTENING_NOTIFICATION_QUERY_FIELDS) return null
    if (parameters["source"] != "notification") return null
    // A null action cannot reach this point once the key set matched, because every value is a
    // decoded string; unknown words fall to the else branch.
    val action = when (parameters["action"]) {
        null -> return null
        "open" -> ListeningNotificationAction.Open
        "resume" -> ListeningNotificationAction.Resume
        "pause" -> ListeningNotificationAction.Pause
        "mark" -> ListeningNotificationAction.Mark
        "stop" -> ListeningNotificationAction.Stop
        else -> return null
    }
    // Each identity part must be non-blank, within its length limit, have no leading or trailing
    // whitespace, and contain no control characters.
    val ownerAccountKey = parameters["owner_account_key"]
        ?.takeIf { value ->
            value.isValidListeningNotificationIdentityPart(maxLength = 256)
        } ?: return null
    val sessionId = parameters["session_id"]
        ?.takeIf { value ->
            value.isValidListeningNotificationIdentityPart(maxLength = 128)
        } ?: return null
    val recordingId = parameters["recording_id"]
        ?.takeIf { value ->
            value.isValidListeningNotificationIdentityPart(maxLength = 128)
        } ?: return null
    // Accepts 1 to 19 decimal digits without a leading zero: "0" and "42" pass, "007" fails.
    // "9999999999999999999" passes the text checks but overflows Long, so toLongOrNull gives null
    // and the route is rejected.
    val generation = parameters["generation"]
        ?.takeIf {
            it.length in 1..19 &&
                it.all(Char::isDigit) &&
                (it == "0" || !it.startsWith('0'))
        }?.toLongOrNull()
        ?.takeIf { it >= 0 }
        ?: return null
    // The token must be 16 to 64 characters, all letters, digits or - . _ ~.
    val actionToken = parameters["action_token"]
        ?.takeIf { token ->
            token.isNotBlank() &&
                token.length in 16..64 &&
                token.all(Char::isListeningRouteUnreserved)
        } ?: return null
    // Any exception the identity constructor throws for these values rejects the whole route
    // instead of propagating.
    val identity = runCatching {
        ListeningRecordingIdentity(
            ownerAccountKey,
            sessionId,
            recordingId,
            generation,
        )
    }.getOrNull() ?: return null
    return ListeningNotificationControl(
        identity,
        action,
        actionToken,
    )
}

/**
 * Publishes the store owner, account provider, voiceprint callbacks, upgrade action and policy,
 * commerce actions and telemetry reporter to content. The null defaults of most locals then apply
 * only outside this provider.
 */
@Composable
internal fun CompositionLocalListeningStore(
    owner: FeatureStoreOwner<ListeningStore>,
    accountIdentityProvider: () -> ListeningAccountIdentity?,
    onVoiceprintCompletion: (() -> Unit)?,
    onVoiceprintCancellation: (() -> Unit)?,
    onVoiceprintDismissal: (() -> Unit)?,
    voiceprintUpgradeAction: ListeningVoiceprintUpgradeAction,
    upgradePolicy: ListeningUpgradePolicy?,
    onCommerceUpgradeAction: () -> Unit,
    onCommercePurchasePointsAction: () -> Unit,
    telemetryReporter: ListeningTelemetryReporter,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalListeningStoreOwner provides owner,
        LocalListeningAccountIdentityProvider provides accountIdentityProvider,
        LocalListeningVoiceprintCompletion provides onVoiceprintCompletion,
        LocalListeningVoiceprintCancellation provides onVoiceprintCancellation,
        LocalListeningVoiceprintDismissal provides onVoiceprintDismissal,
        LocalListeningVoiceprintUpgradeAction provides voiceprintUpgradeAction,
        LocalListeningUpgradePolicy provides upgradePolicy,
        LocalListeningCommerceUpgradeAction provides onCommerceUpgradeAction,
        LocalListeningCommercePurchasePointsAction provides onCommercePurchasePointsAction,
        LocalListeningTelemetryReporter provides telemetryReporter,
        content = content,
    )
}

/**
 * The when is exhaustive, so adding a ListeningEntrySource value requires a tracking value here
 * before the code compiles.
 */
private fun ListeningEntrySource.toListeningTrackingValue(): String = when (this) {
    ListeningEntrySource.Floating -> "floating"
    ListeningEntrySource.AppShortcut -> "app_shortcut"
    ListeningEntrySource.PlusMenu -> "plus_menu"
    ListeningEntrySource.Workbench -> "workbench"
    ListeningEntrySource.Notification -> "notification"
}

/**
 * The widget shows in each phase from preflight through upload and recovery, including Paused. It
 * is hidden in Idle and in the other phases left out of this set.
 */
fun ListeningPhase.showsListeningFloatingWidget(): Boolean = this in setOf(
    ListeningPhase.Preflighting,
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Pausing,
    ListeningPhase.Paused,
    ListeningPhase.Resuming,
    ListeningPhase.Stopping,
    ListeningPhase.PendingUpload,
    ListeningPhase.Recovering,
)

/**
 * True only for a session paused by an exhausted quota before any recording or meeting id exists,
 * which marks a start still waiting on its quota decision.
 */
fun ListeningState.isAwaitingInitialQuotaDecision(): Boolean =
    phase == ListeningPhase.Paused &&
        failure?.kind == ListeningFailureKind.QuotaExhausted &&
        session?.let { it.recording == null && it.meetingId == null } == true

/**
 * Phases in which a new start request asks to replace the running session instead of starting
 * directly.
 */
fun ListeningPhase.canRequestReplacementStart(): Boolean = this in setOf(
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Paused,
)

/**
 * Phases a session can be left in when a fresh request starts a new one; any other non-idle phase
 * only shows the panel.
 */
fun ListeningPhase.canDetachForFreshStart(): Boolean = this in setOf(
    ListeningPhase.PermissionBlocked,
    ListeningPhase.VoiceprintRequired,
    ListeningPhase.Processing,
    ListeningPhase.Completed,
    ListeningPhase.Failed,
)

/**
 * Only Recording, OfflineRecording and Paused accept a stop from the notification. Transitional
 * phases such as Pausing or Stopping ignore it.
 */
private fun ListeningPhase.canStopFromNotification(): Boolean = this in setOf(
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Paused,
)

/**
 * The expanded panel can show every phase of a session, from preflight to the finished minute.
 */
fun ListeningPhase.showsExpandedListeningPanel(): Boolean = this != ListeningPhase.Idle

/**
 * Paused, PendingUpload and Recovering keep the widget visible but do not reserve the microphone,
 * so voice input and playback are allowed in them.
 */
fun ListeningPhase.reservesExclusiveMicrophone(): Boolean = this in setOf(
    ListeningPhase.Preflighting,
    ListeningPhase.Starting,
    ListeningPhase.Recording,
    ListeningPhase.OfflineRecording,
    ListeningPhase.Pausing,
    ListeningPhase.Resuming,
    ListeningPhase.Stopping,
)

/**
 * Cuts at '?' first, then at '#'. Examples: "listening?source=x#f" gives "listening", and
 * "listening#a?b" gives "listening".
 */
internal fun String.routePath(): String = substringBefore('?').substringBefore('#')

/**
 * Returns an empty map for a missing or blank query and null for any malformed one. A single bad
 * part rejects the whole query rather than being skipped.
 */
internal fun String.routeQueryParameters(): Map<String, String>? {
    // The fragment is dropped first, so "listening?a=1#x" yields the query "a=1".
    val query = substringAfter('?', missingDelimiterValue = "").substringBefore('#')
    if (query.isBlank()) return emptyMap()
    if (query.length > 2048) return null
    val parameters = linkedMapOf<String, String>()
    // A key must decode, be non-blank and appear only once. For example, "a=1&a=2" and "a=1&&b=2"
    // both return null. A part without '=' gets an empty value.
    query.split('&').forEach { part ->
        val key = decodeListeningRouteComponent(part.substringBefore('='))
            ?.takeIf { it.isNotBlank() && it !in parameters }
            ?: return null
        val value = decodeListeningRouteComponent(part.substringAfter('=', missingDelimiterValue = ""))
            ?: return null
        parameters[key] = value
    }
    return parameters
}

// Strict percent-decoding: malformed escapes, unencoded reserved characters or invalid UTF-8 yield null.
private fun decodeListeningRouteComponent(component: String): String? = runCatching {
    // Builds raw bytes first so multi-byte UTF-8 sequences spread over several %XX escapes decode
    // as one character.
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < component.length) {
        val char = component[index]
        if (char == '%') {
            // Needs two characters after '%'. For example, "%4" at the end of a component fails
            // the check, and runCatching turns that into null.
            check(index + 2 < component.length) { "不完整的 percent 编码" }
            // Each hex digit is read with digitToInt(16), which throws on a non-hex character; the
            // high digit is shifted four bits. For example, "%2F" gives 2 shl 4 or 15 = 47, a '/'.
            bytes += ((component[index + 1].digitToInt(16) shl 4) or
                component[index + 2].digitToInt(16)).toByte()
            index += 3
        } else {
            // Only the unreserved characters may appear literally, so '+', '=', '&' or a space
            // left unencoded rejects the component.
            check(char.isListeningRouteUnreserved()) { "查询参数包含未编码的保留字符" }
            bytes += char.toString().encodeToByteArray().asIterable()
            index += 1
        }
    }
    // Strict decoding throws on an invalid UTF-8 sequence, and runCatching turns that into null.
    bytes.toByteArray().decodeToString(throwOnInvalidSequence = true)
}.getOrNull()

/**
 * True for the plain listening route and for any source other than the app shortcut. A route that
 * claims the notification source but fails control parsing is also dismissed at once.
 */
fun shouldDismissListeningActionRouteImmediately(route: String): Boolean =
    route.routePath() == "listening" &&
        parseListeningEntrySource(route) != ListeningEntrySource.AppShortcut &&
        parseListeningNotificationControl(route) == null

/**
 * A malformed query or an unrecognised source both give null. The floating and workbench sources
 * never come from a route.
 */
fun parseListeningEntrySource(route: String): ListeningEntrySource? {
    if (route.routePath() != "listening") return null
    return when (route.routeQueryParameters()?.get("source")) {
        "notification" -> ListeningEntrySource.Notification
        "app_shortcut" -> ListeningEntrySource.AppShortcut
        "plus_menu" -> ListeningEntrySource.PlusMenu
        else -> null
    }
}

/**
 * Example: " abc" fails because it differs from its trimmed form, and a string containing a tab
 * fails because the tab's code is below 0x20.
 */
private fun String.isValidListeningNotificationIdentityPart(maxLength: Int): Boolean =
    isNotBlank() && length <= maxLength && this == trim() && all { it.code >= 0x20 && it.code != 0x7F }

/**
 * Requires the control's recording identity to equal the current recording and the active account
 * to own it. No recording, or no account, always means not owned.
 */
fun ListeningNotificationControl.isOwnedBy(
    currentRecordingIdentity: ListeningRecordingIdentity?,
    currentAccountIdentity: ListeningAccountIdentity?,
): Boolean = identity == currentRecordingIdentity &&
    currentAccountIdentity != null &&
    currentAccountIdentity.owns(identity)

/**
 * 计算浮窗绝对坐标在宿主内可安全展示的边界。
 */
internal fun resolveListeningFloatingBounds(
    containerWidthPx: Float,
    containerHeightPx: Float,
    widgetWidthPx: Float,
    widgetHeightPx: Float,
    topInsetPx: Float,
    bottomInsetPx: Float,
): ListeningFloatingBounds {
    // Example: a 1080×2000 container, a 150×130 widget and insets of 260 and 430 give maxX 930,
    // maxY 1870 and minY 260. The bottom limit is then 2000 − 430 − 130 = 1440, and that becomes
    // the returned maxY.
    val maxX = (containerWidthPx - widgetWidthPx).coerceAtLeast(0f)
    val maxY = (containerHeightPx - widgetHeightPx).coerceAtLeast(0f)
    // The top inset is clamped into [0, maxY], and the bottom limit into [minY, maxY], so the
    // bounds stay ordered even when the container is smaller than the widget plus its insets.
    val minY = topInsetPx.coerceIn(0f, maxY)
    val bottomLimit = (containerHeightPx - bottomInsetPx - widgetHeightPx).coerceIn(minY, maxY)
    return ListeningFloatingBounds(
        maxX = maxX,
        minY = minY,
        maxY = bottomLimit,
    )
}

/**
 * Draws the draggable recording pill in a full-size box. The box measures the container, works out
 * the bounds and renders either the drag offset or the snapped placement, reporting a new
 * placement through onPlacementChange only when a drag ends.
 */
@Composable
internal fun ListeningFloatingWidget(
    paused: Boolean,
    placement: ListeningFloatingPlacement,
    onPlacementChange: (ListeningFloatingPlacement) -> Unit,
    onClick: () -> Unit,
) {
    // maxWidth and maxHeight come from the constraints of this full-size box, so the bounds follow
    // the space the host gives the widget.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val widgetWidth = CozeTokens.Spacing.app(56)
        val widgetHeight = CozeTokens.Spacing.app(48)
        val widgetWidthPx = with(density) { widgetWidth.toPx() }
        val widgetHeightPx = with(density) { widgetHeight.toPx() }
        val containerWidthPx = with(density) { maxWidth.toPx() }
        val containerHeightPx = with(density) { maxHeight.toPx() }
        val containerBounds = resolveListeningFloatingBounds(
            containerWidthPx = containerWidthPx,
            containerHeightPx = containerHeightPx,
            widgetWidthPx = widgetWidthPx,
            widgetHeightPx = widgetHeightPx,
            topInsetPx = with(density) { CozeTokens.Spacing.app(96).toPx() },
            bottomInsetPx = with(density) { CozeTokens.Spacing.app(160).toPx() },
        )
        val snappedOffset = resolveListeningFloatingOffset(
            placement = placement,
            bounds = containerBounds,
        )
        // Both drag states are remembered per containerBounds, so a size change during a drag
        // drops the drag offset and falls back to the snapped position.
        var draggingOffset by remember(containerBounds) { mutableStateOf<Offset?>(null) }
        var isDragging by remember(containerBounds) { mutableStateOf(false) }
        val renderedOffset = draggingOffset ?: snappedOffset
        // While dragging, the side follows the widget's horizontal position.
        val renderedRight = if (isDragging) {
            renderedOffset.x >= containerBounds.maxX / 2f
        } else {
            placement.attachedRight
        }
        // While dragging the pill is fully rounded. At rest only the corners away from the
        // attached edge are rounded, so the flat side meets the screen edge.
        val pillShape = when {
            isDragging -> RoundedCornerShape(CozeTokens.Spacing.app(12))
            renderedRight -> RoundedCornerShape(
                topStart = CozeTokens.Radius.max,
                topEnd = 0.dp,
                bottomEnd = 0.dp,
                bottomStart = CozeTokens.Radius.max,
            )
            else -> RoundedCornerShape(
                topStart = 0.dp,
                topEnd = CozeTokens.Radius.max,
                bottomEnd = CozeTokens.Radius.max,
                bottomStart = 0.dp,
            )
        }

        // The offset comes before size, shadow and clip, so the shadow and clipping follow the
        // moved pill. The shadow and clip use the same shape.
        val widgetModifier = Modifier
            .offset {
                IntOffset(
                    x = renderedOffset.x.roundToInt(),
                    y = renderedOffset.y.roundToInt(),
                )
            }
            .size(width = widgetWidth, height = widgetHeight)
            .shadow(
                elevation = 12.dp,
                shape = pillShape,
                ambientColor = Color.Black.copy(alpha = 0.18f),
                spotColor = Color.Black.copy(alpha = 0.18f),
            )
            .clip(pillShape)
            .background(CozeTheme.colorScheme.bg1)
            .pointerInput(containerBounds, placement) {
                // A drag starts from the snapped position and is clamped to [0, maxX] and [minY,
                // maxY] at each step. When it ends it snaps to the nearer edge and reports the new
                // placement. A cancelled drag just returns to the stored placement without
                // reporting.
                detectDragGestures(
                    onDragStart = {
                        isDragging = true
                        draggingOffset = snappedOffset
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        val current = draggingOffset ?: snappedOffset
                        draggingOffset = Offset(
                            x = (current.x + dragAmount.x).coerceIn(0f, containerBounds.maxX),
                            y = (current.y + dragAmount.y).coerceIn(
                                containerBounds.minY,
                                containerBounds.maxY,
                            ),
                        )
                    },
                    onDragEnd = {
                        val dragged = draggingOffset ?: snappedOffset
                        val nextPlacement = snapListeningFloatingPlacement(
                            bounds = containerBounds,
                            offset = dragged,
                        )
                        isDragging = false
                        draggingOffset = null
                        onPlacementChange(nextPlacement)
                    },
                    onDragCancel = {
                        isDragging = false
                        draggingOffset = null
                    },
                )
            }
            .clickable(onClick = onClick)

        Box(
            modifier = widgetModifier,
            contentAlignment = Alignment.Center,
        ) {
            // A paused recording uses the theme's text3 colour, and any other state a fixed
            // colour.
            val iconColor = if (paused) {
                CozeTheme.colorScheme.text3
            } else {
                Color(0xFFFF6B6B)
            }
            // A ring of width app(5)/2 around a filled inner dot, both in the icon colour.
            Box(
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(24))
                    .border(CozeTokens.Spacing.app(5) / 2f, iconColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(14))
                        .background(iconColor, CircleShape),
                )
            }
        }
    }
}

// Default values of the listening composition locals.
private fun localListeningAccountIdentityProviderDefault(): () -> ListeningAccountIdentity? = { null }

private fun localListeningCommercePurchasePointsActionDefault(): (() -> Unit)? = null

private fun localListeningCommerceUpgradeActionDefault(): (() -> Unit)? = null

private fun localListeningStoreOwnerDefault(): FeatureStoreOwner<ListeningStore>? = null

private fun localListeningUpgradePolicyDefault(): ListeningUpgradePolicy? = null

private fun localListeningVoiceprintCancellationDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintCompletionDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintDismissalDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintUpgradeActionDefault(): ListeningVoiceprintUpgradeAction? =
    null

/**
 * Letters, digits and - . _ ~ are the only characters allowed unencoded in route components and
 * tokens.
 */
private fun Char.isListeningRouteUnreserved(): Boolean =
    this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9' || this == '-' || this == '.' || this == '_' || this == '~'

/** Accepts each route request id once, so a shortcut route replayed by recomposition starts nothing. */
internal class ListeningRouteRequestReplayGuard {
    /**
     * Grows by one id per consumed request for the guard's lifetime.
     */
    private val consumedRequestIds: MutableSet<Int> = mutableSetOf()

    /**
     * add returns true only the first time an id is seen. With the default routeRequestId of 0,
     * one shortcut start is accepted per guard.
     */
    fun tryConsume(routeRequestId: Int): Boolean = consumedRequestIds.add(routeRequestId)
}

/**
 * The account an open request acts for: none without an active account; a session left by
 * another account is first suspended for it.
 */
private fun resolveListeningOpenAccount(
    uiState: ListeningUiState,
    store: ListeningStore,
    scope: CoroutineScope,
    accountIdentity: ListeningAccountIdentity?,
): ListeningAccountIdentity? {
    // Without an active account no open request proceeds, and the caller returns.
    val identity = accountIdentity ?: return null
    val session = uiState.listening.session
    // A session owned by another account triggers the store's account-scope preparation in a
    // launched coroutine. The identity is returned without waiting for it to finish.
    if (session != null && !identity.owns(session)) {
        scope.launch { store.prepareForAccountScopeChange() }
    }
    return identity
}

/** The promotion is offered while the entry is available and its red dot still shows. */
private fun ListeningApplicationEntry.shouldPresentFirstEntryPromotion(
    requiredAccount: ListeningAccountIdentity,
    preferenceRepository: ListeningPreferenceRepository,
): Boolean = availableForStart && redDotVisible

/**
 * What the first-entry promotion does when taken: it keeps the start request and shows the
 * onboarding, whose start button runs it.
 */
private class ListeningActionEntryContext(
    val requiredAccount: ListeningAccountIdentity,
    val preferenceRepository: ListeningPreferenceRepository,
    val openOnboarding: () -> Unit,
    val openStart: (ListeningStartRequest) -> Unit,
) {
    /**
     * Nothing happens when the promotion should not show; otherwise the request is kept before the
     * onboarding opens.
     */
    fun presentFirstEntryPromotion(shouldPresent: Boolean, request: ListeningStartRequest) {
        if (!shouldPresent) return
        openStart(request)
        openOnboarding()
    }
}

/**
 * entry.open(request): resumes a start waiting on its quota decision, asks before replacing a
 * running session, shows the panel for a session still going, and otherwise starts through the
 * onboarding check (handleListeningStart). A second open while one is starting is ignored.
 */
private class ListeningOpenActionHandler(
    private val entry: ListeningApplicationEntry,
    private val scope: CoroutineScope,
    private val telemetryReporter: ListeningTelemetryReporter,
    private val currentRoute: String,
    private val store: ListeningStore,
    private val uiState: State<ListeningUiState>,
    private val expandedPanelVisible: MutableState<Boolean>,
    private val replacementStart: MutableState<ListeningStartRequest?>,
    private val replacementDialogVisible: MutableState<Boolean>,
    private val opening: MutableState<Boolean>,
    private val preferenceRepository: ListeningPreferenceRepository,
    private val activeAccountIdentity: State<ListeningAccountIdentity?>,
    private val pendingStart: MutableState<ListeningStartRequest?>,
    private val voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    private val onboardingVisible: MutableState<Boolean>,
) : (ListeningStartRequest?) -> Unit {
    /**
     * Runs the checks in a fixed order: entry disabled, compliance, telemetry, then the phase
     * cases. The first matching phase case wins.
     */
    override fun invoke(request: ListeningStartRequest?) {
        if (!entry.enabled) return
        if (entry.complianceBlocked) {
            CozeToastManager.showText(entry.complianceMessage)
            return
        }
        // Reported before the phase checks, so a click that ends up ignored, for example while
        // opening is set, is still counted.
        scope.reportListeningTelemetry(
            telemetryReporter,
            "listening_start_click",
            mapOf(
                "source" to request?.source?.toListeningTrackingValue().orEmpty().ifBlank { "floating" },
                "campaign_id" to entry.campaignId,
            ),
        )
        val listening = uiState.value.listening
        val phase = listening.phase
        when {
            listening.isAwaitingInitialQuotaDecision() -> {
                // The panel is shown only when the route is not already the listening screen.
                expandedPanelVisible.value = currentRoute.routePath() != "listening"
                store.dispatch(ListeningIntent.Resume)
            }
            request != null && phase.canRequestReplacementStart() -> {
                replacementStart.value = request
                replacementDialogVisible.value = true
            }
            phase != ListeningPhase.Idle && (request == null || !phase.canDetachForFreshStart()) ->
                expandedPanelVisible.value = currentRoute.routePath() != "listening"
            // Ignores further opens while a start launched here is still running.
            opening.value -> Unit
            request == null -> beginListening(voiceprintUpgradeReturnGuard, store, onboardingVisible, expandedPanelVisible, null)
            else -> {
                // Set before launching, and handed to handleListeningStart together with the other
                // holders.
                opening.value = true
                scope.launch {
                    handleListeningStart(
                        entry, preferenceRepository, request, store, activeAccountIdentity, pendingStart,
                        voiceprintUpgradeReturnGuard, onboardingVisible, expandedPanelVisible, opening,
                    )
                }
            }
        }
    }
}

/** Brings the entry's red dot in line with the stored preference for the current campaign. */
private suspend fun ListeningApplicationEntry.syncListeningPreferences(
    repository: ListeningPreferenceRepository,
    preferenceOwner: State<String?>,
) {
    // No preference owner means no account to read the stored red-dot preference for, so the red
    // dot is left unchanged.
    if (preferenceOwner.value == null) return
    // An entry that is unavailable for starting always hides the dot, and a failed read counts as
    // hidden.
    redDotVisible = availableForStart && repository.isEntryRedDotVisible(campaignId).getOrDefault(false)
}

/**
 * The start path of the entry button: clears the red dot, then starts at once when the owner has
 * seen the onboarding, or keeps the request for after it.
 */
private suspend fun runListeningStartFlow(
    entry: ListeningApplicationEntry,
    preferenceRepository: ListeningPreferenceRepository,
    request: ListeningStartRequest?,
    store: ListeningStore,
    preferenceOwner: State<String?>,
    setAwaitingStart: (Boolean) -> Unit,
    isGuard: ListeningVoiceprintUpgradeReturnGuard,
    setPendingStartRequest: (ListeningStartRequest?) -> Unit,
    setReturnPending: (Boolean) -> Unit,
    startInFlight: MutableState<Boolean>,
) {
    // The finally block clears startInFlight even when a repository call throws or the coroutine
    // is cancelled, so the button cannot stay locked.
    try {
        // The red dot is marked seen in the repository before the in-memory flag is cleared.
        if (entry.redDotVisible) {
            preferenceRepository.markEntryRedDotSeen(entry.campaignId)
            entry.redDotVisible = false
        }
        val owner = preferenceOwner.value
        // A failed read counts as not seen, so a repository error leads to the onboarding path
        // instead of an immediate start.
        val seen = preferenceRepository.hasSeenOnboarding(owner).getOrDefault(false)
        // Seen onboarding with a null request still takes the else branch: the null request is
        // stored and commerce refreshed, without marking onboarding again.
        if (seen && request != null) {
            isGuard.beginListening(store, setAwaitingStart, setReturnPending, request)
        } else {
            setPendingStartRequest(request)
            store.dispatch(ListeningIntent.RefreshCommerce)
            setAwaitingStart(true)
            // Marked seen as soon as onboarding is about to show, so the next start with a request
            // begins directly.
            if (!seen) preferenceRepository.markOnboardingSeen(owner)
        }
    } finally {
        startInFlight.value = false
    }
}
