/*
 * Bundles paywall button material with placement, activity and optional countdown data, and
 * resolves it for a SKU into a display-ready button.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignMaterial

data class PaywallButtonCampaign(
    val placementId: String,
    val activityId: String,
    val activityName: String = "",
    val material: CampaignMaterial.PaywallButton,
    val countdownEndAtMillis: Long? = null,
) {
    /**
     * Returns null if the material gives no button for this SKU or the button's title is blank;
     * otherwise it copies the button's title, SKU and icon fields alongside this campaign's
     * identifiers and countdown end.
     */
    fun resolve(skuId: String?): ResolvedPaywallButtonCampaign? =
        material.resolve(skuId)
            ?.takeIf { it.title.isNotBlank() }
            ?.let { button ->
                ResolvedPaywallButtonCampaign(
                    placementId = placementId,
                    activityId = activityId,
                    activityName = activityName,
                    title = button.title,
                    skuId = button.skuId,
                    icon = button.icon,
                    iconColor = button.iconColor,
                    countdownEndAtMillis = countdownEndAtMillis,
                )
            }
}
