/*
 * Pairs an optional button campaign with plan-card materials; both default to empty.
 */
package com.elroren.feature.settings

data class PaywallCampaignPresentation(
    val buttonCampaign: PaywallButtonCampaign? = null,
    val planCardMaterials: List<PaywallPlanCardMaterial> = emptyList(),
)
