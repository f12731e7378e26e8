/*
 * Forwards a sheet header action to the runtime as two ids, the sheet surface's id and the
 * action's id, suspending until dispatchHeaderAction returns.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun dispatchSheetHeaderAction(
    actions: PluginRuntimeUiActions,
    sheetSurface: PluginRuntimeSurfaceSnapshot,
    action: PluginPanelHeaderAction,
) {
    actions.dispatchHeaderAction(
        surfaceId = sheetSurface.surfaceId,
        actionId = action.id,
    )
}
