package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPageHistoryEntrySnapshot
import com.elroren.plugin.runtime.contract.PluginPageHistorySnapshot
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.PluginUiSafeAreaInsets
import com.elroren.plugin.runtime.session.PluginSessionState
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement

internal class PluginRuntimeNavigationCoordinator(
    private val options: PluginRuntimeNavigationStartRequest,
    private val catalog: PluginRuntimePackage,
) : PluginRuntimeNavigationHandle {
    private val operations = Mutex()

    /**
     * The linked map keeps creation order, which is the order surfaces appear in snapshots.
     */
    private val records = linkedMapOf<String, SurfaceRecord>()
    private val retiringSurfaceIds = mutableSetOf<String>()
    private var pageEntries = mutableListOf<PageHistoryEntry>()
    enum class NavigationLifecycleState(val diagnosticName: String) {
        ACTIVE("active"),
        CLOSING("closing"),
        CLOSED("closed"),
    }

    private var pageCursor = -1
    private var composerSurfaceId: String? = null
    private var dialogSurfaceIds = mutableListOf<String>()

    private var lifecycleState = NavigationLifecycleState.ACTIVE

    private var historySequence = 0L
    private var revision = 0L

    private suspend fun retireUnreferencedPagesLocked(deferSurfaceId: String?) {
        // Only pages are retired here. The page matching deferSurfaceId is retired after a yield,
        // and every other unreferenced page is closed immediately.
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
        // NonCancellable lets close run to completion even after the caller is cancelled. A
        // failure from close is caught and reported as false rather than rethrown.
        withContext(NonCancellable) {
            runCatching {
                services.close()
            }.onFailure {
                cleanupCompleted = false
            }
        }
        return cleanupCompleted
    }

    private fun buildSnapshotLocked(): PluginRuntimeNavigationSnapshot {
        val currentPageSurfaceId = pageEntries.getOrNull(pageCursor)?.surfaceId
        val currentDialogSurfaceId = dialogSurfaceIds.lastOrNull()
        // Retiring records are left out of surfaces but still count in history, composer and
        // dialog ids until they are closed.
        val visibleRecords = records.values.filter { it.surfaceId !in retiringSurfaceIds }
        val surfaces = visibleRecords.map { record ->
            PluginRuntimeSurfaceSnapshot(
                surfaceId = record.surfaceId,
                ownerSurfaceId = record.ownerSurfaceId,
                isCurrentPage = when (record.presentation) {
                    PluginSurfacePresentation.PAGE -> record.surfaceId == currentPageSurfaceId
                    /**
                     * Only the last dialog id, the top of the stack, is current.
                     */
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
                    pageSurfaceId = it.surfaceId,
                    pluginId = it.pluginId,
                    panelId = it.panelId,
                    activationPayload = it.payload,
                )
            },
            currentIndex = pageCursor,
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

    private fun attachConnectionLocked(
        record: SurfaceRecord,
        connection: PluginRuntimeSurfaceConnection,
    ) {
        record.connection = connection
        // The current state is copied before the observer starts, so the record never lags the
        // connection's starting state.
        updateRuntimeStateLocked(record, connection.snapshot.value.state)
        reconcileSurfaceLifecycleLocked(record, attachSucceeded = true)
        record.observerJob = options.scope.launch {
            observeConnection(connection, record)
        }
    }

    /**
     * Breadth-first walk over records owned by the root, directly or through other records. The
     * tree counts as referenced if any member is. The visited set keeps an ownership cycle from
     * looping forever.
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
        val displayMode = when {
            // A PIP host stays in PIP for every presentation. Otherwise pages are fullscreen and
            // everything else is inline. Only the chosen mode is offered as supported.
            options.hostContext.displayMode == PluginUiDisplayMode.PIP -> {
                PluginUiDisplayMode.PIP
            }

            presentation == PluginSurfacePresentation.PAGE -> {
                PluginUiDisplayMode.FULLSCREEN
            }

            else -> PluginUiDisplayMode.INLINE
        }
        return options.hostContext.copy(
            displayMode = displayMode,
            supportedDisplayModes = setOf(displayMode),
            safeAreaInsets = if (displayMode == PluginUiDisplayMode.FULLSCREEN) {
                options.hostContext.safeAreaInsets
            } else {
                // Host insets apply only in fullscreen. In other modes they are zeroed.
                PluginUiSafeAreaInsets(0.0, 0.0, 0.0, 0.0)
            },
        )
    }

    private fun updateRuntimeStateLocked(
        record: SurfaceRecord,
        state: PluginSessionState,
    ) {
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
        // A surface already waiting to retire is not scheduled twice. While its id is in this set,
        // snapshots hide it and calls from it are rejected.
        if (!retiringSurfaceIds.add(record.surfaceId)) return
        options.scope.launch {
            // Yielding lets the current locked operation finish first. Under the lock again the
            // tree is checked anew, because it may have been referenced again or closed in the
            // meantime.
            yield()
            operations.withLock {
                val current = records[record.surfaceId]
                if (
                    current != null &&
                    !isRecordTreeReferencedLocked(current)
                ) {
                    closeRecordTreeLocked(current)
                }
                // The id is cleared and a snapshot published even when the tree was kept, so a
                // still-referenced surface becomes visible again.
                retiringSurfaceIds.remove(record.surfaceId)
                publishLocked("surface_retired")
            }
        }
    }

    private fun activateLocked(
        record: SurfaceRecord,
        action: PluginNavigationAction,
        payload: JsonElement,
        dispatch: Boolean,
    ) {
        val newActivation = PluginPanelActivation(
            action = action,
            payload = payload,
        )
        // The activation is stored even when it is not dispatched. Dispatch runs in a separate
        // coroutine, after this locked call returns.
        record.activation = newActivation
        if (!dispatch) return
        options.scope.launch {
            dispatchActivation(record, newActivation)
        }
    }

    private fun createHistoryEntryLocked(
        record: SurfaceRecord,
        payload: JsonElement,
    ): PageHistoryEntry {
        // The counter is incremented first, so the first entry id is "plugin-history-1". Ids never
        // repeat within one coordinator.
        historySequence += 1
        return PageHistoryEntry(
            entryId = "plugin-history-$historySequence",
            surfaceId = record.surfaceId,
            pluginId = catalog.identity.pluginId,
            panelId = record.selection.panel.id,
            payload = payload,
        )
    }

    private fun requireCallingSurfaceLocked(
        surfaceId: String,
        method: String,
    ): SurfaceRecord {
        val record = records[surfaceId]
        // A record with no connection yet is treated as closed, the same as a missing or retiring
        // one.
        if (record == null || surfaceId in retiringSurfaceIds || record.connection == null) {
            throw PluginJsonRpcFault(
                code = -32000,
                name = "SURFACE_CLOSED",
                message = "Calling Plugin Surface is no longer active for $method",
            )
        }
        return record
    }

    private fun assertActiveLocked(method: String) {
        if (lifecycleState != NavigationLifecycleState.ACTIVE) {
            throw PluginJsonRpcFault(
                code = -32000,
                name = "SESSION_CLOSING",
                message = "Plugin Runtime Session is closing for $method",
            )
        }
    }

}
