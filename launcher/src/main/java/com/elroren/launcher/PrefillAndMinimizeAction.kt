/*
 * Prefills the active draft repair and minimizes the session only when the prefill returns true.
 */
package com.elroren.launcher

internal class PrefillAndMinimizeAction(private val host: CozeProductionPluginSessionHost) {
    suspend fun run() {
        if (host.prefillActiveDraftRepair()) {
            host.minimize()
        }
    }
}
