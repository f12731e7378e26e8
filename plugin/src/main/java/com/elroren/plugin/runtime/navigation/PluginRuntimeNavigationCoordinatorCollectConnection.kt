/*
 * Collects a connection's snapshot flow and applies each snapshot's state and failure code to the
 * matching record under the operations lock, then reconciles its lifecycle and publishes.
 */
package com.elroren.plugin.runtime.navigation

import kotlinx.coroutines.sync.withLock

/**
 * 收集连接快照
 *
 * @param connection 连接
 * @param record 协调记录
 */
internal suspend fun PluginRuntimeNavigationCoordinator.collectConnectionSnapshots(
    connection: PluginRuntimeSurfaceConnection,
    record: PluginRuntimeNavigationCoordinator.SurfaceRecord,
) {
    connection.snapshot.collect { snapshot ->
        operations.withLock {
            val currentRecord = records[record.surfaceId] ?: return@withLock
            // Drops snapshots from a connection that the record no longer holds.
            if (currentRecord.connection !== connection) {
                return@withLock
            }
            updateRuntimeStateLocked(currentRecord, snapshot.state)
            currentRecord.failureCode = snapshot.failureCode
            reconcileSurfaceLifecycleLocked(currentRecord)
            publishLocked("surface_runtime_state")
        }
    }
}
