/*
 * Refreshes a surface snapshot through the UI actions, passing only its surface id.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

suspend fun PluginRuntimeUiActions.refreshPluginSurface(
    surface: PluginRuntimeSurfaceSnapshot,
) {
    refreshSurface(surface.surfaceId)
}
