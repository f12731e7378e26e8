package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelHeaderPatch
import com.elroren.plugin.runtime.service.PluginUiHostContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PluginRuntimeNavigationCoordinator : PluginRuntimeNavigationHandle {
    private var backFlight: CompletableDeferred<Boolean>? = null
    private var closeFlight: CompletableDeferred<Boolean>? = null
    private var currentActionId: String? = null
    internal val operations = Mutex()
    private val backFlightMutex = Mutex()
    private val closeFlightMutex = Mutex()
    internal val records = LinkedHashMap<String, SurfaceRecord>()

    private suspend fun setHeaderFrom(
        surfaceId: String,
        patch: PluginPanelHeaderPatch,
    ) {
        operations.withLock {
            val record = requireCallingSurfaceLocked(surfaceId, "coze/panel/set-header")
            record.header =
                record.header.copy(
                    visible = patch.visible ?: record.header.visible,
                    title =
                        when {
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
        // Ownership is decided under the mutex, so exactly one caller per flight runs the
        // operation; it runs outside the lock, so later callers can still join and await.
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
        if (isOwner) {
            completeFlight(flight, operation) {
                backFlightMutex.withLock {
                    // Clear the slot only if it still holds this flight, so this cleanup never
                    // drops a newer flight started after it.
                    if (backFlight === flight) {
                        backFlight = null
                    }
                }
            }
        }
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
        if (isOwner) {
            completeFlight(flight, operation) {
                closeFlightMutex.withLock {
                    // Clear only if the slot still holds this flight, so a newer flight is never
                    // dropped.
                    if (closeFlight === flight) {
                        closeFlight = null
                    }
                }
            }
        }
        return flight.await()
    }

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
        // Unknown or inactive surfaces are ignored silently; the connection is called only after
        // operations is released.
        val connection =
            operations.withLock {
                records[surfaceId]
                    ?.takeIf { isActiveLocked(it) }
                    ?.connection
            } ?: return
        connection.updateHostContext(hostContext)
    }
}
