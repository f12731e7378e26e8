/*
 * Builds the listening session's on-screen UI from a ListeningStore and its ListeningUiState. The
 * expanded panel is shown either inside an animated overlay or inline, and a set of dialogs,
 * commerce warnings and a quota sheet are layered around it. User actions go back either as
 * ListeningIntent dispatches to the store or as the caller's callbacks, such as onCollapse and
 * onUpgrade. Remembered local flags link the dialogs: stopping can lead to a discard confirmation,
 * and abandoning a commerce block can open the stop confirmation.
 */
package com.elroren.feature.listening

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningLocalRecordingReason
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningSession
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeTheme

/**
 * The exit fade, scale and slide all wait 120 ms and then run 430 ms, so they end at 550 ms,
 * before the 620 ms passed to the overlay as its animationDuration.
 */
private const val ListeningPanelShellCloseDelayMillis = 120

private const val ListeningPanelShellCloseDurationMillis = 430

/**
 * This one duration is shared by the enter fade, scale and slide so they move as one.
 */
private const val ListeningPanelOpenDurationMillis = 700

private const val ListeningPanelCloseDurationMillis = 620

/**
 * These control points start fast and settle slowly, a strong ease-out for the panel opening.
 */
internal val ListeningPanelOpenEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

/**
 * These are the standard ease-in-out control points, giving a symmetric close.
 */
internal val ListeningPanelCloseEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/**
 * The pivot sits at 75% of the width and 88% of the height, so the panel grows from and shrinks
 * toward its lower-right area.
 */
internal val ListeningPanelTransformOrigin = TransformOrigin(0.75f, 0.88f)

/**
 * The panel appears only when panelRequested and the phase agree. overlayMode picks the animated
 * overlay path over plain inline composition. currentTimeMillis is read on each recomposition that
 * draws a warning or the quota sheet.
 */
@Composable
internal fun ListeningSessionPresentation(
    store: ListeningStore,
    uiState: ListeningUiState,
    panelRequested: Boolean,
    overlayMode: Boolean,
    currentTimeMillis: () -> Long,
    telemetryReporter: ListeningTelemetryReporter,
    commerceEnabled: Boolean,
    onCollapse: () -> Unit,
    onUpgrade: () -> Unit,
    onPurchasePoints: () -> Unit,
    onContactAdmin: () -> Unit,
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope only launches the telemetry report for the active-ask click, so that report is
    // tied to this composable's lifetime.
    val scope = rememberCoroutineScope()
    val phase = uiState.listening.phase
    val session = uiState.listening.session
    // This value also decides whether a commerce warning is placed in the panel or floats.
    val showsExpandedPanel = panelRequested && phase.showsExpandedListeningPanel()
    // The value is true only for offline recording that was entered because of the network, not
    // for other local-recording reasons.
    val offlineEntry = phase == ListeningPhase.OfflineRecording &&
        session?.localRecordingReason == ListeningLocalRecordingReason.Network
    // Keying on the session id and on offlineEntry resets the dismissal whenever either changes. A
    // new session, or a new network-caused offline entry, brings the notice back.
    var offlineEntryNoticeDismissed by remember(session?.sessionId, offlineEntry) {
        mutableStateOf(false)
    }
    // These dialog flags live only in this composable and not in the store. Panel callbacks and
    // other dialogs set them to chain one dialog into another.
    var showsStopConfirmation by remember { mutableStateOf(false) }
    var showsDiscardConfirmation by remember { mutableStateOf(false) }
    var showsQuotaSheet by remember { mutableStateOf(false) }

    // One lambda serves both the overlay and the inline path. Its active-ask handler rereads the
    // session from uiState, and its session id for telemetry falls back from carrierSessionId to
    // sessionId to an empty string. offlineRemainingMillis is the smaller non-null value of the
    // offline limit and the meeting remaining seconds, times 1000. For example, 600 and 240 give
    // 240_000, and it is null when there is no snapshot or both values are null.
    val panel: @Composable () -> Unit = {
            ListeningExpandedPanel(
                uiState = uiState,
                onPause = { store.dispatch(ListeningIntent.Pause) },
                onResume = { store.dispatch(ListeningIntent.Resume) },
                onMark = { store.dispatch(ListeningIntent.Mark) },
                onStop = {
                    if (shouldPauseBeforeStopConfirmation(phase, session?.networkMode)) {
                        // Offline recordings pause first, then ask for confirmation.
                        store.dispatch(ListeningIntent.Pause)
                        showsStopConfirmation = true
                    } else {
                        // An online recording keeps running while the dialog is open; Stop is
                        // dispatched only if the user saves.
                        showsStopConfirmation = true
                    }
                },
                onOpenQuotaDetail = { showsQuotaSheet = true },
                onOpenActiveAsk = { agentId, meetingId ->
                    val session = uiState.listening.session
                    val carrierSessionId = session?.carrierSessionId ?: session?.sessionId.orEmpty()
                    scope.reportListeningTelemetry(
                        reporter = telemetryReporter,
                        name = "listen_session_action",
                        properties = mapOf(
                            "action" to "click",
                            "component" to "button",
                            "component_title" to "根据录音内容去提问",
                            "claw_id" to agentId,
                            "meeting_id" to meetingId,
                            "project_id" to session?.projectId.orEmpty(),
                            "session_id" to carrierSessionId,
                        ),
                    )
                    onOpenActiveAsk(
                        ListeningActiveAskContext(
                            agentId = agentId,
                            meetingId = meetingId,
                            carrierSessionId = session?.carrierSessionId,
                            projectId = session?.projectId,
                        ),
                    )
                },
                onCollapse = onCollapse,
                offlineEntryNotice = offlineEntry && !offlineEntryNoticeDismissed,
                offlineRemainingMillis = uiState.commerceSnapshot
                    ?.let { snapshot ->
                        listOfNotNull(snapshot.offlineLimitSeconds, snapshot.currentMeetingRemainingSeconds)
                            .minOrNull()
                            ?.times(1_000L)
                    },
                onDismissOfflineEntryNotice = { offlineEntryNoticeDismissed = true },
                overlayMode = overlayMode,
            )
        }
    // The overlay and its inner AnimatedVisibility both follow showsExpandedPanel. Scrim taps do
    // not collapse because dismissOnOverlayClick is false; the overlay's own dismiss routes to
    // onCollapse.
    if (overlayMode) {
        val density = LocalDensity.current
        // The offsets are converted to pixels at the current density. A positive y means below, so
        // the panel rises 32dp into place on open and drops 27dp on close.
        val openOffsetPx = with(density) { 32.dp.roundToPx() }
        val closeOffsetPx = with(density) { 27.dp.roundToPx() }
        CozeOverlay(
            visible = showsExpandedPanel,
            onDismiss = onCollapse,
            modifier = modifier,
            scrimColor = CozeTheme.colorScheme.bg2.copy(alpha = 0.72f),
            dismissOnOverlayClick = false,
            animationDuration = ListeningPanelCloseDurationMillis,
            content = {
                AnimatedVisibility(
                    visible = showsExpandedPanel,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(
                        animationSpec = tween(
                            durationMillis = ListeningPanelOpenDurationMillis,
                            easing = ListeningPanelOpenEasing,
                        ),
                    ) + scaleIn(
                        animationSpec = tween(
                            durationMillis = ListeningPanelOpenDurationMillis,
                            easing = ListeningPanelOpenEasing,
                        ),
                        initialScale = 0.948f,
                        transformOrigin = ListeningPanelTransformOrigin,
                    ) + slideInVertically(
                        animationSpec = tween(
                            durationMillis = ListeningPanelOpenDurationMillis,
                            easing = ListeningPanelOpenEasing,
                        ),
                        initialOffsetY = { openOffsetPx },
                    ),
                    exit = fadeOut(
                        animationSpec = tween(
                            durationMillis = ListeningPanelShellCloseDurationMillis,
                            delayMillis = ListeningPanelShellCloseDelayMillis,
                            easing = ListeningPanelCloseEasing,
                        ),
                    ) + scaleOut(
                        animationSpec = tween(
                            durationMillis = ListeningPanelShellCloseDurationMillis,
                            delayMillis = ListeningPanelShellCloseDelayMillis,
                            easing = ListeningPanelCloseEasing,
                        ),
                        targetScale = 0.96f,
                        transformOrigin = ListeningPanelTransformOrigin,
                    ) + slideOutVertically(
                        animationSpec = tween(
                            durationMillis = ListeningPanelShellCloseDurationMillis,
                            delayMillis = ListeningPanelShellCloseDelayMillis,
                            easing = ListeningPanelCloseEasing,
                        ),
                        targetOffsetY = { closeOffsetPx },
                    ),
                ) {
                    // Inside AnimatedVisibility the panel stays composed until the exit animation
                    // ends.
                    panel()
                }
            },
        )
    } else if (showsExpandedPanel) {
        // Without overlay mode there is no animation, and the panel leaves composition as soon as
        // showsExpandedPanel turns false.
        panel()
    }

    // Saving clears the flag and collapses the panel before Stop is dispatched to the store.
    if (showsStopConfirmation) {
        ListeningStopConfirmationDialog(
            saving = false,
            onDismiss = { showsStopConfirmation = false },
            onSave = {
                showsStopConfirmation = false
                onCollapse()
                store.dispatch(ListeningIntent.Stop)
            },
            onDiscard = {
                showsStopConfirmation = false
                showsDiscardConfirmation = true
            },
        )
    }
    // This flag is set only by the stop dialog's discard choice, so discarding always takes two
    // confirmations.
    if (showsDiscardConfirmation) {
        ListeningDiscardConfirmationDialog(
            discarding = false,
            onDismiss = { showsDiscardConfirmation = false },
            onConfirm = {
                showsDiscardConfirmation = false
                onCollapse()
                store.dispatch(ListeningIntent.Discard)
            },
        )
    }
    // The dialog has only defer and retry actions. It disappears once the phase changes, the error
    // clears, or a refresh starts.
    if (phase == ListeningPhase.PendingUpload && uiState.processingErrorMessage != null && !uiState.processingRefreshInProgress) {
        ListeningPendingUploadFailureDialog(
            onDefer = { store.dispatch(ListeningIntent.DeferPendingUpload) },
            onRetry = { store.dispatch(ListeningIntent.RetryProcessing) },
        )
    }
    (uiState.commerceDecision as? ListeningCommerceDecision.Warn)?.let { warn ->
        val placement = if (showsExpandedPanel) {
            // The warning is placed inside the panel while the expanded panel is visible and
            // floats otherwise.
            ListeningCommerceWarningPlacement.Panel
        } else {
            ListeningCommerceWarningPlacement.Floating
        }
        // The warning shows whenever the decision is Warn, and its dismissal goes through the
        // store rather than a local flag.
        ListeningCommerceWarning(
            warning = warn,
            nowMillis = currentTimeMillis(),
            snapshot = uiState.commerceSnapshot,
            placement = placement,
            onDismiss = { store.dispatch(ListeningIntent.DismissCommerceWarning) },
            onUpgrade = onUpgrade,
            canManageSubscription = commerceEnabled,
        )
    }
    (uiState.commerceDecision as? ListeningCommerceDecision.Block)
        ?.takeIf { !uiState.commerceDecisionDismissed }
        ?.let { block ->
            ListeningCommerceDecisionDialog(
                decision = block,
                canManageSubscription = commerceEnabled,
                onDismiss = { store.dispatch(ListeningIntent.DismissCommerceDecision) },
                onUsePoints = { store.dispatch(ListeningIntent.ContinueWithPoints) },
                onUpgrade = {
                    store.dispatch(ListeningIntent.DismissCommerceDecision)
                    onUpgrade()
                },
                onPurchasePoints = {
                    store.dispatch(ListeningIntent.DismissCommerceDecision)
                    onPurchasePoints()
                },
                onContactAdmin = {
                    store.dispatch(ListeningIntent.DismissCommerceDecision)
                    onContactAdmin()
                },
                onAbandon = {
                    store.dispatch(ListeningIntent.DismissCommerceDecision)
                    if (uiState.listening.session?.recording == null) {
                        // With no recording yet, abandoning cancels the session outright. Every
                        // block action first dispatches DismissCommerceDecision, and the dialog
                        // hides while commerceDecisionDismissed is true.
                        store.dispatch(ListeningIntent.Cancel)
                    } else {
                        // An existing recording goes through the same save-or-discard confirmation
                        // as the panel's stop button, but without the offline pause.
                        showsStopConfirmation = true
                    }
                },
            )
        }
    // The sheet is opened only from the panel's quota detail action. Its upgrade and purchase
    // actions close the sheet before calling out.
    if (showsQuotaSheet) {
        ListeningQuotaSheet(
            uiState = uiState,
            canManageSubscription = commerceEnabled,
            nowMillis = currentTimeMillis(),
            onDismiss = { showsQuotaSheet = false },
            onUpgrade = {
                showsQuotaSheet = false
                onUpgrade()
            },
            onPurchasePoints = {
                showsQuotaSheet = false
                onPurchasePoints()
            },
        )
    }
}

/**
 * The result is true when either signal says offline. For example, a non-offline phase with
 * networkMode Offline gives true, while a non-offline phase with a null networkMode gives false.
 */
internal fun shouldPauseBeforeStopConfirmation(
    phase: ListeningPhase,
    networkMode: ListeningNetworkMode?,
): Boolean = phase == ListeningPhase.OfflineRecording || networkMode == ListeningNetworkMode.Offline
