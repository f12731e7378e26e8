/*
 * Holds the UI state of the team seat purchase flow as an immutable value and derives the parsed
 * seat count, the input error and whether a purchase may be submitted. The derived properties are
 * recomputed on every read.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamSeatPrice

data class TeamSeatPurchaseState(
    val visible: Boolean = false,
    val launchInfo: TeamSeatPurchaseLaunchInfo? = null,
    val rawSeatCountInput: String = "1",
    val price: TeamSeatPrice? = null,
    val priceSeatCount: Int? = null,
    val seatLimit: Long? = null,
    val priceLoadState: TeamSeatPriceLoadState = TeamSeatPriceLoadState.Idle,
    val priceRequestGeneration: Long = 0,
    val purchaseGeneration: Long = 0,
    val agreementChecked: Boolean = false,
    val agreementConfirmVisible: Boolean = false,
    val pendingEnableAutoRenew: Boolean = false,
    val paying: Boolean = false,
    val arrivalPending: Boolean = false,
    val arrivalPendingDialogVisible: Boolean = false,
    val canRemindLater: Boolean = false,
    val purchaseCompleted: Boolean = false,
    val errorMessage: String? = null
) {
    /**
     * Parses the raw text, so "12" gives 12, while "0", "-2", "abc" or a value beyond Int range
     * give null.
     */
    val seatCount: Int?
        get() = rawSeatCountInput.toIntOrNull()?.takeIf { it >= 1 }

    val inputError: String?
        get() = teamSeatCountInputError(rawSeatCountInput, seatLimit)

    /**
     * Requires the loaded price to match the current count, so input "3" with priceSeatCount 2
     * stays false until a price for 3 arrives.
     */
    val canSubmit: Boolean
        get() = visible &&
            !paying &&
            priceLoadState == TeamSeatPriceLoadState.Loaded &&
            price != null &&
            priceSeatCount == seatCount &&
            inputError == null
}
