/*
 * Tears down the requested surface under the action token's lock. The root goes through
 * singleFlightClose and closeRootLocked, while any other known surface has its presentation closed
 * and the change published.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.ui.architecture.diagnostics.ActionToken

suspend fun PluginRuntimeNavigationCoordinator.requestTeardownFromBlock(
    surfaceId: String,
    token: ActionToken,
) {
    if (surfaceId == rootSurfaceId) {
        singleFlightClose {
            withActionLocked(token.actionId) {
                closeRootLocked(true, true)
            }
        }
        return
    }
    withActionLocked(token.actionId) {
        // An unknown surface id ends the action without publishing.
        val record = records[surfaceId] ?: return@withActionLocked null
        closePresentationLocked(record)
        publishLocked("panel_requested_teardown")
    }
}
