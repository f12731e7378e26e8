/*
 * Coordinates the surfaces of one plugin session (pages, at most one composer slot, and a stack of
 * dialogs), each backed by a runtime connection, and publishes their combined state as a snapshot
 * flow. Public entry points wrap their work in tracked for action diagnostics and usually in
 * withActionLocked, which holds the operations mutex, so methods whose names end in Locked expect
 * that lock to be held already. Opening a surface creates a SurfaceRecord, builds services whose
 * ports call back into this coordinator, and starts a connection; page history or the composer
 * slot is then updated. Most state changes end in publishLocked, which reconciles per-surface
 * lifecycle states, bumps the revision and emits a rebuilt snapshot. Leaving a visible surface
 * first asks its panel through a before-leave request, and closing walks ownership trees
 * child-first.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginPanelPlacement
import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPatch
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelOpenRequest
import kotlinx.serialization.json.JsonElement
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginDialogOpenRequest
import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelNavigateResult
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelLocation
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.plugin.runtime.contract.PluginSurfaceHeaderSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfaceSpec
import com.elroren.plugin.runtime.contract.PluginDialogOpenPort
import com.elroren.plugin.runtime.contract.PluginPanelHeaderActionsPort
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPatchPort
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPort
import com.elroren.plugin.runtime.contract.PluginPanelNavigatePort
import com.elroren.plugin.runtime.contract.PluginPanelOpenPort
import com.elroren.plugin.runtime.contract.PluginPanelPort
import com.elroren.plugin.runtime.contract.PluginTeardownRequestPort
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginRuntimeContextProvider
import com.elroren.plugin.runtime.service.PluginRuntimeViewContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import com.elroren.plugin.runtime.contract.PluginPageHistoryEntrySnapshot
import com.elroren.plugin.runtime.contract.PluginPageHistorySnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiSafeAreaInsets
import com.elroren.plugin.runtime.session.PluginSessionState
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimePanel

// Upper-cases the text, replaces anything outside [A-Z0-9_] with '_' and caps it at 64 chars.
internal fun String.toSafeStableCode(): String =
    uppercase().map { char ->
        when {
            // Letters are already upper-cased here, so only A-Z, digits and '_' pass through; for
            // example "conn-lost.2" becomes "CONN_LOST_2". An empty input maps to an empty string,
            // which ifBlank replaces with the fallback code.
            char in 'A'..'Z' || char in '0'..'9' || char == '_' -> char
            else -> '_'
        }
    }.joinToString("").take(64).ifBlank { "SURFACE_START_FAILED" }

/**
 * A false result counts as ABANDONED rather than FAILURE; retryActionOutcome below is the variant
 * that treats false as FAILURE.
 */
internal fun Boolean.booleanActionOutcome(): ActionExecutionOutcome =
    if (this) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.ABANDONED

/**
 * Used for resource retries, where a false result is classed as FAILURE instead of ABANDONED.
 */
internal fun Boolean.retryActionOutcome(): ActionExecutionOutcome =
    if (this) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE

/**
 * A navigation that did not move is classed as ABANDONED through booleanActionOutcome.
 */
internal fun PluginPanelNavigateResult.actionOutcome(): ActionExecutionOutcome =
    moved.booleanActionOutcome()

private fun PluginPanelRuntime.isSandbox(): Boolean = this == PluginPanelRuntime.SANDBOX

/**
 * A panel can run only on the sandbox runtime and only when it has a resource; both
 * createRecordLocked and requireTargetSelection depend on this check.
 */
internal fun PluginRuntimePanel.isRunnable(): Boolean = runtime.isSandbox() && resource != null

/**
 * The plugin and panel ids of a selection, used as the source and target locations in before-leave
 * requests.
 */
internal fun PluginRuntimePanelSelection.toLocation(): PluginPanelLocation =
    PluginPanelLocation(
        pluginId = packageValue.identity.pluginId,
        panelId = panel.id,
    )

private fun PluginPanelHistoryMode.toAction(): PluginNavigationAction =
    when (this) {
        PluginPanelHistoryMode.PUSH -> PluginNavigationAction.PUSH
        PluginPanelHistoryMode.REPLACE -> PluginNavigationAction.REPLACE
    }

/**
 * Same mapping as toAction above, but into the before-leave vocabulary that the panel receives.
 */
private fun PluginPanelHistoryMode.toBeforeLeaveAction(): PluginBeforeLeaveAction =
    when (this) {
        PluginPanelHistoryMode.PUSH -> PluginBeforeLeaveAction.PUSH
        PluginPanelHistoryMode.REPLACE -> PluginBeforeLeaveAction.REPLACE
    }

private fun PluginPanelNavigationDirection.toAction(): PluginNavigationAction =
    when (this) {
        PluginPanelNavigationDirection.BACK -> PluginNavigationAction.BACK
        PluginPanelNavigationDirection.FORWARD -> PluginNavigationAction.FORWARD
    }

/**
 * Same mapping as the direction's toAction, but into the before-leave vocabulary.
 */
private fun PluginPanelNavigationDirection.toBeforeLeaveAction(): PluginBeforeLeaveAction =
    when (this) {
        PluginPanelNavigationDirection.BACK -> PluginBeforeLeaveAction.BACK
        PluginPanelNavigationDirection.FORWARD -> PluginBeforeLeaveAction.FORWARD
    }

/**
 * DIALOG placement still starts as a PAGE surface type. Only MESSAGE and COMPOSER get their own
 * types, and initialize picks the presentation separately from this type.
 */
internal fun initialSurfaceType(selection: PluginRuntimePanelSelection): PluginSurfaceType =
    when (selection.panel.placement) {
        PluginPanelPlacement.DEFAULT -> PluginSurfaceType.PAGE
        PluginPanelPlacement.MESSAGE -> PluginSurfaceType.MESSAGE
        PluginPanelPlacement.COMPOSER -> PluginSurfaceType.COMPOSER
        PluginPanelPlacement.DIALOG -> PluginSurfaceType.PAGE
    }

// This excerpt is one part of a larger coordinator class. It covers page navigation,
// back handling, and the closing of surfaces and the session. It uses these members,
// which are declared in other parts of the class:
//   private fun blockedByPanel(): PluginJsonRpcFault
//   private suspend fun removePageSurfaceLocked(record: SurfaceRecord)
//   private suspend fun closeRecordTreeLocked(record: SurfaceRecord)
//   internal fun activateLocked(record: SurfaceRecord, action: PluginNavigationAction, payload: JsonElement?, dispatch: Boolean)
//   private fun activePageLocked(): SurfaceRecord?
//   internal fun publishLocked(event: String)
//   fun recordDiagnostic(s: String, outcome: TransitionOutcome, state: NavigationLifecycleState? = null, state1: NavigationLifecycleState? = null)
// This file shows part of the class PluginRuntimeNavigationCoordinator. This part covers
// attaching a surface's services and connection, and closing a surface together with its child surfaces.
// Members used here that are declared in other parts of the class:
//   private suspend fun setHeaderActionsFrom(surfaceId: String, actions: List<PluginPanelHeaderAction>)
//   private suspend fun setHeaderFrom(surfaceId: String, patch: PluginPanelHeaderPatch)
//   private suspend fun openPanelFrom(surfaceId: String, request: PluginPanelOpenRequest)
//   private suspend fun navigateFrom(surfaceId: String, direction: PluginPanelNavigationDirection): PluginPanelNavigateResult
//   private suspend fun openDialogFrom(surfaceId: String, request: PluginDialogOpenRequest)
//   private suspend fun requestTeardownFrom(surfaceId: String)
//   private suspend fun releaseUnownedServices(services: PluginAppServices): Boolean
//   private fun initialHostContext(presentation: PluginSurfacePresentation): PluginUiHostContext
//   private fun recordSurfaceCleanupFailure(record: SurfaceRecord)
//   internal fun transitionSurfaceLocked(record: SurfaceRecord, toState: SurfaceLifecycleState, event: String)
//   class SurfaceRecord
class PluginRuntimeNavigationCoordinator private constructor(
    private val options: PluginRuntimeNavigationStartRequest
) : PluginRuntimeNavigationHandle {
    /**
     * Session-level state reported to the transition observer; diagnosticName is the string
     * written into each descriptor.
     */
    enum class NavigationLifecycleState(
        val diagnosticName: String
    ) {
        ACTIVE("active"),
        CLOSING("closing"),
        CLOSED("closed")
    }

    /**
     * Main lock for all navigation state. Every ...Locked method expects the caller to hold it.
     * Because kotlinx Mutex is not reentrant, code running under it must not call withActionLocked
     * or operations.withLock again, or it will suspend forever.
     */
    internal val operations = Mutex()

    /**
     * Guards only the backFlight field and is held briefly, never while the back operation itself
     * runs.
     */
    private val backFlightMutex = Mutex()

    /**
     * Guards only the closeFlight field, in the same way backFlightMutex guards backFlight.
     */
    private val closeFlightMutex = Mutex()

    /**
     * The package every selection must be, compared by reference in isCatalogSelectionRunnable; a
     * different instance with equal content is rejected.
     */
    internal val catalog = options.initialSelection.packageValue

    private val transitionObserver: TransitionObserver = options.transitionObserver

    /**
     * All live surfaces keyed by id. The linked map keeps creation order, which
     * closeRecordTreeLocked reverses so that newer children close first.
     */
    internal val records = linkedMapOf<String, SurfaceRecord>()

    /**
     * Surfaces scheduled for deferred retirement. They stay in records until the retirement job
     * runs, but are left out of the snapshot and rejected as callers.
     */
    private val retiringSurfaceIds = mutableSetOf<String>()

    private val mutableSnapshot = MutableStateFlow(emptySnapshot())

    override val snapshot: StateFlow<PluginRuntimeNavigationSnapshot> = mutableSnapshot.asStateFlow()

    /**
     * closeRootLocked moves this from ACTIVE through CLOSING to CLOSED; assertActiveLocked and
     * handleBackLocked refuse work in any state other than ACTIVE.
     */
    private var lifecycleState = NavigationLifecycleState.ACTIVE

    /**
     * The lifecycle state at the last publish, so each published diagnostic records the change
     * since the previous one.
     */
    private var observedLifecycleState = NavigationLifecycleState.ACTIVE

    /**
     * The shared result of the back operation in progress; null when none is running.
     */
    private var backFlight: CompletableDeferred<Boolean>? = null

    private var closeFlight: CompletableDeferred<Boolean>? = null

    /**
     * Id of the session's root surface, which owns pages and composers opened later;
     * openComposerLocked can move it to a new composer.
     */
    internal var rootSurfaceId = ""

    /**
     * Dialog stack. The last id is the top, which isActiveLocked treats as the only active dialog
     * and handleBackLocked closes first.
     */
    internal var dialogSurfaceIds = mutableListOf<String>()

    /**
     * Page history in order. One surface can appear in several entries, and entryId tells them
     * apart.
     */
    private var pageEntries = mutableListOf<PageHistoryEntry>()

    /**
     * Index of the current page entry in pageEntries, or -1 when there is none.
     */
    private var pageCursor = -1

    /**
     * Surface occupying the composer slot, if any; it can equal rootSurfaceId when the root itself
     * is a composer.
     */
    private var composerSurfaceId: String? = null

    /**
     * Action id stamped on every diagnostic while an action runs; withActionLocked sets it and
     * restores the previous value.
     */
    private var currentActionId: String? = null

    /**
     * Increased by one on each publish and carried in the snapshot; tracked also names its
     * fallback token from revision + 1.
     */
    private var revision = 0L

    /**
     * Counter for history entry ids; it only grows, so ids are never reused within a coordinator.
     */
    private var historySequence = 0L

    /**
     * Counter for surface ids; it is pre-incremented, so the first surface is plugin-surface-1.
     */
    private var surfaceSequence = 0L

    // Fault reported when the panel refuses to be left during a navigate request.
    private fun blockedByPanel(): PluginJsonRpcFault {
        // The structured details mark the cancellation as user-driven and not retryable, with
        // reason blocked_by_panel; the fault uses rpc code -32000, the same code invalidState
        // uses.
        val data = buildJsonObject {
            putJsonObject("cozeFault") {
                put("kind", "user_cancelled")
                put("method", "coze/panel/navigate")
                put("retryable", false)
                putJsonObject("data") {
                    put("reason", "blocked_by_panel")
                }
            }
        }
        return PluginJsonRpcFault(-32000, "BLOCKED_BY_PANEL", "Panel blocked leaving", details = data)
    }

    /**
     * Runs the root activation under the lock with the action id set; a false result is reported
     * as ABANDONED.
     */
    override suspend fun dispatchRootActivation(activation: PluginPanelActivation): Boolean =
        tracked("root_activation", { it.booleanActionOutcome() }) { token ->
            withActionLocked(token.actionId) { dispatchRootActivationNow(activation) }
        }

    /**
     * Runs a before-leave request under the lock; a refusal is reported as ABANDONED, not as a
     * failure.
     */
    override suspend fun requestBeforeLeave(action: PluginBeforeLeaveAction): Boolean =
        tracked("before_leave", { it.booleanActionOutcome() }) { token ->
            withActionLocked(token.actionId) { requestBeforeLeaveBlock(action) }
        }

    /**
     * Runs once from the companion start. An unrunnable initial selection fails before the lock is
     * taken and before any record exists.
     */
    private suspend fun initialize(): PluginRuntimeNavigationStartResult {
        val selection = options.initialSelection
        if (!isCatalogSelectionRunnable(selection)) {
            return PluginRuntimeNavigationStartResult.Failed("INVALID_INITIAL_PANEL")
        }
        // Only COMPOSER placement gets a composer presentation; MESSAGE and DIALOG placements
        // start as pages, even though initialSurfaceType gives MESSAGE its own type.
        val presentation = when (selection.panel.placement) {
            PluginPanelPlacement.COMPOSER -> PluginSurfacePresentation.COMPOSER
            else -> PluginSurfacePresentation.PAGE
        }
        operations.withLock {
            val record = createRecordLocked(
                selection = selection,
                presentation = presentation,
                ownerSurfaceId = null,
                activation = options.initialActivation,
                surfaceType = initialSurfaceType(selection)
            )
            // The root id is set before the connection starts, so diagnostics and publishes during
            // start already see this record as the root.
            rootSurfaceId = record.surfaceId
            publishLocked("session_starting")
            return when (val started = startConnectionLocked(record)) {
                is PluginRuntimeSurfaceStartResult.Failed -> {
                    // A failed start leaves nothing behind: the record is marked disposed, removed
                    // from records and no longer the root, so the failure snapshot shows no
                    // surfaces.
                    disposeSurfaceLifecycleLocked(record)
                    records.remove(record.surfaceId)
                    rootSurfaceId = ""
                    publishLocked("session_start_failed")
                    PluginRuntimeNavigationStartResult.Failed(started.stableCode)
                }

                is PluginRuntimeSurfaceStartResult.Started -> {
                    // Attaching begins snapshot collection, after which the record becomes either
                    // the composer or the first page, at cursor 0 with the initial payload.
                    attachConnectionLocked(record, started.connection)
                    if (presentation == PluginSurfacePresentation.COMPOSER) {
                        composerSurfaceId = record.surfaceId
                    } else {
                        pageEntries.add(createHistoryEntryLocked(record, options.initialActivation.payload))
                        pageCursor = 0
                    }
                    publishLocked("session_started")
                    // The coordinator itself is handed back as the navigation handle.
                    PluginRuntimeNavigationStartResult.Started(this)
                }
            }
        }
    }

    /**
     * Reached through the header port bound to this surface. The caller must still be live
     * (requireCallingSurfaceLocked), and the action list is copied with toList before it is
     * stored.
     */
    private suspend fun setHeaderActionsFrom(surfaceId: String, actions: List<PluginPanelHeaderAction>) { operations.withLock {
            val record = requireCallingSurfaceLocked(surfaceId, "coze/panel/set-header-actions")
            record.header = record.header.copy(actions = actions.toList())
            publishLocked("header_actions_updated")
        }
    }

    private suspend fun setHeaderFrom(
        surfaceId: String,
        patch: PluginPanelHeaderPatch,
    ) {
        // Takes the lock directly rather than through withActionLocked, so no action id is stamped
        // on the header_updated diagnostic unless an outer action already set one.
        operations.withLock {
            val record = requireCallingSurfaceLocked(surfaceId, "coze/panel/set-header")
            record.header =
                record.header.copy(
                    visible = patch.visible ?: record.header.visible,
                    title =
                        when {
                            // resetTitle wins over title. For example, with resetTitle=true and
                            // title="X", the manifest's initial title is restored; a null visible
                            // or title keeps the current value.
                            patch.resetTitle -> record.spec.initialHeader.title
                            patch.title != null -> patch.title
                            else -> record.header.title
                        },
                )
            publishLocked("header_updated")
        }
    }

    // Concurrent callers share one in-flight result; only the first caller runs the operation.
    private suspend fun singleFlightBack(operation: suspend () -> Boolean): Boolean {
        val isOwner: Boolean
        val flight =
            backFlightMutex.withLock {
                if (backFlight != null) {
                    isOwner = false
                    backFlight as CompletableDeferred<Boolean>
                } else {
                    isOwner = true
                    CompletableDeferred<Boolean>().also { backFlight = it }
                }
            }
        // Only the owner runs the operation. It does so outside backFlightMutex, so other callers
        // can join the flight while it runs.
        if (isOwner) {
            completeFlight(flight, operation) {
                backFlightMutex.withLock {
                    // The slot is cleared only if it still holds this flight; afterwards the next
                    // back request starts a new flight.
                    if (backFlight === flight) {
                        backFlight = null
                    }
                }
            }
        }
        // Every caller, owner included, awaits the same deferred. If the operation threw, await
        // rethrows that error to each waiter.
        return flight.await()
    }

    // Concurrent callers share one in-flight result; only the first caller runs the operation.
    internal suspend fun singleFlightClose(operation: suspend () -> Boolean): Boolean {
        val isOwner: Boolean
        val flight =
            closeFlightMutex.withLock {
                if (closeFlight != null) {
                    isOwner = false
                    closeFlight as CompletableDeferred<Boolean>
                } else {
                    isOwner = true
                    CompletableDeferred<Boolean>().also { closeFlight = it }
                }
            }
        // A caller that joins a running close gets the first caller's result. For example,
        // close(force = true) arriving during close(force = false) does not force anything; it
        // receives whatever the first close returned.
        if (isOwner) {
            completeFlight(flight, operation) {
                closeFlightMutex.withLock {
                    if (closeFlight === flight) {
                        closeFlight = null
                    }
                }
            }
        }
        return flight.await()
    }

    /**
     * The operations lock is held for the whole block. The finally restores the previous action id
     * even when the block throws, so later diagnostics are not tagged with a finished action.
     */
    internal suspend fun <T> withActionLocked(
        actionId: String,
        block: suspend () -> T,
    ): T =
        operations.withLock {
            val previous = currentActionId
            currentActionId = actionId
            try {
                block()
            } finally {
                currentActionId = previous
            }
        }

    override suspend fun updateSurfaceHostContext(
        surfaceId: String,
        hostContext: PluginUiHostContext,
    ) {
        // Only a surface that is currently active gets the update; unknown or inactive ids return
        // silently. The connection call happens after the lock is released.
        val connection =
            operations.withLock {
                records[surfaceId]
                    ?.takeIf { isActiveLocked(it) }
                    ?.connection
            } ?: return
        connection.updateHostContext(hostContext)
    }

    /**
     * The single flight wraps tracked, so several concurrent back presses produce one tracked
     * action and one shared result.
     */
    override suspend fun handleBack(): Boolean = singleFlightBack {
        tracked("back", { it.booleanActionOutcome() }) { token -> handleBackToken(token) }
    }

    /**
     * As with handleBack, concurrent closes share one tracked action and one result.
     */
    override suspend fun close(force: Boolean): Boolean = singleFlightClose {
        tracked("close", { it.booleanActionOutcome() }) { token -> closeActionLocked(token, force) }
    }

    /**
     * Unlike close, this is not single-flighted; concurrent calls queue on the operations lock one
     * after another.
     */
    override suspend fun closeSurface(
        surfaceId: String,
        force: Boolean,
    ): Boolean {
        return tracked("surface_close", { it.booleanActionOutcome() }) { token ->
            withActionLocked(token.actionId) { closeSurfaceRecord(surfaceId, force) }
        }
    }

    override suspend fun dispatchHeaderAction(
        surfaceId: String,
        actionId: String,
    ): Boolean {
        return tracked("header_action", { it.booleanActionOutcome() }) { token ->
            withActionLocked(token.actionId) { dispatchHeaderActionForSurface(surfaceId, actionId) }
        }
    }

    /**
     * A false result from a resource retry is reported as FAILURE through retryActionOutcome.
     */
    override suspend fun refreshSurface(surfaceId: String): Boolean {
        return tracked("resource_retry", { it.retryActionOutcome() }) { token ->
            withActionLocked(token.actionId) { refreshSurfaceRecord(surfaceId) }
        }
    }

    /**
     * Bound into each surface's panel open port in startConnectionLocked, so the source is the
     * surface that issued the request.
     */
    private suspend fun openPanelFrom(
        sourceSurfaceId: String,
        request: PluginPanelOpenRequest,
    ) {
        tracked<Unit>("panel_open") { token ->
            withActionLocked(token.actionId) { openPanelFromSurface(sourceSurfaceId, request) }
        }
    }

    /**
     * Removes every history entry of the surface, picks a new current page if needed, activates
     * it, and then closes the surface's tree.
     */
    private suspend fun removePageSurfaceLocked(record: SurfaceRecord) {
        val current =
            pageEntries.getOrNull(pageCursor)
        val snapshot = pageEntries.toList()
        pageEntries.removeAll { it.surfaceId == record.surfaceId }
        // With no pages left, removing the root closes the whole session, skipping before-leave
        // and requesting host exit. Removing any other page clears the cursor and closes just its
        // tree.
        if (pageEntries.isEmpty()) {
            if (record.surfaceId == rootSurfaceId) {
                closeRootLocked(force = true, requestHostExit = true)
            } else {
                pageCursor = -1
                closeRecordTreeLocked(record)
            }
            return
        }
        // Example: history [R, X, Y, X] with cursor 3 on X, removing X. snapshot.take(3) gives [R,
        // X, Y], and its last entry that is not X is Y. History becomes [R, Y], the cursor becomes
        // 1, and Y is activated with BACK. With history [X, R] and cursor 0, no earlier page
        // survives, so R at index 0 is activated with FORWARD.
        if (current?.surfaceId == record.surfaceId) {
            // The current page is gone: move to the nearest earlier surviving page, else the next later one.
            val backward =
                snapshot
                    .take(pageCursor)
                    .lastOrNull { it.surfaceId != record.surfaceId }
            val entry =
                backward
                    ?: snapshot
                        .drop(pageCursor + 1)
                        .firstOrNull { it.surfaceId != record.surfaceId }
            // If the chosen entry cannot be found again, or no candidate exists, the cursor falls
            // back to 0.
            val nextCursor =
                entry
                    ?.let { target ->
                        pageEntries.indexOfFirst { it.entryId == target.entryId }
                            .takeIf { it >= 0 }
                    }
                    ?: 0
            pageCursor = nextCursor
            val target = pageEntries.getOrNull(nextCursor)
            target?.let { page ->
                records[page.surfaceId]?.let { targetRecord ->
                    activateLocked(
                        targetRecord,
                        if (backward == null) PluginNavigationAction.FORWARD else PluginNavigationAction.BACK,
                        page.payload,
                        true,
                    )
                }
            }
        } else {
            // The current page survives, so its entry is located again after the removal. For
            // example, [R, X, Y] with cursor 2, removing X, gives [R, Y] and cursor 1. With no
            // current entry the cursor moves to the last one.
            pageCursor =
                current?.let { currentEntry ->
                    pageEntries.indexOfFirst { it.entryId == currentEntry.entryId }
                        .takeIf { it >= 0 }
                }
                    ?: pageEntries.lastIndex
        }
        // The tree is closed only after the cursor has moved and any new page has been activated.
        closeRecordTreeLocked(record)
    }

    /**
     * Keeps at most 8 entries. If the root is not among the newest 8, its first entry is kept in
     * front of the newest 7. For example, [R, a..i] (10 entries) becomes [R, c..i]. The cursor is
     * not adjusted here; openPageLocked sets it afterwards.
     */
    private fun trimPageHistoryLocked() {
        if (pageEntries.size <= 8) return
        val trimmed = pageEntries.takeLast(8)
        if (trimmed.any { it.surfaceId == rootSurfaceId }) {
            pageEntries = trimmed.toMutableList()
            return
        }
        // Keep the first root entry in front of the newest pages.
        val root =
            pageEntries.firstOrNull { it.surfaceId == rootSurfaceId } ?: run {
                pageEntries = trimmed.toMutableList()
                return
            }
        pageEntries =
            (listOf(root) + trimmed.takeLast(7)).toMutableList()
    }

    internal fun updateCurrentRootHistoryPayloadLocked(payload: JsonElement?) {
        // Looks back from the cursor for the nearest root entry. With cursor -1 the range (-1
        // downTo 0) is empty, so nothing changes; a root entry only after the cursor is also left
        // alone.
        val index = (pageCursor downTo 0).firstOrNull { pageEntries[it].surfaceId == rootSurfaceId } ?: return
        pageEntries[index] = pageEntries[index].copy(payload = payload)
    }

    private suspend fun navigateFrom(
        surfaceId: String,
        direction: PluginPanelNavigationDirection
    ): PluginPanelNavigateResult {
        // A navigation that did not move is reported as ABANDONED through actionOutcome.
        return tracked("panel_navigate", outcomeOf = { it.actionOutcome() }) { token ->
            withActionLocked(token.actionId) { navigateFromSurface(surfaceId, direction) }
        }
    }

    private suspend fun openDialogFrom(surfaceId: String, request: PluginDialogOpenRequest) {
        tracked("dialog_open") { token ->
            withActionLocked(token.actionId) { openDialogFromSurface(surfaceId, request) }
        }
    }

    private suspend fun requestTeardownFrom(surfaceId: String) {
        // Unlike the other port handlers, this is not wrapped in withActionLocked here; the token
        // is passed on to requestTeardownFromBlock.
        tracked("request_teardown") { token -> requestTeardownFromBlock(surfaceId, token) }
    }

    /**
     * Opens or reuses a page. The new page is owned by the root, and the history is rewritten
     * around the cursor according to the history mode.
     */
    internal suspend fun openPageLocked(
        selection: PluginRuntimePanelSelection,
        payload: JsonElement?,
        history: PluginPanelHistoryMode
    ) {
        val current = activePageLocked()
        // With no current page, a fresh page replaces the whole history as its only entry. No
        // before-leave request is made, because nothing is being left.
        if (current == null) {
            val root = createAndStartRecordLocked(
                selection,
                PluginSurfacePresentation.PAGE,
                rootSurfaceId,
                PluginPanelActivation(history.toAction(), payload),
                PluginSurfaceType.PAGE
            )
            pageEntries = mutableListOf(createHistoryEntryLocked(root, payload))
            pageCursor = 0
            publishLocked("page_opened")
            return
        }
        // Pages are matched by panel id. The same panel reuses the current record without asking
        // before-leave; a different panel must be allowed to leave first, and a refusal throws
        // BLOCKED_BY_PANEL before anything is created.
        val sameSelection = current.selection.panel.id == selection.panel.id
        if (!sameSelection &&
            !requestBeforeLeaveLocked(
                current,
                history.toBeforeLeaveAction(),
                selection.toLocation()
            )
        ) {
            throw blockedByPanel()
        }
        val target = if (sameSelection) current else createAndStartRecordLocked(
            selection,
            PluginSurfacePresentation.PAGE,
            rootSurfaceId,
            PluginPanelActivation(history.toAction(), payload),
            PluginSurfaceType.PAGE
        )
        // A newly started record already received this activation at start, so dispatch is off; a
        // reused record needs it delivered to its live connection.
        activateLocked(target, history.toAction(), payload, dispatch = sameSelection)
        val entry = createHistoryEntryLocked(target, payload)
        // Entries after the cursor (forward history) are dropped. For example, [A, B, C] with
        // cursor 1 and target D gives [A, B, D] for PUSH and [A, D] for REPLACE.
        val prefix = pageEntries.take(pageCursor + 1)
        pageEntries = when (history) {
            PluginPanelHistoryMode.PUSH -> (prefix + entry).toMutableList()
            PluginPanelHistoryMode.REPLACE -> (prefix.dropLast(1) + entry).toMutableList()
        }
        trimPageHistoryLocked()
        pageCursor = pageEntries.lastIndex
        // A replaced non-root page is retired after a yield rather than closed at once. Every
        // other page that is no longer referenced, such as one dropped from forward history, is
        // closed immediately by retireUnreferencedPagesLocked.
        val defer = history == PluginPanelHistoryMode.REPLACE &&
            current.surfaceId != rootSurfaceId &&
            current.surfaceId != target.surfaceId
        val replacedSurfaceId = current.surfaceId.takeIf { defer }
        retireUnreferencedPagesLocked(replacedSurfaceId)
        publishLocked("page_opened")
    }

    /**
     * Fills the composer slot. The same panel is reset in place; otherwise the current composer
     * must allow CLOSE before it is replaced.
     */
    internal suspend fun openComposerLocked(
        selection: PluginRuntimePanelSelection,
        payload: JsonElement?,
        caller: SurfaceRecord
    ) {
        val current = composerSurfaceId?.let { records[it] }
        if (current?.selection?.panel?.id == selection.panel.id) {
            activateLocked(current, PluginNavigationAction.RESET, payload, dispatch = true)
            publishLocked("composer_activated")
            return
        }
        if (current != null) {
            if (!requestBeforeLeaveLocked(current, PluginBeforeLeaveAction.CLOSE)) {
                throw blockedByPanel()
            }
            if (current.surfaceId != rootSurfaceId) {
                composerSurfaceId = null
                // Retirement is deferred when the caller is the old composer or one of its
                // descendants, so the surface that made the call is not torn down while its call
                // is still being handled.
                retireRecordLocked(current, defer = isRecordInOwnershipTreeLocked(current, caller))
            } else {
                // A root composer is replaced by a new root that has no owner. Page history is
                // cleared because pages hang off the old root, which is then retired as a tree.
                val replacement = createAndStartRecordLocked(
                    selection,
                    PluginSurfacePresentation.COMPOSER,
                    null,
                    PluginPanelActivation(PluginNavigationAction.RESET, payload),
                    PluginSurfaceType.COMPOSER
                )
                rootSurfaceId = replacement.surfaceId
                composerSurfaceId = replacement.surfaceId
                pageEntries.clear()
                pageCursor = -1
                retireRecordLocked(current, defer = isRecordInOwnershipTreeLocked(current, caller))
                publishLocked("composer_root_replaced")
                return
            }
        }
        // A new composer is owned by the current root.
        val record = createAndStartRecordLocked(
            selection,
            PluginSurfacePresentation.COMPOSER,
            rootSurfaceId,
            PluginPanelActivation(PluginNavigationAction.RESET, payload),
            PluginSurfaceType.COMPOSER
        )
        composerSurfaceId = record.surfaceId
        publishLocked("composer_opened")
    }

    /**
     * Moves one step through history. Steps outside the history, or to an entry whose record is
     * gone, return moved=false without asking the panel.
     */
    internal suspend fun navigatePageLocked(direction: PluginPanelNavigationDirection, throwWhenBlocked: Boolean): PluginPanelNavigateResult {
        val targetCursor = pageCursor + if (direction == PluginPanelNavigationDirection.BACK) -1 else 1
        val targetEntry = pageEntries.getOrNull(targetCursor) ?: return PluginPanelNavigateResult(false)
        val currentPage = activePageLocked()
        val targetRecord = records[targetEntry.surfaceId] ?: return PluginPanelNavigateResult(false)
        // Stepping between two entries of the same surface skips before-leave. When there is no
        // current page, before-leave is skipped as well.
        val allowed = currentPage == null ||
            currentPage.surfaceId == targetRecord.surfaceId ||
            requestBeforeLeaveLocked(
                record = currentPage,
                action = direction.toBeforeLeaveAction(),
                target = targetRecord.selection.toLocation(),
            )
        if (!allowed) {
            if (throwWhenBlocked) {
                throw blockedByPanel()
            }
            return PluginPanelNavigateResult(false)
        }
        // The cursor moves only after permission is granted, and the target receives the entry's
        // stored payload with the direction as its action.
        pageCursor = targetCursor
        activateLocked(targetRecord, direction.toAction(), targetEntry.payload, dispatch = true)
        publishLocked("page_navigated")
        return PluginPanelNavigateResult(true)
    }

    /**
     * Back priority: the top dialog, then a composer that is not the root, then page history. Each
     * closing step still needs the surface's before-leave permission.
     */
    internal suspend fun handleBackLocked(): Boolean {
        if (lifecycleState != NavigationLifecycleState.ACTIVE) return false
        dialogSurfaceIds.lastOrNull()?.let { surfaceId ->
            return closeSurfaceLocked(surfaceId)
        }
        composerSurfaceId?.takeIf { it != rootSurfaceId }?.let { surfaceId ->
            return closeSurfaceLocked(surfaceId)
        }
        // At the first page (or with no pages), a composer root with a different page showing
        // closes that page; otherwise the whole session closes, subject to before-leave, and
        // requests host exit.
        if (pageCursor <= 0) {
            val rootRecord = records[rootSurfaceId]
            val currentPage = activePageLocked()
            if (
                rootRecord?.presentation == PluginSurfacePresentation.COMPOSER &&
                currentPage != null &&
                currentPage.surfaceId != rootRecord.surfaceId
            ) {
                return closeSurfaceLocked(currentPage.surfaceId)
            }
            return closeRootLocked(force = false, requestHostExit = true)
        }
        return navigatePageLocked(PluginPanelNavigationDirection.BACK, throwWhenBlocked = false).moved
    }

    /**
     * An unknown id or a refused before-leave returns false; otherwise the close goes by
     * presentation.
     */
    private suspend fun closeSurfaceLocked(surfaceId: String): Boolean {
        val record = records[surfaceId] ?: return false
        if (!requestBeforeLeaveLocked(record, PluginBeforeLeaveAction.CLOSE)) return false
        closePresentationLocked(record)
        publishLocked("surface_closed")
        return true
    }

    internal suspend fun closeRootLocked(
        force: Boolean,
        requestHostExit: Boolean,
    ): Boolean {
        // CLOSED returns true so repeated closes succeed; CLOSING returns false because a close is
        // already running.
        if (lifecycleState == NavigationLifecycleState.CLOSED) return true
        if (lifecycleState == NavigationLifecycleState.CLOSING) return false
        val currentPage = activePageLocked()
        // Before-leave goes to the current page, or to the root when no page is current; force
        // skips it entirely.
        val beforeLeaveTarget = currentPage ?: records[rootSurfaceId]
        if (
            !force &&
            beforeLeaveTarget != null &&
            !requestBeforeLeaveLocked(beforeLeaveTarget, PluginBeforeLeaveAction.CLOSE)
        ) {
            // A refusal is recorded as a diagnostic only. Nothing is published and the session
            // stays ACTIVE.
            recordDiagnostic("session_close", TransitionOutcome.REJECTED_INVALID)
            return false
        }
        lifecycleState = NavigationLifecycleState.CLOSING
        publishLocked("session_closing")
        // Dialogs close first, then pages, then composers. sortedBy builds a new list, so records
        // can be removed while it is walked, and closeRecordTreeLocked skips records that an
        // earlier tree close has already removed.
        records.values.sortedBy { record ->
            when (record.presentation) {
                PluginSurfacePresentation.DIALOG -> 0
                PluginSurfacePresentation.PAGE -> 1
                PluginSurfacePresentation.COMPOSER -> 2
            }
        }.forEach { record -> closeRecordTreeLocked(record) }
        pageEntries.clear()
        pageCursor = -1
        composerSurfaceId = null
        dialogSurfaceIds.clear()
        lifecycleState = NavigationLifecycleState.CLOSED
        publishLocked("session_closed")
        // Host exit is requested only after the CLOSED snapshot has been published.
        if (requestHostExit) {
            options.requestExit()
        }
        return true
    }

    /**
     * Dialogs and composers close their own tree. Pages go through removePageSurfaceLocked, which
     * repairs history and, for the last page when it is the root, closes the whole session.
     */
    internal suspend fun closePresentationLocked(record: SurfaceRecord) {
        when (record.presentation) {
            PluginSurfacePresentation.DIALOG -> {
                dialogSurfaceIds.remove(record.surfaceId)
                closeRecordTreeLocked(record)
            }
            PluginSurfacePresentation.COMPOSER -> {
                if (composerSurfaceId == record.surfaceId) composerSurfaceId = null
                closeRecordTreeLocked(record)
            }
            PluginSurfacePresentation.PAGE -> removePageSurfaceLocked(record)
        }
    }

    internal suspend fun requestBeforeLeaveLocked(
        record: SurfaceRecord,
        action: PluginBeforeLeaveAction,
        target: PluginPanelLocation? = null,
    ): Boolean {
        // Surfaces whose content is not visible, or that have no connection, may always leave
        // without being asked.
        if (!record.runtimeState.contentVisible) return true
        val connection = record.connection ?: return true
        // Gives the panel 10 seconds to answer. Any failure other than cancellation, including a
        // timeout error, counts as a refusal, while cancellation is rethrown so the caller stops.
        return try {
            connection.requestPanelBeforeLeave(
                PluginPanelBeforeLeaveRequest(
                    action,
                    record.selection.toLocation(),
                    target,
                ),
                10_000L,
            ).allow
        } catch (thrown: Exception) {
            if (thrown is CancellationException) throw thrown
            false
        }
    }

    enum class SurfaceLifecycleState(val diagnosticName: String) {
        CREATED("created"), ATTACHING("attaching"), VISIBLE("visible"), HIDDEN("hidden"),
        DETACHED("detached"), DISPOSED("disposed"), FAILED("failed")
    }

    /**
     * Creates, registers and starts a record. On a failed start the record is disposed and
     * removed, and a -32603 fault with a sanitized stable code is thrown; cancellation is cleaned
     * up inside startNewRecordLocked.
     */
    internal suspend fun createAndStartRecordLocked(
        selection: PluginRuntimePanelSelection,
        presentation: PluginSurfacePresentation,
        ownerSurfaceId: String?,
        activation: PluginPanelActivation,
        surfaceType: PluginSurfaceType,
    ): SurfaceRecord {
        val record = createRecordLocked(selection, presentation, ownerSurfaceId, activation, surfaceType)
        when (val result = startNewRecordLocked(record)) {
            is PluginRuntimeSurfaceStartResult.Started -> {
                attachConnectionLocked(record, result.connection)
                return record
            }
            is PluginRuntimeSurfaceStartResult.Failed -> {
                disposeSurfaceLifecycleLocked(record)
                records.remove(record.surfaceId)
                throw PluginJsonRpcFault(
                    rpcCode = -32603,
                    stableCode = result.stableCode.toSafeStableCode(),
                    message = "Plugin Surface could not be opened",
                )
            }
        }
    }

    // The selection must point at this exact catalog instance and at the one matching, runnable panel in it.
    private fun isCatalogSelectionRunnable(selection: PluginRuntimePanelSelection): Boolean {
        if (selection.packageValue !== catalog || selection.packageValue.identity != catalog.identity) {
            return false
        }
        // singleOrNull gives null when the id is missing and also when it appears more than once,
        // so duplicate panel ids are never runnable.
        val catalogPanel = catalog.content.panels.singleOrNull { it.id == selection.panel.id }
        return catalogPanel == selection.panel && selection.panel.isRunnable()
    }

    /**
     * Resolves an RPC target to a selection in this catalog. A null plugin id means the current
     * plugin, and the checks run in order: cross-plugin, not found, not runnable.
     */
    internal fun requireTargetSelection(
        requestedPluginId: String?,
        panelId: String?,
        method: String,
    ): PluginRuntimePanelSelection {
        val effectivePluginId = requestedPluginId ?: catalog.identity.pluginId
        if (effectivePluginId != catalog.identity.pluginId) {
            throw PluginJsonRpcFault(
                rpcCode = -32000,
                stableCode = "CROSS_PLUGIN_TARGET",
                message = "Cross-plugin Panel targets are not allowed",
            )
        }
        // A null panelId matches no panel and ends as PANEL_NOT_FOUND.
        val panel = catalog.content.panels.singleOrNull { it.id == panelId }
            ?: throw PluginJsonRpcFault(
                rpcCode = -32600,
                stableCode = "PANEL_NOT_FOUND",
                message = "Panel is not exported by the active Plugin",
            )
        if (!panel.isRunnable()) {
            throw PluginJsonRpcFault(
                rpcCode = -32600,
                stableCode = "PANEL_NOT_RUNNABLE",
                message = "Panel is not runnable",
            )
        }
        val selection = PluginRuntimePanelSelection(catalog, panel)
        // check throws IllegalStateException, not a JSON-RPC fault, and it runs only after the
        // target has been validated.
        check(method.isNotBlank())
        return selection
    }

    private fun createRecordLocked(
        selection: PluginRuntimePanelSelection,
        presentation: PluginSurfacePresentation,
        ownerSurfaceId: String?,
        activation: PluginPanelActivation,
        surfaceType: PluginSurfaceType,
    ): SurfaceRecord {
        // A precondition: callers must validate selections first, since a failure here is an
        // IllegalStateException rather than a fault.
        check(isCatalogSelectionRunnable(selection)) { "Plugin selection is not in the frozen catalog" }
        val panel = selection.panel
        // The manifest header is copied into the contract type; it seeds both the live header and
        // spec.initialHeader, which setHeaderFrom restores on resetTitle.
        val headerSnapshot = PluginSurfaceHeaderSnapshot(
            panel.header.visible,
            panel.header.title,
            panel.header.actions.map { action -> PluginPanelHeaderAction(action.id, action.label, action.icon) },
        )
        return SurfaceRecord(
            surfaceId = "plugin-surface-${++surfaceSequence}",
            ownerSurfaceId = ownerSurfaceId,
            selection = selection,
            presentation = presentation,
            surfaceType = surfaceType,
            spec = PluginSurfaceSpec(
                pluginId = catalog.identity.pluginId,
                panelId = panel.id,
                panelLabel = panel.label,
                presentation = presentation,
                initialHeader = headerSnapshot,
                pluginLabel = selection.packageValue.presentation.label,
                pluginDescription = selection.packageValue.presentation.description,
                pluginAvatarUrl = selection.packageValue.presentation.avatarUrl,
            ),
            activation = activation,
            header = headerSnapshot,
        ).also { record ->
            records[record.surfaceId] = record
            // The record is placed in records before its CREATED diagnostic, so the surface_count
            // flag already includes it.
            transitionSurfaceLocked(record, SurfaceLifecycleState.CREATED, "surface_created")
        }
    }

    /**
     * Cancellation during start disposes and removes the record and then rethrows. Other failures
     * come back as Failed results for the caller to handle.
     */
    internal suspend fun startNewRecordLocked(record: SurfaceRecord): PluginRuntimeSurfaceStartResult {
        return try {
            startConnectionLocked(record)
        } catch (error: CancellationException) {
            disposeSurfaceLifecycleLocked(record)
            records.remove(record.surfaceId)
            throw error
        }
    }

    /**
     * Start sequence: ATTACHING, then services are created, bound to this surface, and handed to
     * the connection starter. Each failure path moves the record to FAILED or DETACHED and
     * releases services it still holds.
     */
    private suspend fun startConnectionLocked(record: SurfaceRecord): PluginRuntimeSurfaceStartResult {
        transitionSurfaceLocked(record, SurfaceLifecycleState.ATTACHING, "attach_started")
        val runtimeContext = PluginRuntimeContext(
            launchContext = options.launchContext,
            viewContext = PluginRuntimeViewContext(
                panelId = record.selection.panel.id,
                initialActivation = record.activation,
            ),
        )
        val initialServices = try {
            options.servicesFactory.create(
                selection = record.selection,
                context = runtimeContext,
            )
        } catch (error: CancellationException) {
            // Cancelled before services exist: nothing needs releasing, so the record is only
            // marked DETACHED.
            transitionSurfaceLocked(
                record,
                toState = SurfaceLifecycleState.DETACHED,
                event = "attach_cancelled",
            )
            throw error
        } catch (error: Exception) {
            // A services failure returns FAILED without any release, because no services were
            // created.
            record.failureCode = "SURFACE_SERVICES_FAILED"
            transitionSurfaceLocked(record, SurfaceLifecycleState.FAILED, "attach_failed")
            return PluginRuntimeSurfaceStartResult.Failed(
                stableCode = record.failureCode ?: "",
            )
        }
        // Every port is bound to this surface id. Each handler takes operations itself, so the
        // ports must be called from outside any Locked method.
        val services = initialServices.copy(
            runtimeContext = PluginRuntimeContextProvider { runtimeContext },
            composerReferenceOwner = PluginReferenceOwner(
                pluginId = record.selection.packageValue.identity.pluginId,
                panelId = record.selection.panel.id,
                pluginName = record.selection.packageValue.presentation.label,
            ),
            panel = PluginPanelPort(
                open = PluginPanelOpenPort { request ->
                    openPanelFrom(record.surfaceId, request)
                },
                navigate = PluginPanelNavigatePort { direction ->
                    navigateFrom(record.surfaceId, direction)
                },
            ),
            panelHeader = PluginPanelHeaderPort(
                set = PluginPanelHeaderPatchPort { patch ->
                    setHeaderFrom(record.surfaceId, patch)
                },
                setActions = PluginPanelHeaderActionsPort { actions ->
                    setHeaderActionsFrom(record.surfaceId, actions)
                },
            ),
            dialog = PluginDialogOpenPort { request ->
                openDialogFrom(record.surfaceId, request)
            },
            teardown = PluginTeardownRequestPort {
                requestTeardownFrom(record.surfaceId)
            },
            // Services bound to a surface receive its panel activations.
            supportsPanelActivation = true,
        )
        val startResult = try {
            options.connectionStarter.start(
                PluginRuntimeSurfaceConnectionRequest(
                    selection = record.selection,
                    target = options.target,
                    surfaceType = record.surfaceType,
                    services = services,
                    hostContext = initialHostContext(record.presentation),
                    capabilityPolicy = options.capabilityPolicy,
                ),
            )
        } catch (error: CancellationException) {
            // Services are released even on cancellation; releaseUnownedServices runs
            // non-cancellable, and a failed release is recorded as a cleanup diagnostic.
            val released = releaseUnownedServices(services)
            if (!released) recordSurfaceCleanupFailure(record)
            transitionSurfaceLocked(
                record,
                toState = SurfaceLifecycleState.DETACHED,
                event = "attach_cancelled",
            )
            throw error
        } catch (error: Exception) {
            record.failureCode = "SURFACE_CONNECTION_FAILED"
            val released = releaseUnownedServices(services)
            if (!released) recordSurfaceCleanupFailure(record)
            transitionSurfaceLocked(record, SurfaceLifecycleState.FAILED, "attach_failed")
            // servicesReleased is true even when the release reported failure; that failure is
            // only visible through the cleanup diagnostic.
            return PluginRuntimeSurfaceStartResult.Failed(
                stableCode = record.failureCode ?: "",
                servicesReleased = true,
            )
        }
        if (startResult is PluginRuntimeSurfaceStartResult.Failed) {
            record.failureCode = startResult.stableCode
            // The starter may already have released the services; otherwise they are released
            // here. The returned copy always says released, so callers never release them twice.
            if (!startResult.servicesReleased) {
                val released = releaseUnownedServices(services)
                if (!released) recordSurfaceCleanupFailure(record)
            }
            transitionSurfaceLocked(record, SurfaceLifecycleState.FAILED, "attach_failed")
            return startResult.copy(servicesReleased = true)
        }
        return startResult
    }

    private suspend fun closeRecordTreeLocked(record: SurfaceRecord) {
        // The identity check turns calls for a removed or replaced record into no-ops, which lets
        // overlapping tree closes run safely.
        if (records[record.surfaceId] !== record) return
        records.values
            .filter { it.ownerSurfaceId == record.surfaceId }
            .reversed()
            .forEach { child -> closeRecordTreeLocked(child) }
        // Children close first, newest first, because records keeps insertion order and the list
        // is reversed.
        transitionSurfaceLocked(record, SurfaceLifecycleState.DETACHED, "detach_started")
        // The snapshot collector is cancelled before the connection closes, so no further snapshot
        // updates reach this record during teardown.
        record.observerJob?.cancel()
        record.observerJob = null
        val connection = record.connection
        record.connection = null
        // The connection field is cleared before close, and close runs NonCancellable so a
        // cancelled caller still shuts the connection down.
        connection?.let {
            withContext(NonCancellable) {
                it.close()
            }
        }
        transitionSurfaceLocked(record, SurfaceLifecycleState.DISPOSED, "surface_disposed")
        records.remove(record.surfaceId)
        // Also drops any retirement marker, so a pending retirement job finds nothing left to
        // close.
        retiringSurfaceIds.remove(record.surfaceId)
    }

    private suspend fun retireUnreferencedPagesLocked(deferSurfaceId: String?) {
        // Every page not in history, not the root and not the composer is retired. Only the page
        // matching deferSurfaceId waits a yield; all others close immediately.
        records.values
            .filter {
                it.presentation == PluginSurfacePresentation.PAGE &&
                    !isRecordReferencedLocked(it)
            }
            .forEach { page ->
                retireRecordLocked(
                    record = page,
                    defer = page.surfaceId == deferSurfaceId,
                )
            }
    }

    /**
     * Releases the given services even when the caller has been cancelled
     * and reports whether the cleanup completed.
     */
    private suspend fun releaseUnownedServices(services: PluginAppServices): Boolean {
        var cleanupCompleted = true
        withContext(NonCancellable) {
            // Starts as true; releaseUnownedServicesBlock can set it false to report an incomplete
            // cleanup.
            val released = Ref.BooleanRef().apply { element = true }
            releaseUnownedServicesBlock(services, released)
            cleanupCompleted = released.element
        }
        return cleanupCompleted
    }

    private fun buildSnapshotLocked(): PluginRuntimeNavigationSnapshot {
        val currentPageSurfaceId = pageEntries.getOrNull(pageCursor)?.surfaceId
        val currentDialogSurfaceId = dialogSurfaceIds.lastOrNull()
        // Surfaces awaiting retirement are left out, though they stay in records until their job
        // runs.
        val visibleRecords = records.values.filter { it.surfaceId !in retiringSurfaceIds }
        val surfaces = visibleRecords.map { record ->
            PluginRuntimeSurfaceSnapshot(
                surfaceId = record.surfaceId,
                ownerSurfaceId = record.ownerSurfaceId,
                active = when (record.presentation) {
                    PluginSurfacePresentation.PAGE -> record.surfaceId == currentPageSurfaceId
                    PluginSurfacePresentation.DIALOG -> record.surfaceId == currentDialogSurfaceId
                    PluginSurfacePresentation.COMPOSER -> record.surfaceId == composerSurfaceId
                },
                spec = record.spec,
                activation = record.activation,
                header = record.header,
                reloadVersion = record.reloadVersion,
                runtimeState = record.runtimeState,
                contentSessionId = record.connection?.contentSessionId,
                failureCode = record.failureCode,
            )
        }
        val pageHistory = PluginPageHistorySnapshot(
            entries = pageEntries.map {
                PluginPageHistoryEntrySnapshot(
                    entryId = it.entryId,
                    surfaceId = it.surfaceId,
                    pluginId = it.pluginId,
                    panelId = it.panelId,
                    payload = it.payload,
                )
            },
            cursor = pageCursor,
        )
        return PluginRuntimeNavigationSnapshot(
            revision = revision,
            surfaces = surfaces,
            pageHistory = pageHistory,
            composerSurfaceId = composerSurfaceId,
            dialogSurfaceIds = dialogSurfaceIds.toList(),
            closing = lifecycleState != NavigationLifecycleState.ACTIVE,
        )
    }

    /**
     * Stores the connection, seeds the runtime state from its current snapshot, records
     * attach_succeeded, and launches the snapshot collector on the coordinator scope; the job is
     * kept so closeRecordTreeLocked can cancel it.
     */
    internal fun attachConnectionLocked(
        record: SurfaceRecord,
        connection: PluginRuntimeSurfaceConnection,
    ) {
        record.connection = connection
        updateRuntimeStateLocked(record, connection.snapshot.value.state)
        reconcileSurfaceLifecycleLocked(record, attachSucceeded = true)
        record.observerJob = options.scope.launch {
            collectConnectionSnapshots(connection, record)
        }
    }

    /**
     * Breadth-first walk over the ownership tree. The visited set stops any cycle, and the tree
     * counts as referenced if any record in it is.
     */
    private fun isRecordTreeReferencedLocked(root: SurfaceRecord): Boolean {
        val pending = ArrayDeque<SurfaceRecord>()
        val visited = mutableSetOf<String>()
        pending += root
        while (pending.isNotEmpty()) {
            val record = pending.removeFirst()
            if (!visited.add(record.surfaceId)) continue
            if (isRecordReferencedLocked(record)) return true
            records.values
                .filter { it.ownerSurfaceId == record.surfaceId }
                .forEach { pending += it }
        }
        return false
    }

    private fun initialHostContext(presentation: PluginSurfacePresentation): PluginUiHostContext {
        // A PIP host keeps PIP for every surface. Otherwise pages are FULLSCREEN and composers and
        // dialogs are INLINE. For example, a dialog in a fullscreen host gets INLINE with zero
        // insets.
        val displayMode = when {
            options.hostContext.displayMode == PluginUiDisplayMode.PIP -> {
                PluginUiDisplayMode.PIP
            }

            presentation == PluginSurfacePresentation.PAGE -> {
                PluginUiDisplayMode.FULLSCREEN
            }

            else -> PluginUiDisplayMode.INLINE
        }
        // Only the chosen mode is offered, and only fullscreen keeps the host's safe-area insets.
        return options.hostContext.copy(
            displayMode = displayMode,
            availableDisplayModes = setOf(displayMode),
            safeAreaInsets = if (displayMode == PluginUiDisplayMode.FULLSCREEN) {
                options.hostContext.safeAreaInsets
            } else {
                PluginUiSafeAreaInsets(0.0, 0.0, 0.0, 0.0)
            },
        )
    }

    internal fun updateRuntimeStateLocked(
        record: SurfaceRecord,
        state: PluginSessionState,
    ) {
        // Session states not listed here map to OPENING.
        record.runtimeState = when (state) {
            PluginSessionState.VISIBLE -> PluginSurfaceRuntimeState.VISIBLE
            PluginSessionState.READY -> PluginSurfaceRuntimeState.READY
            PluginSessionState.DEGRADED -> PluginSurfaceRuntimeState.DEGRADED
            PluginSessionState.FAILED -> PluginSurfaceRuntimeState.FAILED
            PluginSessionState.CLOSED -> PluginSurfaceRuntimeState.CLOSED
            else -> PluginSurfaceRuntimeState.OPENING
        }
    }

    /**
     * A deferred retirement is scheduled on the coordinator scope: after
     * yielding, the surface tree is closed only if it is still present and
     * no longer referenced.
     */
    private suspend fun retireRecordLocked(
        record: SurfaceRecord,
        defer: Boolean,
    ) {
        if (!defer) {
            closeRecordTreeLocked(record)
            return
        }
        // add returns false when the surface is already retiring, so repeated deferrals schedule
        // only one job.
        if (!retiringSurfaceIds.add(record.surfaceId)) return
        options.scope.launch {
            // After yielding, the job still waits for operations, so it runs only after the
            // current locked operation has finished.
            yield()
            operations.withLock {
                val current = records[record.surfaceId]
                // Checked again under the lock: the surface may already be closed, or referenced
                // again, for example by navigating back to it. A surface that is referenced again
                // stays, and removing its marker returns it to the snapshot.
                if (
                    current != null &&
                    !isRecordTreeReferencedLocked(current)
                ) {
                    closeRecordTreeLocked(current)
                }
                retiringSurfaceIds.remove(record.surfaceId)
                publishLocked("surface_retired")
            }
        }
    }

    internal fun activateLocked(
        record: SurfaceRecord,
        action: PluginNavigationAction,
        payload: JsonElement?,
        dispatch: Boolean,
    ) {
        val newActivation = PluginPanelActivation(
            navigation = action,
            payload = payload,
        )
        // The activation is stored even without dispatch, so the snapshot shows it.
        record.activation = newActivation
        if (!dispatch) return
        // Delivery is launched and not awaited, so it happens after the current locked operation
        // continues or ends.
        options.scope.launch {
            activateConnection(record, newActivation)
        }
    }

    private fun createHistoryEntryLocked(
        record: SurfaceRecord,
        payload: JsonElement?,
    ): PageHistoryEntry {
        // Entry ids are unique per coordinator, so removePageSurfaceLocked can find the same entry
        // again after removals even when one surface has several entries.
        historySequence += 1
        return PageHistoryEntry(
            entryId = "plugin-history-$historySequence",
            surfaceId = record.surfaceId,
            pluginId = catalog.identity.pluginId,
            panelId = record.selection.panel.id,
            payload = payload,
        )
    }

    internal fun requireCallingSurfaceLocked(
        surfaceId: String,
        method: String,
    ): SurfaceRecord {
        val record = records[surfaceId]
        // Rejects callers that were removed, are retiring, or have no connection yet; a surface
        // that calls back during its own start is therefore rejected as SURFACE_CLOSED.
        if (record == null || surfaceId in retiringSurfaceIds || record.connection == null) {
            throw PluginJsonRpcFault(
                rpcCode = -32000,
                stableCode = "SURFACE_CLOSED",
                message = "Calling Plugin Surface is no longer active for $method",
            )
        }
        return record
    }

    internal fun assertActiveLocked(method: String) {
        // Both CLOSING and CLOSED are rejected.
        if (lifecycleState != NavigationLifecycleState.ACTIVE) {
            throw PluginJsonRpcFault(
                rpcCode = -32000,
                stableCode = "SESSION_CLOSING",
                message = "Plugin Runtime Session is closing for $method",
            )
        }
    }

    /**
     * Null when the cursor is -1, out of range, or points at an entry whose record is gone.
     */
    private fun activePageLocked(): SurfaceRecord? =
        pageEntries.getOrNull(pageCursor)?.surfaceId?.let { records[it] }

    internal fun isActiveLocked(record: SurfaceRecord): Boolean =
        when (record.presentation) {
            PluginSurfacePresentation.COMPOSER -> composerSurfaceId == record.surfaceId
            // Only the top of the dialog stack counts as active.
            PluginSurfacePresentation.DIALOG -> dialogSurfaceIds.lastOrNull() == record.surfaceId
            PluginSurfacePresentation.PAGE -> activePageLocked()?.surfaceId == record.surfaceId
        }

    /**
     * Being the root, the composer, in page history or in the dialog stack keeps a surface;
     * ownership alone does not.
     */
    private fun isRecordReferencedLocked(record: SurfaceRecord): Boolean =
        record.surfaceId == rootSurfaceId ||
            record.surfaceId == composerSurfaceId ||
            pageEntries.any { it.surfaceId == record.surfaceId } ||
            dialogSurfaceIds.contains(record.surfaceId)

    /**
     * Walks the owner chain up from candidate; true when candidate is root itself or a descendant
     * of it. The seen set stops cycles, and a null candidate gives false.
     */
    private fun isRecordInOwnershipTreeLocked(
        root: SurfaceRecord,
        candidate: SurfaceRecord?,
    ): Boolean {
        val seen = linkedSetOf<String>()
        var current = candidate
        while (current != null && seen.add(current.surfaceId)) {
            if (current.surfaceId == root.surfaceId) return true
            current = current.ownerSurfaceId?.let { records[it] }
        }
        return false
    }

    internal fun publishLocked(event: String) {
        // Per-surface transitions are recorded before the session event, and the revision is
        // incremented before the snapshot is built so the snapshot carries the new value.
        records.values.forEach(::reconcileSurfaceLifecycleLocked)
        val fromState = observedLifecycleState
        val toState = lifecycleState
        revision += 1
        mutableSnapshot.value = buildSnapshotLocked()
        recordDiagnostic(
            event = event,
            outcome = TransitionOutcome.APPLIED,
            fromState = fromState,
            toState = toState,
        )
        observedLifecycleState = toState
    }

    internal fun recordDiagnostic(
        event: String,
        outcome: TransitionOutcome,
        fromState: NavigationLifecycleState = lifecycleState,
        toState: NavigationLifecycleState = lifecycleState,
    ) {
        // runCatching swallows observer errors, so a failing observer cannot break a navigation
        // step.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = currentActionId,
                    fromState = fromState.diagnosticName,
                    event = event,
                    toState = toState.diagnosticName,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = null,
                    accountGeneration = options.target.accountGeneration,
                    flags = mapOf(
                        "page_count" to pageEntries.size.toString(),
                        "dialog_count" to dialogSurfaceIds.size.toString(),
                        "has_composer" to (composerSurfaceId != null).toString(),
                        "surface_count" to records.size.toString(),
                    ),
                ),
            )
        }
    }

    internal fun reconcileSurfaceLifecycleLocked(
        record: SurfaceRecord,
        attachSucceeded: Boolean = false,
    ) {
        // Records that are detached, disposed or not yet connected are left alone; the close and
        // start paths manage their states directly.
        if (record.diagnosticState == SurfaceLifecycleState.DETACHED ||
            record.diagnosticState == SurfaceLifecycleState.DISPOSED ||
            record.connection == null
        ) {
            return
        }
        // A runtime failure outranks visibility; otherwise the state follows isActiveLocked. For
        // example, a FAILED record that becomes ready while active moves to VISIBLE with
        // runtime_recovered.
        val target = when {
            record.runtimeState == PluginSurfaceRuntimeState.FAILED ->
                SurfaceLifecycleState.FAILED
            isActiveLocked(record) -> SurfaceLifecycleState.VISIBLE
            else -> SurfaceLifecycleState.HIDDEN
        }
        // An unchanged state records nothing.
        if (target == record.diagnosticState) return
        val event = when {
            attachSucceeded -> "attach_succeeded"
            target == SurfaceLifecycleState.FAILED -> "runtime_failed"
            record.diagnosticState == SurfaceLifecycleState.FAILED -> "runtime_recovered"
            target == SurfaceLifecycleState.VISIBLE -> "surface_visible"
            else -> "surface_hidden"
        }
        transitionSurfaceLocked(record, target, event)
    }

    /**
     * DETACHED is always recorded before DISPOSED. A FAILED start goes FAILED, DETACHED, DISPOSED,
     * while a cancelled attach, already DETACHED, goes straight to DISPOSED.
     */
    private fun disposeSurfaceLifecycleLocked(record: SurfaceRecord) {
        if (record.diagnosticState != SurfaceLifecycleState.DETACHED) {
            transitionSurfaceLocked(record, SurfaceLifecycleState.DETACHED, "detach_started")
        }
        transitionSurfaceLocked(record, SurfaceLifecycleState.DISPOSED, "surface_disposed")
    }

    /**
     * The event is REJECTED_INVALID, and the state stays as it is.
     */
    private fun recordSurfaceCleanupFailure(record: SurfaceRecord) {
        recordSurfaceDiagnostic(
            record = record,
            event = "service_cleanup_failed",
            fromState = record.diagnosticState,
            toState = record.diagnosticState,
            outcome = TransitionOutcome.REJECTED_INVALID,
        )
    }

    /**
     * Transitions are not validated; any state can follow any other.
     */
    internal fun transitionSurfaceLocked(
        record: SurfaceRecord,
        toState: SurfaceLifecycleState,
        event: String,
    ) {
        val fromState = record.diagnosticState
        record.diagnosticState = toState
        recordSurfaceDiagnostic(record, event, fromState, toState, TransitionOutcome.APPLIED)
    }

    private fun recordSurfaceDiagnostic(
        record: SurfaceRecord,
        event: String,
        fromState: SurfaceLifecycleState,
        toState: SurfaceLifecycleState,
        outcome: TransitionOutcome,
    ) {
        // The per-surface revision increments even if the observer throws.
        record.diagnosticRevision += 1
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = SurfaceMachineId,
                    machineVersion = SurfaceMachineVersion,
                    actionId = currentActionId,
                    fromState = fromState.diagnosticName,
                    event = event,
                    toState = toState.diagnosticName,
                    outcome = outcome,
                    stateRevision = record.diagnosticRevision,
                    requestGeneration = null,
                    accountGeneration = options.target.accountGeneration,
                    flags = mapOf(
                        "surface_type" to record.surfaceType.name.lowercase(),
                        "presentation" to record.presentation.name.lowercase(),
                        "active" to isActiveLocked(record).toString(),
                        "runtime_state" to record.runtimeState.name.lowercase(),
                        "failure_code" to (record.failureCode ?: "none"),
                    ),
                ),
            )
        }
    }

    private suspend fun <T> tracked(
        actionType: String,
        outcomeOf: (T) -> ActionExecutionOutcome = { ActionExecutionOutcome.SUCCESS },
        block: suspend (ActionToken) -> T,
    ): T {
        val descriptor = ActionDescriptor(
            module = "plugin-runtime",
            scene = "navigation",
            actionType = actionType,
            flowName = "runtime_surface",
        )
        // With an executor present it supplies the token and classifies the outcome. Otherwise the
        // block runs with a token named after the next revision; for example, revision 4 gives
        // plugin-navigation-5.
        return options.actionExecution?.executeClassified(descriptor, outcomeOf, block)
            ?: block(ActionToken("plugin-navigation-${revision + 1}"))
    }

    private suspend fun completeFlight(
        flight: CompletableDeferred<Boolean>,
        operation: suspend () -> Boolean,
        clear: suspend () -> Unit,
    ) {
        // Any Throwable, cancellation included, completes the deferred exceptionally instead of
        // propagating here; callers see it through await, and clear always runs.
        try {
            flight.complete(operation())
        } catch (error: Throwable) {
            flight.completeExceptionally(error)
        } finally {
            clear()
        }
    }

    /**
     * Invalid-argument faults use -32600; invalidState below uses -32000.
     */
    internal fun invalidArgument(code: String, message: String): PluginJsonRpcFault =
        PluginJsonRpcFault(
            rpcCode = -32600,
            stableCode = code,
            message = message,
        )

    internal fun invalidState(code: String, message: String): PluginJsonRpcFault =
        PluginJsonRpcFault(
            rpcCode = -32000,
            stableCode = code,
            message = message,
        )

    /**
     * Matches the initial field values: revision 0 and cursor -1.
     */
    private fun emptySnapshot(): PluginRuntimeNavigationSnapshot =
        PluginRuntimeNavigationSnapshot(
            revision = 0,
            surfaces = emptyList(),
            pageHistory = PluginPageHistorySnapshot(entries = emptyList(), cursor = -1),
            composerSurfaceId = null,
            dialogSurfaceIds = emptyList(),
            closing = false,
        )


    private val historyLoadMutex = Mutex()

    private val surfaceMutationMutex = Mutex()

    private val surfaceExecutionMutexes = mutableMapOf<String, Mutex>()

    private val surfaceExecutionMutexesMutex = Mutex()

    /**
     * One slot in page history, with its own id and the payload to replay when the slot is
     * revisited.
     */
    data class PageHistoryEntry(
        val entryId: String,
        val surfaceId: String,
        val pluginId: String,
        val panelId: String,
        val payload: JsonElement?
    )

    private val pageStackBySurface = mutableMapOf<String, MutableList<PageHistoryEntry>>()

    /** Tracked state of one navigated surface. */
    data class SurfaceRecord(
        val surfaceId: String,
        val ownerSurfaceId: String?,
        val selection: PluginRuntimePanelSelection,
        val presentation: PluginSurfacePresentation,
        val surfaceType: PluginSurfaceType,
        val spec: PluginSurfaceSpec,
        var activation: PluginPanelActivation,
        var header: PluginSurfaceHeaderSnapshot,
        var reloadVersion: Long = 0L,
        var runtimeState: PluginSurfaceRuntimeState = PluginSurfaceRuntimeState.OPENING,
        var failureCode: String? = null,
        var connection: PluginRuntimeSurfaceConnection? = null,
        var observerJob: Job? = null,
        var diagnosticState: SurfaceLifecycleState = SurfaceLifecycleState.CREATED,
        var diagnosticRevision: Long = 0L
    )

    companion object {
        private const val MachineId = "plugin_runtime_navigation"
        private const val SurfaceMachineId = "plugin_surface"
        private const val MachineVersion = 1
        private const val SurfaceMachineVersion = 1
        private const val DialogSurfaceLimit = 3
        private const val PageHistoryLimit = 8
        private const val BeforeLeaveTimeoutMillis = 10_000L

        // The constructor is private, so start is the only way to create a coordinator, and it
        // always runs initialize.
        suspend fun start(request: PluginRuntimeNavigationStartRequest): PluginRuntimeNavigationStartResult =
            PluginRuntimeNavigationCoordinator(request).initialize()
    }
}
