package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

val LocalListeningStoreOwner: ProvidableCompositionLocal<FeatureStoreOwner<ListeningStore>> =
    staticCompositionLocalOf<FeatureStoreOwner<ListeningStore>> {
        // Reading this without a provider throws.
        error("No listening store owner provided")
    }

/**
 * Defaults to a no-op when no provider is present.
 */
val LocalListeningCommerceUpgradeAction: ProvidableCompositionLocal<() -> Unit> =
    staticCompositionLocalOf<() -> Unit> { {} }

// Exact set of query parameters a notification control route must carry.
private val LISTENING_NOTIFICATION_QUERY_FIELDS = setOf(
    "source",
    "owner_account_key",
    "session_id",
    "recording_id",
    "generation",
    "action",
    "action_token",
)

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
    enabled = config.enabled
    campaignId = config.campaignId
    complianceBlocked = config.complianceBlocked
    complianceMessage = config.complianceMessage
}

private fun ListeningStore.isMicrophoneReserved(): Boolean =
    state.value.listening.phase.reservesExclusiveMicrophone()

private fun showRecordingInputUnsupported() {
    CozeToastManager.showText("录音中不支持语音输入")
}

private fun showRecordingPlaybackUnsupported() {
    CozeToastManager.showText("录音中不支持播放音频")
}

private fun beginPurchaseReturn(
    commercePurchaseReturnGuard: ListeningCommercePurchaseReturnGuard,
    returnTarget: String,
    voicePrintSheetVisible: Boolean,
    setCommerceReturnPending: (Boolean) -> Unit,
    setVoiceprintReturnPending: (Boolean) -> Unit,
    setReturnPending: (Boolean) -> Unit,
    onNavigateToListeningPurchase: () -> Unit,
) {
    // The return flags are set and the guard is given its target before navigating away.
    setVoiceprintReturnPending(voicePrintSheetVisible)
    setReturnPending(false)
    setCommerceReturnPending(true)
    commercePurchaseReturnGuard.begin(returnTarget)
    onNavigateToListeningPurchase()
}

private fun <T> forwardFirstStateValue(action: (T) -> Unit, state: State<T>) {
    action(state.value)
}

private fun <T> forwardSecondStateValue(action: (T) -> Unit, state: State<T>) {
    action(state.value)
}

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
            // Only the paywall case consults the guard. The resolution is returned whether or not
            // the upgrade opens.
            val resolution = voiceprintReturnGuard.resolve(voicePrintSheetVisible)
            if (resolution == ListeningVoiceprintUpgradeResolution.OpenUpgrade) {
                store.dispatch(ListeningIntent.DismissCommerceDecision)
                // Captured before launching, so the purchase return targets the route that was
                // current when the upgrade began.
                val returnTarget = route.value
                // Used both when the upgrade finishes and when commerce initialization fails.
                val onFinished: () -> Unit = {
                    if (commercePurchaseReturnGuard.completeOverlay()) {
                        commerceReturnPending.value = false
                        // A return deferred while the upgrade was open is restored before the
                        // deferred flag is cleared.
                        if (voiceprintReturnPending.value) {
                            returnPending.value = true
                        }
                        voiceprintReturnPending.value = false
                        store.dispatch(ListeningIntent.RefreshCommerce)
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
                        // Tells the guard whether the current route is the voiceprints screen.
                        voiceprintReturnGuard.observeRoute(route.value == "listening/voiceprints")
                        // The plain return is parked in voiceprintReturnPending and cleared, so it
                        // cannot fire while the upgrade is open. onFinished moves it back.
                        voiceprintReturnPending.value = returnPending.value
                        returnPending.value = false
                        commerceReturnPending.value = true
                        commercePurchaseReturnGuard.begin(returnTarget)
                        commercePurchaseReturnGuard.observeRoute(route.value)
                    } else {
                        // When the upgrade did not open, both guards are reset so no stale return
                        // is applied later.
                        voiceprintReturnGuard.reset()
                        commercePurchaseReturnGuard.reset()
                        commerceReturnPending.value = false
                    }
                }
            }
            resolution
        }
    }

internal fun ListeningVoiceprintUpgradeReturnGuard.beginListening(
    store: ListeningStore,
    setAwaitingStart: (Boolean) -> Unit,
    setReturnPending: (Boolean) -> Unit,
    request: ListeningStartRequest,
) {
    // The guard is reset and the return marked pending before Start is dispatched.
    reset()
    setAwaitingStart(false)
    setReturnPending(true)
    store.dispatch(ListeningIntent.Start(request))
}

private fun ListeningApplicationEntry.onListeningStartRequest(
    store: ListeningStore,
    scope: CoroutineScope,
    setPendingStartRequest: (ListeningStartRequest?) -> Unit,
    setAwaitingStart: (Boolean) -> Unit,
    preferenceRepository: ListeningPreferenceRepository,
    preferenceOwner: State<String?>,
    request: ListeningStartRequest,
) {
    // When unavailable, a toast is shown only for a compliance block. Otherwise the request is
    // dropped without feedback.
    if (!availableForStart) {
        if (complianceBlocked) {
            CozeToastManager.showText(complianceMessage)
        }
        return
    }
    // The request is stored before commerce is refreshed. Preference sync is launched without
    // being awaited.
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
    // A disabled entry ignores the click silently, and telemetry is sent only after both checks
    // pass.
    if (!enabled) return
    if (complianceBlocked) {
        CozeToastManager.showText(complianceMessage)
        return
    }
    // A blank or missing source is reported as "floating".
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
    // While the initial quota decision is pending, the click resumes it. A return is requested
    // only when not already on the listening route.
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
    if (route.routePath() != "listening") return null
    val parameters = route.routeQueryParameters() ?: return null
    // The key set must match exactly, so a route missing any field or carrying an extra one is
    // rejected.
    if (parameters.keys != LISTENING_NOTIFICATION_QUERY_FIELDS) return null
    if (parameters["source"] != "notification") return null
    // A missing action and an unknown action value both reject the route.
    val action = when (parameters["action"]) {
        null -> return null
        "open" -> ListeningNotificationAction.Open
        "resume" -> ListeningNotificationAction.Resume
        "pause" -> ListeningNotificationAction.Pause
        "mark" -> ListeningNotificationAction.Mark
        "stop" -> ListeningNotificationAction.Stop
        else -> return null
    }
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
    val generation = parameters["generation"]
        ?.takeIf {
            // Accepts 1 to 19 decimal digits with no leading zero except "0" itself, so "007" is
            // rejected. A 19-digit value above Long.MAX_VALUE, such as "9999999999999999999",
            // makes toLongOrNull return null and the route is rejected.
            it.length in 1..19 &&
                it.all(Char::isDigit) &&
                (it == "0" || !it.startsWith('0'))
        }?.toLongOrNull()
        ?.takeIf { it >= 0 }
        ?: return null
    // The token must be 16 to 64 characters, all unreserved route characters.
    val actionToken = parameters["action_token"]
        ?.takeIf { token ->
            token.isNotBlank() &&
                token.length in 16..64 &&
                token.all(Char::isListeningRouteUnreserved)
        } ?: return null
    // A constructor exception from ListeningRecordingIdentity becomes null here, so a bad identity
    // rejects the route instead of throwing.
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
