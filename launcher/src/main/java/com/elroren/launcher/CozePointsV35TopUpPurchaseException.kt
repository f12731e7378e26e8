/*
 * Wraps a failed top-up purchase, with its reason, order id and payment result, as an
 * IllegalStateException that also implements the three settings failure interfaces.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.feature.settings.PointsV35TopUpOrderCorrelatedFailure
import com.elroren.feature.settings.PointsV35TopUpPaymentFailure
import com.elroren.feature.settings.PointsV35TopUpUserCancellation

internal class CozePointsV35TopUpPurchaseException(
    val reason: CozePointsV35TopUpFailureReason,
    message: String,
    cause: Throwable? = null,
    override val orderId: String = "",
    override val paymentResult: CommercePaymentResult? = null,
) : IllegalStateException(message, cause),
    PointsV35TopUpOrderCorrelatedFailure,
    PointsV35TopUpUserCancellation,
    PointsV35TopUpPaymentFailure {
    /**
     * True only for PaymentCanceled; every other reason is reported as a payment failure rather
     * than a user cancellation.
     */
    override val isUserCancellation: Boolean
        get() = reason == CozePointsV35TopUpFailureReason.PaymentCanceled
}
