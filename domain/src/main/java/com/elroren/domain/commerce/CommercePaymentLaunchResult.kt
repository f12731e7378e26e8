/*
 * Models three outcomes of launching a payment: started, unavailable with a default reason, or
 * failed with a reason the caller supplies.
 */
package com.elroren.domain.commerce

sealed interface CommercePaymentLaunchResult {
    data object Started : CommercePaymentLaunchResult

    data class Unavailable(
        val reason: String = "支付 SDK 未接入",
    ) : CommercePaymentLaunchResult

    data class Failed(
        val reason: String,
    ) : CommercePaymentLaunchResult
}
