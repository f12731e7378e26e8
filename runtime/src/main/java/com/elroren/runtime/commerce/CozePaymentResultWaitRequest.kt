/*
 * Holds the parameters for awaitPaymentResult. Only channel is required; the other fields have
 * defaults, and the timeout defaults to 120,000 ms (two minutes).
 */
package com.elroren.runtime.commerce

data class CozePaymentResultWaitRequest(
    val channel: CozePaymentResultChannel,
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
