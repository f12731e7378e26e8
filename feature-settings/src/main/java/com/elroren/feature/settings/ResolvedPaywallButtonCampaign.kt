/*
 * Describes a paywall button campaign with its title, optional SKU and icon styling, and supplies
 * the identifiers and optional countdown end that PaywallCampaignReportable requires.
 */
package com.elroren.feature.settings

data class ResolvedPaywallButtonCampaign(
    override val placementId: String,
    override val activityId: String,
    override val activityName: String = "",
    val title: String,
    val skuId: String?,
    val icon: String? = null,
    val iconColor: String? = null,
    override val countdownEndAtMillis: Long? = null,
) : PaywallCampaignReportable
