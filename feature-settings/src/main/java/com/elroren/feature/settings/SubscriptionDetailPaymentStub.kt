/*
 * Supplies a payment callback taking a trading order id, payment scope, service id and inventory
 * id, shaped to fit where such a callback is expected.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentScope

// Ignores its arguments and always yields no result.
private object SubscriptionDetailPaymentStub : (String, CommercePaymentScope, String, Long) -> Nothing? {
    override fun invoke(
        tradingOrderId: String,
        paymentScope: CommercePaymentScope,
        serviceId: String,
        inventoryId: Long
    ): Nothing? {
        return null
    }
}
