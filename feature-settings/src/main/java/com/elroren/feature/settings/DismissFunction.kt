/*
 * Exposes the coordinator's dismiss call as a no-argument function value.
 */
package com.elroren.feature.settings

internal class DismissFunction(private val receiver: TeamSeatPurchaseCoordinator) : Function0<Unit> {
    override fun invoke() {
        receiver.dismiss()
    }
}
