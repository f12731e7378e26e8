/*
 * Dispatches a header action given by a raw id string, paired with the snapshot's surface id.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeDispatchActionId(
    actions: PluginRuntimeUiActions,
    surface: PluginRuntimeSurfaceSnapshot,
    actionId: String,
) = actions.dispatchHeaderAction(surface.surfaceId, actionId)
