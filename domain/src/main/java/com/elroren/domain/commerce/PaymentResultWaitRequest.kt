/*
 * Carries the same identifiers as the cancel request, plus a timeout that defaults to 120,000 ms
 * (two minutes) and an ignoreShowCounter flag that defaults to false.
 */
package com.elroren.domain.commerce

data class PaymentResultWaitRequest(
    val channel: PaymentResultChannel,
    val expectedProductId: String = "",
    val orderId: String = "",
    val attemptId: Long = 0L,
    val paymentTraceId: String = "",
    val timeoutMillis: Long = 120_000L,
    val ignoreShowCounter: Boolean = false,
    val paymentGeneration: Long = 0L,
    val repositoryGeneration: Long = 0L,
    val source: String = "",
)
