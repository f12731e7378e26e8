/*
 * Sealed, so a when over it must handle both an indexed plan benefit and a list of campaign
 * benefit rows.
 */
package com.elroren.feature.settings

sealed interface PaywallPlanBenefitSection {
    data class PlanBenefit(val index: Int) : PaywallPlanBenefitSection

    data class CampaignBenefits(
        val rows: List<PaywallCampaignBenefitRow>
    ) : PaywallPlanBenefitSection
}
