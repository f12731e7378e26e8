/*
 * Opens a panel for a calling surface, picking the path by the target panel's placement; the
 * target plugin comes from the request. Message panels are rejected, composer panels open through
 * openComposerLocked with the caller's record, and default or dialog placements open as pages.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelOpenRequest

internal suspend fun PluginRuntimeNavigationCoordinator.openPanelFromSurface(
    surfaceId: String,
    request: PluginPanelOpenRequest,
) {
    assertActiveLocked("coze/panel/open")
    val record = requireCallingSurfaceLocked(surfaceId, "coze/panel/open")
    val selection = requireTargetSelection(
        request.target.pluginId,
        request.target.panelId,
        "coze/panel/open",
    )
    when (selection.panel.placement) {
        com.elroren.domain.plugin.runtime.PluginPanelPlacement.MESSAGE ->
            throw invalidArgument(
                "MESSAGE_SURFACE_HOST_ONLY",
                "Message Panels can only be opened by the Host",
            )
        com.elroren.domain.plugin.runtime.PluginPanelPlacement.COMPOSER -> {
            // History applies only to page openings, so a non-null history on a composer panel is
            // an error, not ignored.
            if (request.history != null) {
                throw invalidArgument(
                    "INVALID_PANEL_HISTORY",
                    "Panel history is only supported for Page Panels",
                )
            }
            openComposerLocked(selection, request.payload, record)
        }
        // Dialog-placed panels still open as pages here; a missing history mode becomes PUSH.
        com.elroren.domain.plugin.runtime.PluginPanelPlacement.DEFAULT,
        com.elroren.domain.plugin.runtime.PluginPanelPlacement.DIALOG,
        ->
            openPageLocked(selection, request.payload, request.history ?: PluginPanelHistoryMode.PUSH)
    }
}
