/*
 * Reads the id from a header action object and sends it with the snapshot's surface id, reaching
 * the same dispatch call as PluginRuntimeDispatchActionId.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeDispatchHeaderAction(
    actions: PluginRuntimeUiActions,
    surface: PluginRuntimeSurfaceSnapshot,
    action: PluginPanelHeaderAction,
) = actions.dispatchHeaderAction(surface.surfaceId, action.id)
