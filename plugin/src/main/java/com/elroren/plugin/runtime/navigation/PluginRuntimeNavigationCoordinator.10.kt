package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfaceHeaderSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.plugin.runtime.contract.PluginSurfaceSpec
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Coordinates surface navigation and per-surface page history. It publishes state through snapshot
 * and routes queued commands through a single processor.
 */
class PluginRuntimeNavigationCoordinator internal constructor(
    private val timeoutMs: Long,
    private val transport: PluginRuntimeTransport,
    private val scope: CoroutineScope,
    private val ensureRuntimeLoaded: suspend () -> Unit,
    private val snapshotStore: PluginRuntimeSnapshotStore,
    private val emitRuntimeEvent: (String, Map<String, String?>) -> Unit,
    private val currentPanelSelection: () -> PluginRuntimePanelSelection?,
    private val extractInstanceResourceId: (JsonElement?) -> String?,
    private val extractNavigationEntryId: (JsonElement?) -> String?,
    private val extractSurfaceId: (JsonElement?) -> String?,
    private val extractErrorCode: (JsonElement?) -> String?,
    private val extractErrorMessage: (JsonElement?) -> String? = { payload ->
        payload?.jsonObject?.get("message")?.jsonPrimitive?.contentOrNull
    }
) : PluginRuntimeNavigationHandle {
    // Starts as a default snapshot until navigation updates it.
    private val navigationSnapshot = MutableStateFlow(PluginRuntimeNavigationSnapshot())
    /** The current navigation snapshot. */
    val snapshot: StateFlow<PluginRuntimeNavigationSnapshot> = navigationSnapshot
    private val historyLoadMutex = Mutex()
    private val surfaceMutationMutex = Mutex()
    // Holds one mutex per surface id. The map itself is a plain mutable map, so it is read and
    // updated only under surfaceExecutionMutexesMutex.
    private val surfaceExecutionMutexes = mutableMapOf<String, Mutex>()
    private val surfaceExecutionMutexesMutex = Mutex()

    data class PageHistoryEntry(
        val entryId: String,
        val surfaceId: String,
        val pluginId: String,
        val panelId: String,
        val payload: JsonElement?
    )

    private val pageStackBySurface = mutableMapOf<String, MutableList<PageHistoryEntry>>()
    // The extra buffer lets tryEmit succeed without suspending until it fills. After that, tryEmit
    // returns false and emit suspends, because overflow is left at SUSPEND.
    private val flowDispatcher = MutableSharedFlow<PluginRuntimeCommand>(
        extraBufferCapacity = PLUGIN_RUNTIME_COMMAND_BUFFER_CAPACITY
    )
    private val navigationCommandProcessor = FlowCommandProcessor(
        scope = scope,
        extraBufferCapacity = 0
    ) { command ->
        processQueuedCommandBase(command)
    }

    init {
        scope.launch {
            // The collector runs until the scope is cancelled and forwards commands one at a time
            // in emission order. The shared flow has no replay, so commands emitted before this
            // collector subscribes are dropped.
            flowDispatcher.collect { command ->
                navigationCommandProcessor.enqueue(command)
            }
        }
    }

    /** Lifecycle stage of a surface, with the name used in diagnostics. */
    enum class SurfaceLifecycleState(val diagnosticName: String) {
        CREATED("created"),
        ATTACHING("attaching"),
        VISIBLE("visible"),
        HIDDEN("hidden"),
        DETACHED("detached"),
        DISPOSED("disposed"),
        FAILED("failed")
    }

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

    // Exhaustive mapping: adding a runtime state fails compilation until it is mapped here.
    // RECOVERING is reported as ATTACHING and OPENING as CREATED.
    private fun PluginSurfaceRuntimeState.toLifecycleState(): SurfaceLifecycleState {
        return when (this) {
            PluginSurfaceRuntimeState.OPENING -> SurfaceLifecycleState.CREATED
            PluginSurfaceRuntimeState.READY -> SurfaceLifecycleState.VISIBLE
            PluginSurfaceRuntimeState.HIDDEN -> SurfaceLifecycleState.HIDDEN
            PluginSurfaceRuntimeState.RECOVERING -> SurfaceLifecycleState.ATTACHING
            PluginSurfaceRuntimeState.CLOSED -> SurfaceLifecycleState.DISPOSED
            PluginSurfaceRuntimeState.FAILED -> SurfaceLifecycleState.FAILED
        }
    }

}
