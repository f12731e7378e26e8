/*
 * Describes one paywall button item; CampaignMaterial.PaywallButton.resolve uses an item with a
 * null skuId as the fallback.
 */
package com.elroren.domain.commerce

data class CampaignPaywallButtonItem(
    val title: String,
    val skuId: String? = null,
    val icon: String? = null,
    val iconColor: String? = null
)
