/*
 * Each invocation calls remindArrivalLater on the coordinator it was built with.
 */
package com.elroren.feature.settings

internal class RemindArrivalLaterRef(private val receiver: TeamSeatPurchaseCoordinator) : Function0<Unit> {
    override fun invoke() {
        receiver.remindArrivalLater()
    }
}
