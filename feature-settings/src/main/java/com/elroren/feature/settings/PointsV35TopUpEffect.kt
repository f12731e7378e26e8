/*
 * Top-up outcomes: a successful purchase carrying its request, SKU and order id, or a payment
 * failure carrying its presentation.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

sealed interface PointsV35TopUpEffect {
    data class PurchaseSucceeded(
        val request: PointsV35TopUpRequest,
        val sku: CreditTopUpSku,
        val orderId: String,
    ) : PointsV35TopUpEffect

    data class PaymentFailed(
        val presentation: PaymentErrorPresentation,
    ) : PointsV35TopUpEffect
}
