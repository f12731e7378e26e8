/*
 * Closes a composer surface by passing the snapshot's surface id to the UI actions' closeSurface
 * call.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

suspend fun closeComposerSurface(
    actions: PluginRuntimeUiActions,
    snapshot: PluginRuntimeSurfaceSnapshot,
) {
    actions.closeSurface(snapshot.surfaceId)
}
