/*
 * Describes the seat subscription a purchase is launched for, and rejects impossible seat counts
 * and blank identifiers at construction.
 */
package com.elroren.feature.settings

data class TeamSeatPurchaseLaunchInfo(
    val seatAvailable: Long,
    val seatTotal: Long,
    val planName: String,
    val subscriptionId: String,
    val renewalCycleText: String = "连续包月",
    val canEnableAutoRenew: Boolean = false,
    val hasAutoRenewAgreement: Boolean = false
) {
    /**
     * A failed check throws IllegalArgumentException, so invalid info is never built; for example,
     * 5 available out of 3 total fails.
     */
    init {
        require(seatAvailable >= 0L) { "seatAvailable must be non-negative" }
        require(seatTotal >= 0L) { "seatTotal must be non-negative" }
        require(seatAvailable <= seatTotal) { "seatAvailable must not exceed seatTotal" }
        require(planName.isNotBlank()) { "planName must not be blank" }
        require(subscriptionId.isNotBlank()) { "subscriptionId must not be blank" }
    }

    /**
     * This value is recomputed on each access and, since it is not a constructor property, is
     * ignored by equals and copy.
     */
    val targetName: String
        get() = "${formatTeamSeatCount(seatAvailable)}/${formatTeamSeatCount(seatTotal)}"
}
