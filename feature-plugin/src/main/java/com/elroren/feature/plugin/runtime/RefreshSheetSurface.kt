/*
 * Asks the runtime to refresh the sheet, identified only by its surface id, suspending until done.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun refreshSheetSurface(
    actions: PluginRuntimeUiActions,
    sheetSurface: PluginRuntimeSurfaceSnapshot,
) {
    actions.refreshSurface(sheetSurface.surfaceId)
}
