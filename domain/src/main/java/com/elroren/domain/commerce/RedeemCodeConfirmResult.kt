/*
 * Outcome of a redeem-code confirmation; the rejection reason defaults to empty.
 */
package com.elroren.domain.commerce

data class RedeemCodeConfirmResult(
    val success: Boolean,
    val rejectReason: String = ""
)
