/*
 * Lays out the listening feature's overlay host: the caller's content is drawn in a blurred box,
 * and above it sit the session panel, the floating widget, first-run onboarding and two
 * stop-confirmation dialogs. Which layers show depends on the route, on account ownership and on
 * MutableState flags that the caller owns. The lambdas here write those flags back and dispatch
 * ListeningIntent values to the store, so the next recomposition picks the visible layers. The
 * onboarding path puts three voiceprint callbacks into state before navigating to the voiceprint
 * route, and each of those callbacks clears all three. The second overload reads the state holders
 * and wraps the first overload in CompositionLocalListeningStore.
 */
package com.elroren.feature.listening

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.components.toast.CozeToastHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * Body of the host. It takes state holders rather than plain values so its callbacks can write
 * back to them, and reading .value during composition makes it recompose when they change.
 * Children of the outer Box are drawn in declaration order, so later layers sit above earlier
 * ones.
 */
@Composable
internal fun ListeningApplicationHostContent(
    currentRoute: String,
    sessionOwnedByCurrentAccount: Boolean,
    modifier: Modifier = Modifier,
    commercePurchaseFlowOpen: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
    uiState: ListeningUiState,
    store: ListeningStore,
    commerceCurrentTimeMillis: () -> Long,
    telemetryReporter: ListeningTelemetryReporter,
    canUpgrade: Boolean,
    openUpgrade: () -> Unit,
    openPurchasePoints: () -> Unit,
    onContactAdmin: () -> Unit,
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    scope: CoroutineScope,
    navigateToListening: (String) -> Unit,
    currentRecordingIdentity: ListeningRecordingIdentity?,
    activeAccountIdentity: State<ListeningAccountIdentity?>,
    content: @Composable (ListeningApplicationEntry) -> Unit,
    entry: ListeningApplicationEntry,
    floatingPlacement: MutableState<ListeningFloatingPlacement>,
    onboardingVisible: MutableState<Boolean>,
    pendingStart: MutableState<ListeningStartRequest?>,
    voiceprintCompletion: MutableState<(() -> Unit)?>,
    voiceprintCancellation: MutableState<(() -> Unit)?>,
    voiceprintDismissal: MutableState<(() -> Unit)?>,
    replacementDialogVisible: MutableState<Boolean>,
    replacementStart: MutableState<ListeningStartRequest?>,
    notificationStopConfirmationIdentity: MutableState<ListeningRecordingIdentity?>
) {
    // The routes "listening" and "listening/voiceprints" count as the purchase flow. The overlay
    // is hidden on them even when commercePurchaseFlowOpen is false.
    val routePath = currentRoute.routePath()
    // Example: routePath "listening/voiceprints" with commercePurchaseFlowOpen false still gives
    // true, so neither the panel nor the widget is composed.
    val commercePurchaseFlowVisible =
        commercePurchaseFlowOpen.value ||
            routePath == "listening" ||
            routePath == "listening/voiceprints"
    val listeningPresentationVisible = !commercePurchaseFlowVisible
    // All four conditions must hold. If expandedPanelVisible is true but the phase rejects the
    // panel, nothing expands, and the floating-widget check below can still pass because it only
    // needs this to be false.
    val showExpandedListeningPanel = listeningPresentationVisible &&
        sessionOwnedByCurrentAccount &&
        expandedPanelVisible.value &&
        uiState.listening.phase.showsExpandedListeningPanel()
    // Backdrop blur of 12 px, expressed in dp for the current density.
    val backdropBlurTarget = with(LocalDensity.current) { 12f.toDp() }
    // Opening runs 540 ms. Closing waits 150 ms and then runs 390 ms, so it also ends at 150 + 390
    // = 540 ms. backdropBlurRadius therefore stays above zero for that whole span after collapse.
    val backdropBlurRadius by animateDpAsState(
        targetValue = if (showExpandedListeningPanel) {
            backdropBlurTarget
        } else {
            // A zero target removes the blur whenever the panel is not shown, including when
            // ownership or route hides it.
            0.dp
        },
        animationSpec = if (showExpandedListeningPanel) {
            tween(
                durationMillis = 540,
                easing = ListeningBackdropOpenEasing
            )
        } else {
            tween(
                durationMillis = 390,
                delayMillis = 150,
                easing = ListeningBackdropCloseEasing
            )
        }
    )
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Only the caller's content gets the blur. The overlays are siblings drawn after this box,
        // so they stay sharp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .blur(radius = backdropBlurRadius)
        ) {
            content(entry)
        }
        // The presentation stays composed while visible and owned, even when the panel is not
        // requested. panelRequested carries the expand decision instead.
        if (listeningPresentationVisible && sessionOwnedByCurrentAccount) {
            // Both collapse and opening an active ask set expandedPanelVisible to false. In the
            // ask case this happens before the context is forwarded, so the panel is already
            // closing when the caller handles it.
            ListeningSessionPresentation(
                store = store,
                uiState = uiState,
                panelRequested = showExpandedListeningPanel,
                overlayMode = true,
                currentTimeMillis = commerceCurrentTimeMillis,
                telemetryReporter = telemetryReporter,
                commerceEnabled = canUpgrade,
                onCollapse = {
                    expandedPanelVisible.value = false
                },
                onUpgrade = openUpgrade,
                onPurchasePoints = openPurchasePoints,
                onContactAdmin = onContactAdmin,
                onOpenActiveAsk = { context ->
                    expandedPanelVisible.value = false
                    onOpenActiveAsk(context)
                }
            )
        }
        // The widget and the expanded panel never show together because of the
        // !showExpandedListeningPanel check. A tap sets expandedPanelVisible to true, and the next
        // composition swaps the widget for the panel if the phase allows it.
        if (
            listeningPresentationVisible &&
            sessionOwnedByCurrentAccount &&
            !showExpandedListeningPanel &&
            uiState.listening.phase.showsListeningFloatingWidget()
        ) {
            // paused is true only for ListeningPhase.Paused. Placement changes are written to the
            // caller's floatingPlacement state, so the position survives recomposition.
            ListeningFloatingWidget(
                paused = uiState.listening.phase == ListeningPhase.Paused,
                placement = floatingPlacement.value,
                onPlacementChange = { floatingPlacement.value = it },
                onClick = { expandedPanelVisible.value = true }
            )
        }
        // Onboarding is gated only by its own flag, not by route or ownership.
        if (onboardingVisible.value) {
            // The upgrade badge shows only when voiceprintEnrollLimit is exactly 0; a null
            // snapshot gives false. Going back resets the guard and drops any pending start
            // request before hiding the screen.
            ListeningFirstOnboardingScreen(
                badgeText = uiState.commerceSnapshot?.campaign?.onboardingBadgeText,
                showVoiceprintUpgradeBadge = uiState.commerceSnapshot?.voiceprintEnrollLimit == 0,
                onBack = {
                    voiceprintUpgradeReturnGuard.reset()
                    pendingStart.value = null
                    onboardingVisible.value = false
                },
                onStartDirectly = {
                    scope.launch {
                        // Runs in scope rather than inline in the click handler. It receives the
                        // saved pendingStart together with the guard, the store and both
                        // visibility flags.
                        restoreVoiceprintUpgrade(
                            pendingStart = pendingStart,
                            guard = voiceprintUpgradeReturnGuard,
                            store = store,
                            onboardingVisible = onboardingVisible,
                            expandedPanelVisible = expandedPanelVisible
                        )
                    }
                },
                onAddVoiceprint = {
                    voiceprintUpgradeReturnGuard.reset()
                    onboardingVisible.value = false
                    voiceprintCancellation.value = {
                        voiceprintUpgradeReturnGuard.reset()
                        voiceprintCompletion.value = null
                        voiceprintCancellation.value = null
                        voiceprintDismissal.value = null
                        onboardingVisible.value = true
                    }
                    voiceprintDismissal.value = {
                        voiceprintUpgradeReturnGuard.reset()
                        pendingStart.value = null
                        voiceprintCompletion.value = null
                        voiceprintCancellation.value = null
                        voiceprintDismissal.value = null
                        onboardingVisible.value = false
                    }
                    voiceprintCompletion.value = {
                        voiceprintUpgradeReturnGuard.reset()
                        scope.launch {
                            // Completion resets the guard synchronously, then clears all three
                            // callback slots inside the coroutine before restoring. Cancellation
                            // instead reopens onboarding and keeps pendingStart, while dismissal
                            // drops pendingStart and leaves onboarding closed. Once the slots are
                            // null, the overload below passes null for them to
                            // CompositionLocalListeningStore on the next recomposition.
                            voiceprintCompletion.value = null
                            voiceprintCancellation.value = null
                            voiceprintDismissal.value = null
                            // Same restore call as the direct start path. The voiceprint route
                            // opened after these callbacks are installed uses PlusMenuOnboarding
                            // with resumeListeningAfterEnroll set to true.
                            restoreVoiceprintUpgrade(
                                pendingStart = pendingStart,
                                guard = voiceprintUpgradeReturnGuard,
                                store = store,
                                onboardingVisible = onboardingVisible,
                                expandedPanelVisible = expandedPanelVisible
                            )
                        }
                    }
                    navigateToListening(
                        listeningVoiceprintRoute(
                            ListeningVoiceprintRouteArgs(
                                entryMode = ListeningVoiceprintEntryMode.PlusMenuOnboarding,
                                resumeListeningAfterEnroll = true
                            )
                        )
                    )
                }
            )
        }
        // Cancel clears the stored request, hides the dialog and dispatches
        // CancelReplacementStart. Confirm reads the request before clearing it; if it was null,
        // the dialog just closes without dispatching.
        if (replacementDialogVisible.value) {
            ListeningStopConfirmationDialog(
                openTaskVisible = false,
                message = "\u4ec5\u652f\u6301\u5355\u4efb\u52a1\u65c1\u542c\uff0c\u5982\u9700\u65b0\u5efa\u65c1\u542c\u4efb\u52a1\uff0c\u8bf7\u5148\u7ed3\u675f\u5f53\u524d\u65c1\u542c\u4efb\u52a1",
                onCancel = {
                    replacementStart.value = null
                    replacementDialogVisible.value = false
                    store.dispatch(ListeningIntent.CancelReplacementStart)
                },
                onConfirm = {
                    val request = replacementStart.value
                    replacementStart.value = null
                    replacementDialogVisible.value = false
                    if (request != null) {
                        // The panel is requested only off the "listening" route, because that
                        // route hides the overlay anyway. Example: on "listening" the flag is set
                        // to false, and on any other route it is set to true before ReplaceStart
                        // is dispatched.
                        expandedPanelVisible.value = currentRoute.routePath() != "listening"
                        store.dispatch(ListeningIntent.ReplaceStart(request))
                    }
                }
            )
        }
        // This dialog shows while a recording identity is waiting for confirmation.
        if (notificationStopConfirmationIdentity.value != null) {
            // Confirm reads the identity, clears it, and then stops only when it equals
            // currentRecordingIdentity and the active account owns it. On a mismatch, for example
            // when the recording changed while the dialog was open, the dialog closes and nothing
            // is dispatched.
            ListeningStopConfirmationDialog(
                openTaskVisible = false,
                onCancel = { notificationStopConfirmationIdentity.value = null },
                onConfirm = {
                    val confirmed = notificationStopConfirmationIdentity.value
                    notificationStopConfirmationIdentity.value = null
                    if (
                        confirmed == currentRecordingIdentity &&
                        activeAccountIdentity.value?.owns(confirmed!!) == true
                    ) {
                        // The panel is collapsed before Stop is dispatched, so it does not stay
                        // requested after the session ends.
                        expandedPanelVisible.value = false
                        store.dispatch(ListeningIntent.Stop)
                    }
                }
            )
        }
        // The toast host stays while the panel shows and also while the blur animates back to
        // zero, roughly 540 ms after collapse. zIndex 1 keeps it above the other children.
        if (showExpandedListeningPanel || backdropBlurRadius > 0.dp) {
            CozeToastHost(modifier = Modifier.fillMaxSize().zIndex(1f))
        }
    }
}

// Provides the listening store to the host body, passing the current voiceprint callbacks along.
@Composable
internal fun ListeningApplicationHostContent(
    owner: FeatureStoreOwner<ListeningStore>,
    currentAccountIdentity: () -> ListeningAccountIdentity?,
    voiceprintUpgradeAction: ListeningVoiceprintUpgradeAction,
    upgradePolicy: ListeningUpgradePolicy?,
    openUpgrade: () -> Unit,
    openPurchasePoints: () -> Unit,
    telemetryReporter: ListeningTelemetryReporter,
    voiceprintCompletionState: MutableState<(() -> Unit)?>,
    voiceprintCancellationState: MutableState<(() -> Unit)?>,
    voiceprintDismissalState: MutableState<(() -> Unit)?>,
    currentRoute: String,
    sessionOwnedByCurrentAccount: Boolean,
    modifier: Modifier,
    commercePurchaseFlowOpenState: MutableState<Boolean>,
    expandedPanelVisibleState: MutableState<Boolean>,
    uiState: State<ListeningUiState>,
    store: ListeningStore,
    commerceCurrentTimeMillis: () -> Long,
    canUpgrade: Boolean,
    onContactAdmin: () -> Unit,
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    scope: CoroutineScope,
    navigateToListening: (String) -> Unit,
    currentRecordingIdentity: ListeningRecordingIdentity?,
    activeAccountIdentityState: State<ListeningAccountIdentity?>,
    content: @Composable (ListeningApplicationEntry) -> Unit,
    entry: ListeningApplicationEntry,
    floatingPlacementState: MutableState<ListeningFloatingPlacement>,
    onboardingVisibleState: MutableState<Boolean>,
    pendingStartState: MutableState<ListeningStartRequest?>,
    replacementDialogVisibleState: MutableState<Boolean>,
    replacementStartState: MutableState<ListeningStartRequest?>,
    notificationStopConfirmationIdentityState: MutableState<ListeningRecordingIdentity?>,
) {
    // The voiceprint callbacks are handed over as their current values. Reading .value here makes
    // this composable recompose when a callback is installed or cleared, so the local store always
    // gets the latest lambdas or null.
    CompositionLocalListeningStore(
        owner,
        currentAccountIdentity,
        voiceprintCompletionState.value,
        voiceprintCancellationState.value,
        voiceprintDismissalState.value,
        voiceprintUpgradeAction,
        upgradePolicy,
        openUpgrade,
        openPurchasePoints,
        telemetryReporter,
    ) {
        // Unwraps uiState once per composition and maps the *State parameters to the body's names.
        // The MutableState holders pass through unchanged, so the body's writes reach the caller's
        // state.
        ListeningApplicationHostContent(
            currentRoute = currentRoute,
            sessionOwnedByCurrentAccount = sessionOwnedByCurrentAccount,
            modifier = modifier,
            commercePurchaseFlowOpen = commercePurchaseFlowOpenState,
            expandedPanelVisible = expandedPanelVisibleState,
            uiState = uiState.value,
            store = store,
            commerceCurrentTimeMillis = commerceCurrentTimeMillis,
            telemetryReporter = telemetryReporter,
            canUpgrade = canUpgrade,
            openUpgrade = openUpgrade,
            openPurchasePoints = openPurchasePoints,
            onContactAdmin = onContactAdmin,
            onOpenActiveAsk = onOpenActiveAsk,
            voiceprintUpgradeReturnGuard = voiceprintUpgradeReturnGuard,
            scope = scope,
            navigateToListening = navigateToListening,
            currentRecordingIdentity = currentRecordingIdentity,
            activeAccountIdentity = activeAccountIdentityState,
            content = content,
            entry = entry,
            floatingPlacement = floatingPlacementState,
            onboardingVisible = onboardingVisibleState,
            pendingStart = pendingStartState,
            voiceprintCompletion = voiceprintCompletionState,
            voiceprintCancellation = voiceprintCancellationState,
            voiceprintDismissal = voiceprintDismissalState,
            replacementDialogVisible = replacementDialogVisibleState,
            replacementStart = replacementStartState,
            notificationStopConfirmationIdentity = notificationStopConfirmationIdentityState,
        )
    }
}
