/*
 * Opens a dialog for a calling surface: after the active and caller checks, it caps open dialogs,
 * finds the panel within this plugin, starts a dialog record under the root surface with a RESET
 * activation carrying the payload, tracks its id and publishes dialog_opened.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginDialogOpenRequest
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceType

internal suspend fun PluginRuntimeNavigationCoordinator.openDialogFromSurface(
    surfaceId: String,
    request: PluginDialogOpenRequest,
) {
    assertActiveLocked("coze/dialog/open")
    requireCallingSurfaceLocked(surfaceId, "coze/dialog/open")
    // With three dialog ids already tracked the request fails before any record is created.
    if (dialogSurfaceIds.size >= 3) {
        throw invalidState(
            "DIALOG_LIMIT",
            "Too many active Plugin Dialogs",
        )
    }
    // The plugin id comes from the catalog, not the request.
    val selection =
        requireTargetSelection(catalog.identity.pluginId, request.panelId, "coze/dialog/open")
    val record = createAndStartRecordLocked(
        selection,
        PluginSurfacePresentation.DIALOG,
        rootSurfaceId,
        PluginPanelActivation(PluginNavigationAction.RESET, request.payload),
        PluginSurfaceType.DIALOG,
    )
    // Not reached if record creation throws, so the count stays unchanged.
    dialogSurfaceIds += record.surfaceId
    publishLocked("dialog_opened")
}
