/*
 * One indexed benefit line for a paywall campaign, with an optional icon and icon colour.
 */
package com.elroren.feature.settings

data class PaywallCampaignBenefitRow(
    val index: Int,
    val text: String,
    val icon: String? = null,
    val iconColor: String? = null,
)
