/*
 * Calls getOrderStatus with orderId and unwraps the Result, so a failure surfaces as its thrown
 * exception, not a returned value.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

internal suspend fun storageExpansionOrderStatusDeferred(
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    orderId: String,
): SubscriptionPurchaseOrderStatus = getOrderStatus(orderId).getOrThrow()
