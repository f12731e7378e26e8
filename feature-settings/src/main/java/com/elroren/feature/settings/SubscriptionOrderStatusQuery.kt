/*
 * Looks up a subscription order's status by id through the commerce repository. The id is
 * forwarded unchecked, and the Result is passed back unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

internal class SubscriptionOrderStatusQuery(
    private val commerceRepository: CommerceRepository,
) {
    suspend operator fun invoke(orderId: String): Result<SubscriptionPurchaseOrderStatus> {
        return commerceRepository.getSubscriptionOrderStatus(orderId)
    }
}
