/*
 * Computes the next purchase state when a purchase ends without completing.
 */
package com.elroren.feature.settings

internal const val TEAM_SEAT_ARRIVAL_REMIND_LATER_DELAY_MILLIS = 2_000L

internal fun TeamSeatPurchaseState.afterIncompletePurchase(
    generation: Long,
    message: String
): TeamSeatPurchaseState =
    if (arrivalPending) {
        // While an arrival is pending, every field except the two generations goes back to its
        // constructor default, and the message is dropped.
        TeamSeatPurchaseState(
            priceRequestGeneration = priceRequestGeneration,
            purchaseGeneration = generation
        )
    } else {
        copy(
            paying = false,
            errorMessage = message
        )
    }
