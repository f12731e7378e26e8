/*
 * Holds five string identifiers; data-class equality makes equal keys compare and hash alike.
 */
package com.elroren.feature.settings

data class PaywallCampaignProductReportKey(
    val activityId: String,
    val placementId: String,
    val subscriptionIdentity: String,
    val component: String,
    val contentIdentity: String,
)
