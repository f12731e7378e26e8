/*
 * Forwards a payment-success notification with a plan name and active group id to
 * notifyPaymentSuccessWithoutRefundDecision.
 */
package com.elroren.feature.settings

/**
 * planName may be null and is passed on as is.
 */
private suspend fun notifySubscriptionPaymentSuccessWithoutRefundDecision(
    paymentSuccessHandler: SubscriptionPaymentSuccessHandler,
    planName: String?,
    activeGroupId: Long,
) {
    notifyPaymentSuccessWithoutRefundDecision(
        paymentSuccessHandler = paymentSuccessHandler,
        planName = planName,
        activeGroupId = activeGroupId,
    )
}
