/*
 * Forwards the order id to the commerce repository and returns its status result unchanged, where
 * a successful result may still hold null.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

internal suspend fun fetchSubscriptionOrderStatus(
    repository: CommerceRepository,
    orderId: String,
): Result<SubscriptionPurchaseOrderStatus?> {
    return repository.getSubscriptionOrderStatus(orderId)
}
