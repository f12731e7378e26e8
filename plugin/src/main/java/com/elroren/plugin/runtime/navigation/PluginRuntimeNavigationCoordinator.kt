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

class PluginRuntimeNavigationCoordinator private constructor(
    private val options: PluginRuntimeNavigationStartRequest
) : PluginRuntimeNavigationHandle {
    enum class NavigationLifecycleState(
        val diagnosticName: String
    ) {
        ACTIVE("active"),
        CLOSING("closing"),
        CLOSED("closed")
    }

    companion object {
        private const val MachineId = "plugin_runtime_navigation"
        private const val SurfaceMachineId = "plugin_surface"
        private const val MachineVersion = 1
        private const val SurfaceMachineVersion = 1
        private const val DialogSurfaceLimit = 3
        private const val PageHistoryLimit = 8
        private const val BeforeLeaveTimeoutMillis = 10_000L

        /**
         * The constructor is private, so every coordinator comes from here, and an invalid start
         * is returned as Failed rather than thrown.
         */
        suspend fun start(request: PluginRuntimeNavigationStartRequest): PluginRuntimeNavigationStartResult =
            PluginRuntimeNavigationCoordinator(request).initialize()
    }

    internal val operations = Mutex()
    private val backFlightMutex = Mutex()
    private val closeFlightMutex = Mutex()
    internal val catalog = options.initialSelection.packageValue
    private val transitionObserver: TransitionObserver = options.transitionObserver
    /**
     * A linked map keeps records in creation order.
     */
    internal val records = linkedMapOf<String, SurfaceRecord>()
    private val retiringSurfaceIds = mutableSetOf<String>()
    private val mutableSnapshot = MutableStateFlow(emptySnapshot())
    override val snapshot: StateFlow<PluginRuntimeNavigationSnapshot> = mutableSnapshot.asStateFlow()
    private var lifecycleState = NavigationLifecycleState.ACTIVE
    private var observedLifecycleState = NavigationLifecycleState.ACTIVE
    private var backFlight: CompletableDeferred<Boolean>? = null
    private var closeFlight: CompletableDeferred<Boolean>? = null

    internal var rootSurfaceId = ""
    internal var dialogSurfaceIds = mutableListOf<String>()
    private var pageEntries = mutableListOf<PageHistoryEntry>()
    private var pageCursor = -1
    private var composerSurfaceId: String? = null
    private var currentActionId: String? = null
    private var revision = 0L
    private var historySequence = 0L
    private var surfaceSequence = 0L

    // Fault reported when the panel refuses to be left during a navigate request.
    private fun blockedByPanel(): PluginJsonRpcFault {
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
        // -32000 lies in the JSON-RPC server error range; the fault is marked not retryable
        // because the panel itself refused.
        return PluginJsonRpcFault(-32000, "BLOCKED_BY_PANEL", "Panel blocked leaving", data = data)
    }

    override suspend fun dispatchRootActivation(activation: PluginPanelActivation): Boolean =
        tracked("root_activation", ::booleanActionOutcome) { token ->
            withActionLocked(token.actionId) { rootActivationAction(activation) }
        }

    override suspend fun requestBeforeLeave(action: PluginBeforeLeaveAction): Boolean =
        tracked("before_leave", ::booleanActionOutcome) { token ->
            withActionLocked(token.actionId) { beforeLeaveAction(action) }
        }

    private suspend fun initialize(): PluginRuntimeNavigationStartResult {
        val selection = options.initialSelection
        // An unrunnable selection fails before any record exists, so there is nothing to roll
        // back.
        if (!isCatalogSelectionRunnable(selection)) {
            return PluginRuntimeNavigationStartResult.Failed("INVALID_INITIAL_PANEL")
        }
        // Every placement other than COMPOSER opens as a page.
        val presentation = when (selection.panel.placement) {
            PluginPanelPlacement.COMPOSER -> PluginSurfacePresentation.COMPOSER
            else -> PluginSurfacePresentation.PAGE
        }
        // The whole start runs under operations, so no other operation sees a root record that is
        // not yet connected.
        operations.withLock {
            val record = createRecordLocked(
                selection = selection,
                presentation = presentation,
                ownerSurfaceId = null,
                activation = options.initialActivation,
                surfaceType = initialSurfaceType(selection)
            )
            rootSurfaceId = record.surfaceId
            // Published after rootSurfaceId is set, so observers see the starting root before the
            // connection result.
            publishLocked("session_starting")
            // On failure every step done so far is undone: the lifecycle is disposed, the record
            // dropped and the root cleared, so no half-started surface stays in records or the
            // snapshot.
            return when (val started = startConnectionLocked(record)) {
                is PluginRuntimeSurfaceStartResult.Failed -> {
                    disposeSurfaceLifecycleLocked(record)
                    records.remove(record.surfaceId)
                    rootSurfaceId = ""
                    publishLocked("session_start_failed")
                    PluginRuntimeNavigationStartResult.Failed(started.stableCode)
                }

                is PluginRuntimeSurfaceStartResult.Started -> {
                    attachConnectionLocked(record, started.connection)
                    if (presentation == PluginSurfacePresentation.COMPOSER) {
                        composerSurfaceId = record.surfaceId
                    } else {
                        // Only page surfaces enter page history; the first entry sits at cursor 0,
                        // while a composer root leaves the cursor at -1.
                        pageEntries.add(createHistoryEntryLocked(record, options.initialActivation.payload))
                        pageCursor = 0
                    }
                    publishLocked("session_started")
                    PluginRuntimeNavigationStartResult.Started(this)
                }
            }
        }
    }

    private suspend fun setHeaderActionsFrom(surfaceId: String, actions: List<PluginPanelHeaderAction>) { operations.withLock {
            // Only the calling surface's own record may change its header.
            val record = requireCallingSurfaceLocked(surfaceId, "coze/panel/set-header-actions")
            // toList stores a copy, so later changes to the caller's list do not alter the header.
            record.header = record.header.copy(actions = actions.toList())
            publishLocked("header_actions_updated")
        }
    }
}
