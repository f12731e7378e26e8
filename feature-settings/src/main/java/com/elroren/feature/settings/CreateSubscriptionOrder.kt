/*
 * Forwards an order request for one goods id and purchase channel to the repository held in the
 * screen args and returns its Result unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel

internal suspend fun createSubscriptionOrder(
    args: SubscriptionDetailScreenArgs,
    goodsId: String,
    purchaseChannel: SubscriptionPurchaseChannel,
): Result<SubscriptionOrderResult> = args.commerceRepository.createSubscriptionOrder(
    goodsId = goodsId,
    channel = purchaseChannel,
)
