/*
 * Forwards a header action id for a composer surface to the UI actions, keyed by the snapshot's
 * surface id.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

suspend fun dispatchComposerSurfaceHeaderAction(
    actions: PluginRuntimeUiActions,
    snapshot: PluginRuntimeSurfaceSnapshot,
    actionId: String,
) {
    actions.dispatchHeaderAction(
        snapshot.surfaceId,
        actionId,
    )
}
