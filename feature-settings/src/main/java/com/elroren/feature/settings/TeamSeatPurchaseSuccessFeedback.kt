/*
 * Immutable value bundling plan, renewal text, seat counts and expiry time in seconds.
 */
package com.elroren.feature.settings

data class TeamSeatPurchaseSuccessFeedback(
    val planName: String,
    val renewalCycleText: String,
    val purchasedSeatCount: Int,
    val seatTotal: Long,
    val expiresAtSeconds: Long,
)
