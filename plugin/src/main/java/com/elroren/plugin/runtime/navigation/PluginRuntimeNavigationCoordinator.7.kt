package com.elroren.plugin.runtime.navigation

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
import com.elroren.plugin.runtime.service.PluginRuntimeViewContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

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
    private val options: PluginRuntimeNavigationStartRequest,
) : PluginRuntimeNavigationHandle {
    internal val records = linkedMapOf<String, SurfaceRecord>()
    private val retiringSurfaceIds = mutableSetOf<String>()

    /**
     * A failed start always leaves the record FAILED and a cancelled one DETACHED. Only a
     * successful start returns with the surface still attaching.
     */
    private suspend fun startConnectionLocked(record: SurfaceRecord): PluginRuntimeSurfaceStartResult {
        transitionSurfaceLocked(record, SurfaceLifecycleState.ATTACHING, "attach_started")
        val runtimeContext = PluginRuntimeContext(
            baseContext = options.launchContext,
            viewContext = PluginRuntimeViewContext(
                panelId = record.selection.panel.id,
                surfaceId = record.activation,
            ),
        )
        val initialServices = try {
            options.servicesFactory.create(
                selection = record.selection,
                context = runtimeContext,
            )
        } catch (error: CancellationException) {
            // The factory threw before any services existed, so there is nothing to release. The
            // surface is detached rather than marked failed.
            transitionSurfaceLocked(
                record,
                toState = SurfaceLifecycleState.DETACHED,
                event = "attach_cancelled",
            )
            throw error
        } catch (error: Exception) {
            record.failureCode = "SURFACE_SERVICES_FAILED"
            transitionSurfaceLocked(record, SurfaceLifecycleState.FAILED, "attach_failed")
            return PluginRuntimeSurfaceStartResult.Failed(
                stableCode = record.failureCode ?: "",
            )
        }
        // Ports from the factory are replaced with ones that route back through this coordinator.
        // Each lambda reads record.surfaceId when called, not when built.
        val services = initialServices.copy(
            contextProvider = { runtimeContext },
            referenceOwner = PluginReferenceOwner(
                pluginId = record.selection.packageValue.identity.pluginId,
                surfaceId = record.selection.panel.id,
                title = record.selection.packageValue.presentation.label,
            ),
            panelPort = PluginPanelPort(
                openPort = PluginPanelOpenPort { request ->
                    openPanelFrom(record.surfaceId, request)
                },
                navigatePort = PluginPanelNavigatePort { direction ->
                    navigateFrom(record.surfaceId, direction)
                },
            ),
            headerPort = PluginPanelHeaderPort(
                patchPort = PluginPanelHeaderPatchPort { patch ->
                    setHeaderFrom(record.surfaceId, patch)
                },
                actionsPort = PluginPanelHeaderActionsPort { actions ->
                    setHeaderActionsFrom(record.surfaceId, actions)
                },
            ),
            dialogOpenPort = PluginDialogOpenPort { request ->
                openDialogFrom(record.surfaceId, request)
            },
            teardownRequestPort = PluginTeardownRequestPort {
                requestTeardownFrom(record.surfaceId)
            },
            surfaceBound = true,
        )
        val startResult = try {
            options.connectionStarter.start(
                PluginRuntimeSurfaceConnectionRequest(
                    selection = record.selection,
                    tunnelClientOptions = options.target,
                    surfaceType = record.surfaceType,
                    runtimeServices = services,
                    initialContext = initialHostContext(record.presentation),
                    capabilityPolicy = options.capabilityPolicy,
                ),
            )
        } catch (error: CancellationException) {
            // Cancellation sets no failure code. Services are still released, and the exception is
            // rethrown so cancellation propagates.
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
            // Reports the services as released even if releasing failed. Such a failure is
            // recorded on the record instead.
            return PluginRuntimeSurfaceStartResult.Failed(
                stableCode = record.failureCode ?: "",
                servicesReleased = true,
            )
        }
        if (startResult is PluginRuntimeSurfaceStartResult.Failed) {
            record.failureCode = startResult.stableCode
            // Release here only when the starter says it did not already, so services are never
            // released twice.
            if (!startResult.servicesReleased) {
                val released = releaseUnownedServices(services)
                if (!released) recordSurfaceCleanupFailure(record)
            }
            transitionSurfaceLocked(record, SurfaceLifecycleState.FAILED, "attach_failed")
            // After this branch the services are released either way, so the caller must not
            // release them again.
            return startResult.copy(servicesReleased = true)
        }
        return startResult
    }

    private suspend fun closeRecordTreeLocked(record: SurfaceRecord) {
        // Bail out if this record was already removed or its id now maps to a different record, so
        // recursion and repeated closes never dispose a surface twice or remove a newer one.
        if (records[record.surfaceId] !== record) return
        // Children close before their owner, newest first, since the linked map keeps insertion
        // order. filter returns a separate list, so removing children during the loop cannot
        // disturb it.
        records.values
            .filter { it.ownerSurfaceId == record.surfaceId }
            .reversed()
            .forEach { child -> closeRecordTreeLocked(child) }
        transitionSurfaceLocked(record, SurfaceLifecycleState.DETACHED, "detach_started")
        record.observerJob?.cancel()
        record.observerJob = null
        val connection = record.connection
        // The field is cleared before closing, so a re-entrant close of this record finds no
        // connection to close again.
        record.connection = null
        connection?.let {
            // Closing must finish even when the caller's coroutine is already cancelled, or the
            // connection would stay open.
            withContext(NonCancellable) {
                it.close()
            }
        }
        transitionSurfaceLocked(record, SurfaceLifecycleState.DISPOSED, "surface_disposed")
        records.remove(record.surfaceId)
        retiringSurfaceIds.remove(record.surfaceId)
    }

    /**
     * diagnosticName is the lowercase label used for diagnostics, separate from the enum constant
     * name.
     */
    enum class SurfaceLifecycleState(val diagnosticName: String) {
        CREATED("created"),
        ATTACHING("attaching"),
        VISIBLE("visible"),
        HIDDEN("hidden"),
        DETACHED("detached"),
        DISPOSED("disposed"),
        FAILED("failed"),
    }
}
