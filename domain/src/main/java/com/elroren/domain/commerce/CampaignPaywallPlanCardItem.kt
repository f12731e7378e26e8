/*
 * Paywall plan card data where only skuId is required; price, benefits and badge default to null
 * or empty.
 */
package com.elroren.domain.commerce

data class CampaignPaywallPlanCardItem(
    val skuId: String,
    val priceInfo: CampaignPriceInfo? = null,
    val benefits: List<CampaignBenefit> = emptyList(),
    val recommendBadge: CampaignRecommendBadge? = null,
)
