/*
 * Closes the purchase coordinator when Compose disposes the owning DisposableEffect, such as on
 * leaving composition.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult

class TeamSeatPurchaseDisposable(
    private val coordinator: TeamSeatPurchaseCoordinator,
) : DisposableEffectResult {
    override fun dispose() {
        coordinator.close()
    }
}
