package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

internal class SubscriptionOrderStatusQuery(
    private val repository: CommerceRepository,
) {
    suspend operator fun invoke(orderId: String): Result<SubscriptionPurchaseOrderStatus> {
        // Passes the repository's Result through unchanged, with no retry or mapping added.
        return repository.getSubscriptionOrderStatus(orderId)
    }
}
