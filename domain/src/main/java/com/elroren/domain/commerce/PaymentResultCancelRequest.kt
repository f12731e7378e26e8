/*
 * Bundles a payment channel with order, attempt, trace, generation and source fields; every field
 * except channel defaults to blank or zero.
 */
package com.elroren.domain.commerce

data class PaymentResultCancelRequest(
    val channel: PaymentResultChannel,
    val expectedProductId: String = "",
    val orderId: String = "",
    val attemptId: Long = 0L,
    val paymentTraceId: String = "",
    val paymentGeneration: Long = 0L,
    val repositoryGeneration: Long = 0L,
    val source: String = "",
)
