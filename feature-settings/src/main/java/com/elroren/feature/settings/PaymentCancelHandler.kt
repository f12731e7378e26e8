/*
 * Adapts the payment scope controller into a suspending function value, so passing a cancel
 * request to it forwards straight to cancelPlatformPayment.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest

internal class PaymentCancelHandler(
    private val stablePaymentScopeController: CommercePaymentScopeController,
) : suspend (PaymentResultCancelRequest) -> Unit {
    override suspend fun invoke(request: PaymentResultCancelRequest) {
        stablePaymentScopeController.cancelPlatformPayment(request)
    }
}
