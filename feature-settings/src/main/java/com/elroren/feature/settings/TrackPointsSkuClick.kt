/*
 * Sends a click event for one points top-up SKU, with its quantity as the component title and its
 * goodsId as the subscription id.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

internal suspend fun trackPointsSkuClick(
    onTrackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    sku: CreditTopUpSku,
    pointsAttribution: PointsUsageAttribution,
) {
    // subscriptionType is always "person" here, whatever the account type.
    onTrackSubscriptionAction(
        pointsSubscriptionActionEvent(
            action = "click",
            subscriptionType = "person",
            component = "points_button",
            componentTitle = sku.quantity,
            attribution = pointsAttribution,
            subscriptionId = sku.goodsId,
        ),
    )
}
