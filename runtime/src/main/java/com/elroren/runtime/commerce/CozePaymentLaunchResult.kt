/*
 * Pairs a launch status with a reason, which defaults to empty.
 */
package com.elroren.runtime.commerce

data class CozePaymentLaunchResult(
    val status: CozePaymentLaunchStatus,
    val reason: String = "",
)
