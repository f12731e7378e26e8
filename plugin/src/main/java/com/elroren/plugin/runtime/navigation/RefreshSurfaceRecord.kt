/*
 * Resets an active surface's record to a detached, opening state and announces the reload. It then
 * closes the old connection and starts a new one. Finally it either attaches the new connection or
 * stores the failure code, publishing the outcome.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Closes the current connection of an active surface and starts a fresh one.
 * The reload version is bumped for every run.
 */
internal suspend fun PluginRuntimeNavigationCoordinator.refreshSurfaceRecord(surfaceId: String): Boolean {
    // Returns false, with nothing changed, if the record is missing, inactive or has no
    // connection.
    val record = records[surfaceId] ?: return false
    if (!isActiveLocked(record)) return false
    val connection = record.connection ?: return false

    // The record drops its connection before the close, so it never holds a connection that is
    // closing.
    record.connection = null
    record.observerJob?.cancel()
    record.observerJob = null
    record.runtimeState = PluginSurfaceRuntimeState.OPENING
    record.failureCode = null
    record.header = record.spec.initialHeader
    record.reloadVersion += 1L
    transitionSurfaceLocked(
        record,
        PluginRuntimeNavigationCoordinator.SurfaceLifecycleState.DETACHED,
        "detach_started"
    )
    publishLocked("surface_reload_started")

    // NonCancellable lets the close finish even if the calling coroutine is cancelled mid-reload.
    withContext(NonCancellable) {
        connection.close("SESSION_RELOADED")
    }

    return when (val start = startNewRecordLocked(record)) {
        is PluginRuntimeSurfaceStartResult.Started -> {
            attachConnectionLocked(record, start.connection)
            publishLocked("surface_reload_succeeded")
            true
        }
        is PluginRuntimeSurfaceStartResult.Failed -> {
            record.runtimeState = PluginSurfaceRuntimeState.FAILED
            record.failureCode = start.stableCode
            publishLocked("surface_reload_failed")
            false
        }
    }
}
