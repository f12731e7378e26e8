/*
 * Carries one paywall plan card's SKU, the campaign fields required by PaywallCampaignReportable,
 * and optional benefit rows, price text and recommend badge styling.
 */
package com.elroren.feature.settings

/**
 * Only skuId, placementId and activityId must be passed; every other field defaults to empty text,
 * an empty list or null.
 */
data class PaywallPlanCardMaterial(
    val skuId: String,
    override val placementId: String,
    override val activityId: String,
    override val activityName: String = "",
    override val countdownEndAtMillis: Long? = null,
    val benefitRows: List<PaywallCampaignBenefitRow> = emptyList(),
    val priceText: String? = null,
    val priceColor: String? = null,
    val recommendBadgeTitle: String? = null,
    val recommendBadgeIcon: String? = null,
    val recommendBadgeBackgroundColor: String? = null,
    val recommendBadgeIconColor: String? = null,
    val recommendBadgeTextColor: String? = null,
) : PaywallCampaignReportable
