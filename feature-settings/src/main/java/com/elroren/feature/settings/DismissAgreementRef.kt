/*
 * Each invocation calls dismissAgreement on the coordinator it was built with.
 */
package com.elroren.feature.settings

internal class DismissAgreementRef(private val receiver: TeamSeatPurchaseCoordinator) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissAgreement()
    }
}
