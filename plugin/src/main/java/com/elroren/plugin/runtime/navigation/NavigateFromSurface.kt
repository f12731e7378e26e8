/*
 * Once assertActiveLocked and requireCallingSurfaceLocked pass for the coze/panel/navigate
 * operation, hands the page move in the given direction to navigatePageLocked and returns its
 * result.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelNavigateResult
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection

internal suspend fun PluginRuntimeNavigationCoordinator.navigateFromSurface(
    surfaceId: String,
    direction: PluginPanelNavigationDirection,
): PluginPanelNavigateResult {
    assertActiveLocked("coze/panel/navigate")
    requireCallingSurfaceLocked(surfaceId, "coze/panel/navigate")
    return navigatePageLocked(direction, true)
}
