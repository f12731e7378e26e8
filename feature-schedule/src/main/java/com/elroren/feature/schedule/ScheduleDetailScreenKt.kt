/*
 * Renders the schedule detail screen by building a store over a retained load snapshot, drawing
 * the store's collected state, and passing the store's one-off effects to an effect collector.
 * Invalidation snapshots from a shared source go through a cursor kept in the load state, and
 * become refresh intents or consumed echoes of this screen's own operations. Pause and delete
 * confirmations and an execution date filter live in a local overlay state that is shown,
 * dismissed, and then finished after a delay so a confirmation can animate out. Small helpers
 * choose the host layer, when back presses are swallowed, and the starting date range.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.menu.CozeMenuBackRequestProvider
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

/**
 * Three seconds, in milliseconds.
 */
private const val SCHEDULE_RUN_ACTION_TOAST_DURATION_MS = 3000L

/**
 * Wires the store, the invalidation feed and the overlays together. The store is rebuilt when its
 * inputs change, and every per-store flag below is reset with it, so the first-visible dispatch
 * and echo tracking start over for each new store.
 */
@Suppress("LongParameterList", "LongMethod", "ReturnCount")
@Composable
fun ScheduleDetailScreen(
    scheduleId: String,
    fromType: String,
    clawId: String? = null,
    instanceStart: String? = "",
    instanceEnd: String? = "",
    instanceRealStart: String? = "",
    statusOverride: ScheduleStatus? = null,
    scheduleRepository: ScheduleRepository,
    markdownRenderer: CozeMarkdownRenderer,
    onBack: () -> Unit,
    onReselect: () -> Unit,
    loadState: ScheduleDetailLoadState? = null,
    onScheduleChanged: () -> Unit = {},
    onScheduleDeleted: (String) -> Unit = {},
    content: @Composable () -> Unit = {},
    commandTarget: ScheduleCommandTarget? = null,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
    executionContract: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    nowEpochMillisProvider: () -> Long = { 0L },
    accountScopeGeneration: () -> Long = nowEpochMillisProvider,
    onViewConversation: suspend (ScheduleExecutionRecord, String?) -> Boolean = { _, _ -> false },
    onNavigateAway: () -> Unit = {},
    showHeader: Boolean = true,
    embedded: Boolean = false,
    accountScopeKey: String? = "personal",
    invalidationScopes: List<ScheduleQueryScope> = emptyList(),
    scheduleInvalidationSource: ScheduleInvalidationSource? = null,
    productTrackingReporter: ScheduleProductTrackingReporter = NoopScheduleProductTrackingReporter
) {
    // A caller-supplied load state always wins. Otherwise a local one is remembered, keyed on the
    // identity fields, so opening a different id, instance or command target starts from an empty
    // state. statusOverride is not a key.
    val retainedLoadState = loadState ?: remember(
        scheduleId,
        clawId,
        instanceStart,
        instanceEnd,
        instanceRealStart,
        commandTarget,
        fromType
    ) {
        ScheduleDetailLoadState()
    }
    // Recomputed only when an input that affects it changes. It is used only when seeding a fresh
    // snapshot below.
    val initialExecutionDateRange = remember(instanceStart, fromType, commandTarget, timeZone) {
        scheduleInitialExecutionDateRange(fromType, instanceStart, commandTarget, timeZone)
    }
    val coroutineScope = rememberCoroutineScope()
    // Null instance strings become empty strings here. The spec therefore never carries nulls for
    // them.
    val spec = remember(scheduleId, clawId, instanceStart, instanceEnd, instanceRealStart, commandTarget) {
        ScheduleDetailSpec(scheduleId, clawId, instanceStart.orEmpty(), instanceEnd.orEmpty(), instanceRealStart.orEmpty(), commandTarget)
    }
    // Any changed key builds a new store owner. The DisposableEffect below then disposes the old
    // one, and the effects keyed on store restart.
    val storeOwner = remember(
        scheduleRepository,
        retainedLoadState,
        spec,
        initialExecutionDateRange,
        timeZone,
        executionContract,
        transitionObserver,
        accountScopeGeneration,
        coroutineScope
    ) {
        // A snapshot that already has a detail, an execution attempt or its own range keeps that
        // range. A returning screen therefore keeps the filter it had rather than being reset to
        // the instance day.
        val snapshot = retainedLoadState.snapshot
        // A fresh snapshot starts with the initial execution date range.
        val initialState =
            if (snapshot.detail == null && !snapshot.executionAttempted && snapshot.executionDateRange == null) {
                snapshot.copy(executionDateRange = initialExecutionDateRange)
            } else {
                snapshot
            }
        // The store writes each new state back through retainedLoadState::update. This keeps the
        // retained snapshot in step, so it can seed a later store. The repository is wrapped in an
        // actor that receives the time zone id.
        FeatureStoreOwner(
            ScheduleDetailStore(
                coroutineScope,
                initialState,
                spec,
                DefaultScheduleDetailActor(scheduleRepository, timeZone.id),
                retainedLoadState::update,
                executionContract,
                transitionObserver,
                accountScopeGeneration
            )
        )
    }
    // Keyed on storeOwner, so a replaced owner is disposed before the new one is used, and the
    // last one is disposed when the screen leaves composition.
    DisposableEffect(storeOwner) {
        onDispose {
            storeOwner.dispose()
        }
    }
    val store = storeOwner.store
    val uiState by store.state.collectAsState()
    // Used as an effect key below, so each new local operation restarts invalidation handling and
    // arms a pending echo.
    val invalidationOperation = uiState.localInvalidationOperation()
    // The same three flags are re-read from store.state.value inside consume. The snapshot
    // collector outlives this recomposition and would otherwise see a stale value.
    val transitionInProgress = uiState.actionInProgress || uiState.triggerInProgress || uiState.pollingExecutions
    val currentOnBack by rememberUpdatedState(onBack)
    val currentOnScheduleChanged by rememberUpdatedState(onScheduleChanged)
    val currentOnScheduleDeleted by rememberUpdatedState(onScheduleDeleted)
    val currentOnNavigateAway by rememberUpdatedState(onNavigateAway)
    val currentOnViewConversation by rememberUpdatedState(onViewConversation)
    // Keyed on scheduleId, so switching schedules drops any open or exiting overlay.
    var overlayState by remember(scheduleId) { mutableStateOf(ScheduleDetailSecondaryOverlayState()) }
    val secondaryOverlay = overlayState.visible
    fun showSecondaryOverlay(
        overlay: ScheduleDetailSecondaryOverlay,
    ) {
        // Show and dismiss return new state values. Assigning them recomposes the overlay host and
        // restarts the exit-timing effect below.
        overlayState = overlayState.show(overlay)
    }
    fun dismissSecondaryOverlay() {
        overlayState = overlayState.dismiss()
    }
    // Effects are collected once per store instance.
    // The tree's effect collector handles every detail effect, reading the newest callbacks
    // from their State holders.
    val onScheduleChangedState = rememberUpdatedState(onScheduleChanged)
    val onScheduleDeletedState = rememberUpdatedState(onScheduleDeleted)
    val onBackState = rememberUpdatedState(onBack)
    val onViewConversationState = rememberUpdatedState(onViewConversation)
    val onNavigateAwayState = rememberUpdatedState(onNavigateAway)
    val uiStateHolder = rememberUpdatedState(uiState)
    // Restarted only when the store changes. The collector reads callbacks and uiState through
    // State holders, so newer lambdas are used without resubscribing. scheduleId, fromType and
    // clawId are captured when the effect launches.
    LaunchedEffect(store) {
        store.effects.collect(
            ScheduleDetailEffectCollector(
                productTrackingReporter = productTrackingReporter,
                scheduleId = scheduleId,
                fromType = fromType,
                clawId = clawId.orEmpty(),
                currentOnScheduleChanged = onScheduleChangedState,
                currentOnScheduleDeleted = onScheduleDeletedState,
                currentOnBack = onBackState,
                currentOnViewConversation = onViewConversationState,
                currentOnNavigateAway = onNavigateAwayState,
                scope = coroutineScope,
                uiState = uiStateHolder,
            ),
        )
    }
    // All three are remembered per store, so a new store dispatches ScreenVisible again and
    // forgets echoes armed for the old one.
    var screenVisibleDispatched by remember(store) { mutableStateOf(false) }
    var pendingLocalInvalidationEcho by remember(store) { mutableStateOf<ScheduleInvalidationOperation?>(null) }
    var observedLocalInvalidationOperation by remember(store) {
        mutableStateOf<ScheduleInvalidationOperation?>(null)
    }
    // The scope is resolved in order: the argument's command target, then the state's command
    // target, then a non-empty caller list, then the trimmed clawId as a single claw. For example,
    // clawId " abc " gives SingleClaw("abc"), while a blank or null clawId with nothing earlier
    // gives an empty list.
    val detailInvalidationScopes: List<ScheduleQueryScope> = commandTarget?.queryScope?.let { listOf(it) }
        ?: uiState.commandTarget?.queryScope?.let { listOf(it) }
        ?: invalidationScopes.takeIf { it.isNotEmpty() }
        ?: clawId?.trim()?.takeIf { it.isNotEmpty() }?.let { listOf(ScheduleQueryScope.SingleClaw(it)) }
        ?: emptyList()
    // The effect restarts on any key change, including each flip of transitionInProgress. A
    // restart re-runs consume against the source's current snapshot, so an invalidation deferred
    // while busy can be applied once the store is idle.
    LaunchedEffect(
        store,
        scheduleInvalidationSource,
        accountScopeKey,
        scheduleId,
        detailInvalidationScopes,
        invalidationOperation,
        transitionInProgress
    ) {
        val source = scheduleInvalidationSource
        // Only a new, non-null operation arms a pending echo. A restart caused by another key,
        // with the same operation, leaves the armed echo as it was.
        val operationChanged = invalidationOperation != null &&
            invalidationOperation != observedLocalInvalidationOperation
        observedLocalInvalidationOperation = invalidationOperation
        if (operationChanged) {
            pendingLocalInvalidationEcho = invalidationOperation
        }
        // A local copy lets consume clear the echo for later snapshots in the same collection. The
        // state variable alone is not re-read inside this running effect.
        var pendingEcho = pendingLocalInvalidationEcho

        // Asks the load state's cursor whether this snapshot concerns this account, scope and
        // schedule. It passes the pending echo and the live busy flag. A null account key is
        // passed as an empty string.
        fun consume(snapshot: ScheduleInvalidationSnapshot): Boolean {
            val state = store.state.value
            val decision = retainedLoadState.invalidationCursor.consumeDetail(
                snapshot,
                accountScopeKey.orEmpty(),
                detailInvalidationScopes,
                scheduleId,
                pendingEcho,
                state.actionInProgress || state.triggerInProgress || state.pollingExecutions
            )
            // Once the cursor matches this screen's own operation, the echo is cleared in both
            // places so it cannot absorb a later, unrelated change.
            if (decision.selfEchoConsumed) {
                pendingLocalInvalidationEcho = null
                pendingEcho = null
            }
            // The deleted flag travels with the intent so the store can react to removal as well
            // as to a change.
            if (decision.refresh) {
                store.dispatch(ScheduleDetailIntent.ExternalInvalidated(decision.deleted))
            }
            return decision.refresh
        }

        // The current snapshot is handled synchronously before collecting, so the visibility step
        // below knows whether a refresh was already dispatched.
        val refreshed = source != null && consume(source.snapshots.value)
        // With no local operation in flight, any leftover echo is dropped so it cannot mask an
        // external change.
        if (invalidationOperation == null) {
            pendingLocalInvalidationEcho = null
            pendingEcho = null
        }
        // Runs once per store. If the initial consume dispatched a refresh, ScreenVisible is
        // skipped to avoid a second load.
        if (!screenVisibleDispatched) {
            screenVisibleDispatched = true
            // An invalidation refresh already reloads the detail.
            if (!refreshed) {
                store.dispatch(ScheduleDetailIntent.ScreenVisible)
            }
        }
        // Without a source, the effect ends after the visibility dispatch.
        val snapshots = source?.snapshots ?: return@LaunchedEffect
        // Collection continues until a key change cancels and restarts the effect.
        snapshots.collect { snapshot -> consume(snapshot) }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // An embedded screen registers no back request with the menu. A standalone one uses the
        // latest onBack.
        CozeMenuBackRequestProvider(if (embedded) null else currentOnBack) {
            // The positional lambdas, in order: pause opens a confirmation, resume dispatches
            // directly, toasts go to the toast manager, trigger reports then dispatches, delete
            // opens a confirmation, then retry, load more, the date filter and viewing a
            // conversation.
            ScheduleDetailContent(
                uiState,
                statusOverride,
                timeZone,
                markdownRenderer,
                showHeader,
                embedded,
                onBack,
                onReselect,
                { showSecondaryOverlay(overlay = ScheduleDetailSecondaryOverlay.PauseConfirmation) },
                { store.dispatch(ScheduleDetailIntent.Resume) },
                CozeToastManager::show,
                {
                    // Tracking is reported before the trigger is dispatched. The claw id prefers
                    // the command target in state and falls back to the clawId argument.
                    productTrackingReporter.reportSafely(
                        scheduleDetailActionTrackingEvent(
                            ScheduleDetailTrackingAction.Trigger,
                            scheduleId,
                            fromType.scheduleTrackingItemType(),
                            uiState.commandTarget?.commandClawId ?: clawId
                        )
                    )
                    store.dispatch(ScheduleDetailIntent.Trigger)
                },
                { showSecondaryOverlay(overlay = ScheduleDetailSecondaryOverlay.DeleteConfirmation) },
                { store.dispatch(ScheduleDetailIntent.RetryExecutions) },
                { store.dispatch(ScheduleDetailIntent.LoadMoreExecutions) },
                { showSecondaryOverlay(overlay = ScheduleDetailSecondaryOverlay.ExecutionDateFilter) },
                { record -> store.dispatch(ScheduleDetailIntent.ViewConversation(record)) }
            )
        }
        // Drawn after the detail content in the same Box, so it sits above it.
        content()
    }
    // Drops the exiting confirmation once its exit animation has had time to finish.
    LaunchedEffect(overlayState) {
        // When nothing is exiting, the effect does nothing. Any new overlayState cancels a running
        // delay, because the effect is keyed on it.
        val exiting = overlayState.exitingConfirmation ?: return@LaunchedEffect
        // 200 ms is the window allowed for the exit animation.
        delay(200L)
        // Finishes only if the same confirmation is still exiting and no overlay was shown
        // meanwhile. Opening another overlay within the 200 ms therefore keeps the rendered state
        // intact.
        if (overlayState.exitingConfirmation == exiting && overlayState.visible == ScheduleDetailSecondaryOverlay.None) {
            overlayState = overlayState.finishExit(exiting)
        }
    }
    // One lambda is shared by both host layers, so the same overlay code runs whether it is drawn
    // in a window portal or by the parent.
    val overlayContent: @Composable () -> Unit = {
        ScheduleDetailSecondaryOverlayContent(
            visibleOverlay = secondaryOverlay,
            renderedOverlay = overlayState.rendered,
            executionDateRange = uiState.executionDateRange,
            timeZone = timeZone,
            recurring = uiState.detail?.recurring == true,
            actionInProgress = uiState.actionInProgress,
            onDismiss = ::dismissSecondaryOverlay,
            onExecutionDateRangeSelected = { range ->
                dismissSecondaryOverlay()
                store.dispatch(ScheduleDetailIntent.ExecutionDateChanged(range))
            },
            onPrimaryAction = { overlay ->
                dismissSecondaryOverlay()
                val intent: ScheduleDetailIntent? = when (overlay) {
                    // The overlay is dismissed before the intent is dispatched, so the
                    // confirmation starts its exit as the action begins.
                    ScheduleDetailSecondaryOverlay.PauseConfirmation -> ScheduleDetailIntent.Pause
                    ScheduleDetailSecondaryOverlay.DeleteConfirmation -> ScheduleDetailIntent.Delete
                    // The filter confirms through onExecutionDateRangeSelected instead. With None
                    // there is nothing to confirm, so no intent is sent.
                    ScheduleDetailSecondaryOverlay.None,
                    ScheduleDetailSecondaryOverlay.ExecutionDateFilter -> null
                }
                if (intent != null) {
                    store.dispatch(intent)
                }
            }
        )
    }
    // Chosen from the rendered overlay, not the visible one. A confirmation that is animating out
    // therefore stays in its host layer until finishExit clears it.
    when (scheduleDetailSecondaryHostLayer(embedded, overlayState.rendered)) {
        ScheduleSecondaryHostLayer.WindowOverlay -> {
            CozeSameWindowOverlayPortal {
                Box(modifier = Modifier.fillMaxSize()) {
                    overlayContent()
                    // Swallows back presses while a confirmation is still animating out.
                    CozePlatformBackHandler(shouldConsumeDetailExitBack(overlayState), {})
                }
            }
        }
        // In the parent layer, the overlay is drawn inline after the Box, above the detail
        // content.
        ScheduleSecondaryHostLayer.Parent -> overlayContent()
    }
}

/**
 * Calls onNavigateAway only when onViewConversation reports that it navigated. With the default
 * callback, which returns false, nothing leaves the screen.
 */
internal suspend fun openScheduleExecutionConversation(
    record: ScheduleExecutionRecord,
    commandClawId: String?,
    onViewConversation: suspend (ScheduleExecutionRecord, String?) -> Boolean,
    onNavigateAway: () -> Unit
) {
    val didNavigate = onViewConversation(record, commandClawId)
    if (didNavigate) {
        onNavigateAway()
    }
}

/**
 * Draws whatever is rendered, and passes visibility separately. After dismissal, a confirmation is
 * still drawn with visible false, which lets the alert play its exit until the overlay state
 * finishes it.
 */
@Suppress("LongParameterList", "LongMethod", "ReturnCount")
@Composable
private fun ScheduleDetailSecondaryOverlayContent(
    visibleOverlay: ScheduleDetailSecondaryOverlay,
    renderedOverlay: ScheduleDetailSecondaryOverlay,
    executionDateRange: ScheduleExecutionDateRange?,
    timeZone: TimeZone,
    recurring: Boolean,
    actionInProgress: Boolean,
    onDismiss: () -> Unit,
    onExecutionDateRangeSelected: (ScheduleExecutionDateRange?) -> Unit,
    onPrimaryAction: (ScheduleDetailSecondaryOverlay) -> Unit
) {
    when (renderedOverlay) {
        ScheduleDetailSecondaryOverlay.PauseConfirmation,
        ScheduleDetailSecondaryOverlay.DeleteConfirmation -> {
            ScheduleDetailConfirmAlert(
                overlay = renderedOverlay,
                visible = visibleOverlay == renderedOverlay,
                recurring = recurring,
                actionInProgress = actionInProgress,
                onDismiss = onDismiss,
                onConfirm = onPrimaryAction
            )
        }

        // No overlay is rendered, so nothing is drawn.
        ScheduleDetailSecondaryOverlay.None -> Unit

        // The filter sheet receives no visibility flag. It is drawn for as long as it is the
        // rendered overlay.
        ScheduleDetailSecondaryOverlay.ExecutionDateFilter -> {
            ScheduleExecutionDateFilterSheet(
                executionDateRange,
                timeZone,
                onDismiss,
                onExecutionDateRangeSelected
            )
        }
    }
}

/**
 * Picks the title and body text from the overlay kind and whether the schedule recurs. For any
 * non-confirmation overlay it returns without drawing.
 */
@Suppress("LongParameterList", "ReturnCount")
@Composable
private fun ScheduleDetailConfirmAlert(
    overlay: ScheduleDetailSecondaryOverlay,
    visible: Boolean,
    recurring: Boolean,
    actionInProgress: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (ScheduleDetailSecondaryOverlay) -> Unit
) {
    // Each confirmation has two text variants, chosen by recurring. The return arms leave the
    // composable early with no alert.
    val alertTitle = when (overlay) {
        ScheduleDetailSecondaryOverlay.PauseConfirmation -> {
            if (recurring) "\u6682\u505c\u6574\u4e2a\u5faa\u73af\u65e5\u7a0b\uff1f"
            else "\u6682\u505c\u6b64\u65e5\u7a0b\uff1f"
        }
        ScheduleDetailSecondaryOverlay.DeleteConfirmation -> {
            if (recurring) "\u5220\u9664\u6574\u4e2a\u5faa\u73af\u65e5\u7a0b\uff1f"
            else "\u5220\u9664\u6b64\u65e5\u7a0b\uff1f"
        }
        ScheduleDetailSecondaryOverlay.None,
        ScheduleDetailSecondaryOverlay.ExecutionDateFilter -> return
    }
    val body = when (overlay) {
        ScheduleDetailSecondaryOverlay.PauseConfirmation -> {
            if (recurring) "\u6682\u505c\u540e\u6574\u4e2a\u5faa\u73af\u65e5\u7a0b\u90fd\u5c06\u505c\u6b62\u6267\u884c\uff0c\u4e0d\u662f\u53ea\u6682\u505c\u5f53\u524d\u8fd9\u4e00\u6b21\u3002\u4e4b\u540e\u53ef\u4ee5\u6062\u590d\u3002"
            else "\u6682\u505c\u540e\u6b64\u65e5\u7a0b\u5c06\u4e0d\u4f1a\u6309\u8ba1\u5212\u6267\u884c\uff0c\u4e4b\u540e\u53ef\u4ee5\u6062\u590d\u3002"
        }
        ScheduleDetailSecondaryOverlay.DeleteConfirmation -> {
            if (recurring) "\u5220\u9664\u540e\u6574\u4e2a\u5faa\u73af\u65e5\u7a0b\u90fd\u5c06\u88ab\u79fb\u9664\uff0c\u4e0d\u662f\u53ea\u5220\u9664\u5f53\u524d\u8fd9\u4e00\u6b21\uff0c\u4e14\u65e0\u6cd5\u6062\u590d\uff1b\u5df2\u5b8c\u6210\u7684\u6267\u884c\u8bb0\u5f55\u4ecd\u4f1a\u4fdd\u7559\u3002"
            else "\u5220\u9664\u540e\u6b64\u65e5\u7a0b\u65e0\u6cd5\u6062\u590d\uff0c\u5df2\u5b8c\u6210\u7684\u6267\u884c\u8bb0\u5f55\u4ecd\u4f1a\u4fdd\u7559\u3002"
        }
        ScheduleDetailSecondaryOverlay.None,
        ScheduleDetailSecondaryOverlay.ExecutionDateFilter -> return
    }
    // Both buttons are disabled while an action is in progress, so a second pause or delete cannot
    // be sent. Cancel only dismisses. Confirm passes the overlay back, with a Confirm role for
    // pause and a Destructive role for delete.
    CozeAlert(
        visible = visible,
        onDismiss = onDismiss,
        title = alertTitle,
        message = body,
        dismissOnOutsideClick = scheduleDetailConfirmationDismissesOnScrim(overlay),
        buttons = listOf(
            AlertButton(
                text = "\u6211\u518d\u60f3\u60f3",
                role = AlertButtonRole.Cancel,
                enabled = !actionInProgress,
                onClick = onDismiss
            ),
            AlertButton(
                text = if (overlay == ScheduleDetailSecondaryOverlay.PauseConfirmation) {
                    "\u786e\u8ba4\u6682\u505c"
                } else {
                    "\u786e\u8ba4\u5220\u9664"
                },
                role = if (overlay == ScheduleDetailSecondaryOverlay.PauseConfirmation) {
                    AlertButtonRole.Confirm
                } else {
                    AlertButtonRole.Destructive
                },
                enabled = !actionInProgress,
                onClick = { onConfirm(overlay) }
            )
        )
    )
}

/**
 * Any overlay other than None counts as shown. With the rendered state passed in, that includes
 * one that is exiting.
 */
internal fun scheduleDetailSecondaryHostLayer(
    embedded: Boolean,
    overlay: ScheduleDetailSecondaryOverlay
): ScheduleSecondaryHostLayer {
    return scheduleSecondaryHostLayer(
        embedded = embedded,
        secondaryOverlayVisible = overlay != ScheduleDetailSecondaryOverlay.None
    )
}

/**
 * True only in the exit window. For example, after dismissing a delete, visible is None while
 * rendered is still DeleteConfirmation, so this gives true until finishExit runs.
 */
internal fun shouldConsumeDetailExitBack(
    state: ScheduleDetailSecondaryOverlayState
): Boolean = state.visible == ScheduleDetailSecondaryOverlay.None && state.rendered.isConfirmation()

/**
 * True for the two confirmations and false for the filter and None.
 */
internal fun scheduleDetailConfirmationDismissesOnScrim(
    overlay: ScheduleDetailSecondaryOverlay
): Boolean = overlay.isConfirmation()

private fun ScheduleDetailSecondaryOverlay.isConfirmation(): Boolean =
    this == ScheduleDetailSecondaryOverlay.PauseConfirmation ||
        this == ScheduleDetailSecondaryOverlay.DeleteConfirmation

/**
 * Returns DismissOverlay while an overlay is visible. Returns NoOp while one is only exiting, so a
 * second dismissal does nothing. Returns null when nothing is rendered.
 */
internal fun resolveScheduleDetailOverlayDismissAction(
    state: ScheduleDetailSecondaryOverlayState
): ScheduleDetailOverlayDismissAction? =
    when {
        state.visible != ScheduleDetailSecondaryOverlay.None ->
            ScheduleDetailOverlayDismissAction.DismissOverlay
        state.rendered != ScheduleDetailSecondaryOverlay.None ->
            ScheduleDetailOverlayDismissAction.NoOp
        else -> null
    }

/**
 * An occurrence opened from the timeline starts its execution list on that occurrence's day; a
 * schedule opened from management starts unfiltered.
 */
internal fun scheduleInitialExecutionDateRange(
    fromType: String,
    instanceStart: String?,
    commandTarget: ScheduleCommandTarget?,
    timeZone: TimeZone,
): ScheduleExecutionDateRange? =
    if (fromType == "management") {
        null
    } else {
        // instanceStart is parsed as epoch millis. When it is null, empty or not numeric, the
        // command target's instanceStartMillis is used. If both are missing, dateRangeAt receives
        // null.
        ScheduleExecutionPresentation.dateRangeAt(
            instanceStart?.toLongOrNull() ?: commandTarget?.instanceStartMillis,
            timeZone,
        )
    }
