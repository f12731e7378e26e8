package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

internal suspend fun trackPointsSkuClick(
    onTrackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    sku: CreditTopUpSku,
    pointsAttribution: PointsUsageAttribution,
) {
    // Scope is always "person" here; the SKU quantity serves as button name and goodsId travels in
    // extra.
    onTrackSubscriptionAction(
        pointsSubscriptionActionEvent(
            actionName = "click",
            userScope = "person",
            lifeCycle = "points_button",
            buttonName = sku.quantity,
            attribution = pointsAttribution,
            extra = sku.goodsId,
        ),
    )
}
