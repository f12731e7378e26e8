/*
 * Payment result cancel request; only channel is required, other fields default to empty strings
 * or zero.
 */
package com.elroren.runtime.commerce

data class CozePaymentResultCancelRequest(
    val channel: CozePaymentResultChannel,
    val expectedProductId: String = "",
    val orderId: String = "",
    val attemptId: Long = 0L,
    val paymentTraceId: String = "",
    val paymentGeneration: Long = 0L,
    val repositoryGeneration: Long = 0L,
    val source: String = "",
)
