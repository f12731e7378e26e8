/*
 * Pairs a credit status with an amount and an arrival time, both optional.
 */
package com.elroren.domain.commerce

data class RenewalCreditInfo(
    val status: RenewalCreditStatus,
    val creditAmount: Long? = null,
    val arrivalTimeSeconds: Long? = null,
)
