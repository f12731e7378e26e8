/*
 * Bundles the callbacks the purchase UI invokes to report campaign exposure and clicks, switch
 * plan type or seat count, track a plan, toggle or open agreements, and request a subscription
 * change.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanType

internal class UpgradePaymentPurchaseActions(
    val reportCampaignVisible: (PaywallCampaignReportable) -> Unit,
    val reportCampaignBadgeVisible: (PaywallPlanCardMaterial, SubscriptionPlanType) -> Unit,
    val reportCampaignClick: (PaywallCampaignReportable, SubscriptionPlanType) -> Unit,
    val selectType: (SubscriptionPlanType) -> Unit,
    val selectSeat: (Int) -> Unit,
    val trackPlan: (String, SubscriptionPlanType, Int?, String?) -> Unit,
    val changeAgreement: (Boolean) -> Unit,
    val openAgreement: (SubscriptionAgreement) -> Unit,
    val requestChange: (String, SubscriptionChangeAction) -> Unit
)
