/*
 * Bundles activity, placement, subscription and action into one value with field-by-field
 * equality.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacementAction

data class PaywallCampaignReportKey(
    val activityId: String,
    val placementId: String,
    val subscriptionId: String,
    val action: CampaignPlacementAction
)
