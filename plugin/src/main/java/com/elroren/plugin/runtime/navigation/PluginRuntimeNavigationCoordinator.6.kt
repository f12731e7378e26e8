package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginSurfaceHeaderSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceSpec
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import java.util.concurrent.CancellationException

class PluginRuntimeNavigationCoordinator(
    internal val catalog: PluginRuntimePackage,
) : PluginRuntimeNavigationHandle {
    /**
     * Insertion order keeps records in creation order.
     */
    internal val records = linkedMapOf<String, SurfaceRecord>()
    private var surfaceSequence = 0L
    enum class SurfaceLifecycleState(val diagnosticName: String) {
        CREATED("created"), ATTACHING("attaching"), VISIBLE("visible"), HIDDEN("hidden"),
        DETACHED("detached"), DISPOSED("disposed"), FAILED("failed")
    }
    internal suspend fun createAndStartRecordLocked(
        selection: PluginRuntimePanelSelection,
        presentation: PluginSurfacePresentation,
        ownerSurfaceId: String,
        activation: PluginPanelActivation,
        surfaceType: PluginSurfaceType,
    ): SurfaceRecord {
        val record = createRecordLocked(selection, presentation, ownerSurfaceId, activation, surfaceType)
        // Records that fail to start are disposed and unregistered before the fault is thrown, so
        // `records` never keeps a surface without a connection. The start's stable code goes
        // through `toSafeStableCode` before it reaches the client.
        when (val result = startNewRecordLocked(record)) {
            is PluginRuntimeSurfaceStartResult.Started -> {
                attachConnectionLocked(record, result.connection)
                return record
            }
            is PluginRuntimeSurfaceStartResult.Failed -> {
                disposeSurfaceLifecycleLocked(record)
                records.remove(record.surfaceId)
                throw PluginJsonRpcFault(
                    code = -32603,
                    errorCode = toSafeStableCode(result.stableCode),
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
        val catalogPanel = catalog.content.panels.singleOrNull { it.id == selection.panel.id }
        return catalogPanel == selection.panel && selection.panel.isRunnable()
    }

    internal fun requireTargetSelection(
        requestedPluginId: String?,
        panelId: String?,
        method: String,
    ): PluginRuntimePanelSelection {
        // A null plugin id means this catalog's own plugin. Any other id is rejected as
        // cross-plugin.
        val effectivePluginId = requestedPluginId ?: catalog.identity.pluginId
        if (effectivePluginId != catalog.identity.pluginId) {
            throw PluginJsonRpcFault(
                code = -32000,
                errorCode = "CROSS_PLUGIN_TARGET",
                message = "Cross-plugin Panel targets are not allowed",
            )
        }
        // `singleOrNull` gives PANEL_NOT_FOUND both for a null or unknown `panelId` and for a
        // catalog that lists the same id twice.
        val panel = catalog.content.panels.singleOrNull { it.id == panelId }
            ?: throw PluginJsonRpcFault(
                code = -32600,
                errorCode = "PANEL_NOT_FOUND",
                message = "Panel is not exported by the active Plugin",
            )
        if (!panel.isRunnable()) {
            throw PluginJsonRpcFault(
                code = -32600,
                errorCode = "PANEL_NOT_RUNNABLE",
                message = "Panel is not runnable",
            )
        }
        val selection = PluginRuntimePanelSelection(catalog, panel)
        // A blank method name fails with IllegalStateException, not a JSON-RPC fault.
        check(method.isNotBlank())
        return selection
    }

    private fun createRecordLocked(
        selection: PluginRuntimePanelSelection,
        presentation: PluginSurfacePresentation,
        ownerSurfaceId: String,
        activation: PluginPanelActivation,
        surfaceType: PluginSurfaceType,
    ): SurfaceRecord {
        // A selection built elsewhere or pointing at a stale panel is a programming error, so it
        // throws IllegalStateException.
        check(isCatalogSelectionRunnable(selection)) { "Plugin selection is not in the frozen catalog" }
        val panel = selection.panel
        // The one snapshot serves both as the spec header and as the starting `currentHeader`.
        val headerSnapshot = PluginSurfaceHeaderSnapshot(
            panel.header.visible,
            panel.header.title,
            panel.header.actions.map { action -> PluginPanelHeaderAction(action.id, action.label, action.icon) },
        )
        // The counter is pre-incremented, so ids start at "plugin-surface-1". Numbers used by
        // removed records are never reused.
        return SurfaceRecord(
            surfaceId = "plugin-surface-${++surfaceSequence}",
            ownerSurfaceId = ownerSurfaceId,
            selection = selection,
            presentation = presentation,
            surfaceType = surfaceType,
            spec = PluginSurfaceSpec(
                pluginId = catalog.identity.pluginId,
                panelId = panel.id,
                label = panel.label,
                presentation = presentation,
                header = headerSnapshot,
                pluginName = selection.packageValue.presentation.label,
                pluginDescription = selection.packageValue.presentation.description,
                pluginAvatarUrl = selection.packageValue.presentation.avatarUrl,
            ),
            activation = activation,
            currentHeader = headerSnapshot,
        ).also { record ->
            records[record.surfaceId] = record
            transitionSurfaceLocked(record, SurfaceLifecycleState.CREATED, "surface_created")
        }
    }

    /**
     * Only cancellation is caught here. The half-built record is disposed and removed, then the
     * exception is rethrown so cancellation still propagates. Any other exception passes through
     * untouched.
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

}
