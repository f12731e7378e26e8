/*
 * Converts runtime-layer payment result wait and cancel requests into their domain counterparts.
 * Each field is copied unchanged, and only the channel enum is translated, through a private
 * mapper. The cancel mapping passes no timeout or show-counter flag, while the wait mapping passes
 * both.
 */
package com.elroren.app

import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest

internal fun CozePaymentResultWaitRequest.toDomainRequest(): PaymentResultWaitRequest {
    return PaymentResultWaitRequest(
        channel = channel.toDomainChannel(),
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        timeoutMillis = timeoutMillis,
        ignoreShowCounter = ignoreShowCounter,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}

internal fun CozePaymentResultCancelRequest.toDomainRequest(): PaymentResultCancelRequest {
    return PaymentResultCancelRequest(
        channel = channel.toDomainChannel(),
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}

private fun CozePaymentResultChannel.toDomainChannel(): PaymentResultChannel {
    // Because this when is exhaustive over the runtime enum, adding a runtime channel without a
    // domain branch fails to compile instead of silently mapping it.
    return when (this) {
        CozePaymentResultChannel.NativePay -> PaymentResultChannel.NativePay
        CozePaymentResultChannel.Iap -> PaymentResultChannel.Iap
    }
}
