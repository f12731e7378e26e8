/*
 * Exposes the coordinator's agreement dismissal as a no-argument function value.
 */
package com.elroren.feature.settings

internal class DismissAgreementFromPanelRef(private val receiver: TeamSeatPurchaseCoordinator) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissAgreement()
    }
}
