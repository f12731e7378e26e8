package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPageHistorySnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Built only through start, so every instance has been through initialize before a caller sees it.
 */
internal class PluginRuntimeNavigationCoordinator private constructor(
    private val options: PluginRuntimeNavigationStartRequest,
) : PluginRuntimeNavigationHandle {
    private val records = linkedMapOf<String, SurfaceRecord>()
    private var rootSurfaceId: String = ""
    private var pageEntries = mutableListOf<PageHistoryEntry>()
    /**
     * -1 means there is no current page; activePageLocked then returns null.
     */
    private var pageCursor = -1
    private var dialogSurfaceIds = mutableListOf<String>()
    private var composerSurfaceId: String? = null
    private val mutableSnapshot = MutableStateFlow(emptySnapshot())
    private val transitionObserver = options.transitionObserver
    private var revision = 0L
    private var currentActionId: String? = null
    private var lifecycleState = NavigationLifecycleState.ACTIVE
    private var observedLifecycleState = lifecycleState

    companion object {
        suspend fun start(request: PluginRuntimeNavigationStartRequest): PluginRuntimeNavigationStartResult =
            PluginRuntimeNavigationCoordinator(request).initialize()
    }

    enum class NavigationLifecycleState(val diagnosticName: String) {
        ACTIVE("active"),
        CLOSING("closing"),
        CLOSED("closed"),
    }

    enum class SurfaceLifecycleState(val diagnosticName: String) {
        CREATED("created"),
        ATTACHING("attaching"),
        VISIBLE("visible"),
        HIDDEN("hidden"),
        DETACHED("detached"),
        DISPOSED("disposed"),
        FAILED("failed"),
    }

    /**
     * getOrNull turns a cursor of -1, or one past the end, into null instead of throwing.
     */
    private fun activePageLocked(): SurfaceRecord? =
        pageEntries.getOrNull(pageCursor)?.surfaceId?.let { records[it] }

    private fun isActiveLocked(record: SurfaceRecord): Boolean =
        when (record.presentation) {
            PluginSurfacePresentation.COMPOSER -> composerSurfaceId == record.surfaceId
            // Only the top of the dialog stack counts as active; dialogs beneath it are hidden.
            PluginSurfacePresentation.DIALOG -> dialogSurfaceIds.lastOrNull() == record.surfaceId
            PluginSurfacePresentation.PAGE -> activePageLocked()?.surfaceId == record.surfaceId
        }

    /**
     * A record is referenced while it fills any slot: the root, the composer, a history entry or
     * the dialog stack.
     */
    private fun isRecordReferencedLocked(record: SurfaceRecord): Boolean =
        record.surfaceId == rootSurfaceId ||
            record.surfaceId == composerSurfaceId ||
            pageEntries.any { it.surfaceId == record.surfaceId } ||
            dialogSurfaceIds.contains(record.surfaceId)

    private fun isRecordInOwnershipTreeLocked(
        root: SurfaceRecord,
        candidate: SurfaceRecord?,
    ): Boolean {
        val seen = linkedSetOf<String>()
        var current = candidate
        // The seen set stops an ownership cycle from looping forever. A null candidate gives
        // false, and the root counts as part of its own tree.
        while (current != null && seen.add(current.surfaceId)) {
            if (current.surfaceId == root.surfaceId) return true
            current = current.ownerSurfaceId?.let { records[it] }
        }
        return false
    }

    private fun publishLocked(event: String) {
        // Visibility is reconciled for every surface before the snapshot is built, so the snapshot
        // and the surface diagnostics agree.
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
        // This is updated only after the diagnostic, so fromState always holds the state from the
        // previous publish.
        observedLifecycleState = toState
    }

    private fun recordDiagnostic(
        event: String,
        outcome: TransitionOutcome,
        fromState: NavigationLifecycleState = lifecycleState,
        toState: NavigationLifecycleState = lifecycleState,
    ) {
        // A throwing observer is ignored, so diagnostics can never abort a navigation change.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machine = "plugin_runtime_navigation",
                    sequence = 1,
                    actionId = currentActionId,
                    fromState = fromState.diagnosticName,
                    event = event,
                    toState = toState.diagnosticName,
                    outcome = outcome,
                    revisionBefore = revision,
                    revisionAfter = revision,
                    epoch = options.target.accountGeneration,
                    metadata = mapOf(
                        "page_count" to pageEntries.size.toString(),
                        "dialog_count" to dialogSurfaceIds.size.toString(),
                        "has_composer" to (composerSurfaceId != null).toString(),
                        "surface_count" to records.size.toString(),
                    ),
                ),
            )
        }
    }

    private fun reconcileSurfaceLifecycleLocked(
        record: SurfaceRecord,
        attachSucceeded: Boolean = false,
    ) {
        // Reconciling never brings back a detached or disposed surface, and it ignores one that
        // has no connection.
        if (record.diagnosticState == SurfaceLifecycleState.DETACHED ||
            record.diagnosticState == SurfaceLifecycleState.DISPOSED ||
            record.connection == null
        ) {
            return
        }
        // A failed runtime overrides visibility, so an active surface that has failed reports
        // FAILED, not VISIBLE.
        val target = when {
            record.runtimeState == PluginSurfaceRuntimeState.FAILED ->
                SurfaceLifecycleState.FAILED
            isActiveLocked(record) -> SurfaceLifecycleState.VISIBLE
            else -> SurfaceLifecycleState.HIDDEN
        }
        // Nothing is recorded when the state is unchanged, so repeated publishes do not add
        // duplicate surface events.
        if (target == record.diagnosticState) return
        // The event names are checked in order. Leaving FAILED is reported as runtime_recovered
        // even when the surface becomes visible.
        val event = when {
            attachSucceeded -> "attach_succeeded"
            target == SurfaceLifecycleState.FAILED -> "runtime_failed"
            record.diagnosticState == SurfaceLifecycleState.FAILED -> "runtime_recovered"
            target == SurfaceLifecycleState.VISIBLE -> "surface_visible"
            else -> "surface_hidden"
        }
        transitionSurfaceLocked(record, target, event)
    }

    private fun disposeSurfaceLifecycleLocked(record: SurfaceRecord) {
        // Disposal always passes through DETACHED. If the surface is already detached, only
        // surface_disposed is recorded.
        if (record.diagnosticState != SurfaceLifecycleState.DETACHED) {
            transitionSurfaceLocked(record, SurfaceLifecycleState.DETACHED, "detach_started")
        }
        transitionSurfaceLocked(record, SurfaceLifecycleState.DISPOSED, "surface_disposed")
    }

    private fun recordSurfaceCleanupFailure(record: SurfaceRecord) {
        recordSurfaceDiagnostic(
            record = record,
            event = "service_cleanup_failed",
            fromState = record.diagnosticState,
            toState = record.diagnosticState,
            outcome = TransitionOutcome.REJECTED_INVALID,
        )
    }

    private fun transitionSurfaceLocked(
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
        // This increments before the observer runs and even when it throws, so revisionBefore
        // carries the new count.
        record.diagnosticRevision += 1
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machine = "plugin_surface",
                    sequence = 1,
                    actionId = currentActionId,
                    fromState = fromState.diagnosticName,
                    event = event,
                    toState = toState.diagnosticName,
                    outcome = outcome,
                    revisionBefore = record.diagnosticRevision,
                    revisionAfter = record.reloadVersion + 1,
                    epoch = options.target.accountGeneration,
                    metadata = mapOf(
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
            owner = "plugin-runtime",
            boundary = "navigation",
            actionType = actionType,
            resourceType = "runtime_surface",
        )
        // With no action execution, the block runs directly. Its token uses the revision the next
        // publish will produce; at revision 4 that is "plugin-navigation-5".
        return options.actionExecution?.executeClassified(descriptor, outcomeOf, block)
            ?: block(ActionToken("plugin-navigation-${revision + 1}"))
    }

    private suspend fun completeFlight(
        flight: CompletableDeferred<Boolean>,
        operation: suspend () -> Boolean,
        clear: suspend () -> Unit,
    ) {
        try {
            // Waiters get either the result or the thrown error, cancellation included. clear runs
            // in both cases.
            flight.complete(operation())
        } catch (error: Throwable) {
            flight.completeExceptionally(error)
        } finally {
            clear()
        }
    }

    /**
     * -32600 is the JSON-RPC 2.0 Invalid Request code.
     */
    private fun invalidArgument(code: String, message: String): PluginJsonRpcFault =
        PluginJsonRpcFault(
            code = -32600,
            failureCode = code,
            failureMessage = message,
        )

    /**
     * -32000 falls in the JSON-RPC 2.0 server-error range.
     */
    private fun invalidState(code: String, message: String): PluginJsonRpcFault =
        PluginJsonRpcFault(
            code = -32000,
            failureCode = code,
            failureMessage = message,
        )

    private fun emptySnapshot(): PluginRuntimeNavigationSnapshot =
        PluginRuntimeNavigationSnapshot(
            revision = 0,
            surfaces = emptyList(),
            history = PluginPageHistorySnapshot(entries = emptyList(), cursor = -1),
            composerSurfaceId = null,
            dialogSurfaceIds = emptyList(),
            logsAvailable = false,
        )
}
