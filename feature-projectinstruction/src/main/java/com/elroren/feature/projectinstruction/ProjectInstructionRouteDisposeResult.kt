/*
 * Returned from a DisposableEffect so the store is closed when the effect leaves composition or
 * restarts.
 */
package com.elroren.feature.projectinstruction

import androidx.compose.runtime.DisposableEffectResult

internal class ProjectInstructionRouteDisposeResult(
    private val store: ProjectInstructionStore,
) : DisposableEffectResult {
    override fun dispose() {
        store.close()
    }
}
