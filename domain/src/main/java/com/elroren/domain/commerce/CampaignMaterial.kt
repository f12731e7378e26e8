/*
 * Defines the closed set of campaign material shapes, so a when over CampaignMaterial can cover
 * every variant; only PaywallButton adds behavior, choosing a button item by SKU.
 */
package com.elroren.domain.commerce

sealed interface CampaignMaterial {
    data class ProfileBanner(
        val items: List<CampaignProfileBannerItem>
    ): CampaignMaterial

    /**
     * Only content and buttons must be supplied; the other fields default to an empty list or
     * null.
     */
    data class HomeDefault(
        val labels: List<CampaignLabel> = emptyList(),
        val content: String,
        val countdownMode: CampaignCountdownMode? = null,
        val countdownLabel: String? = null,
        val countdownTextColor: String? = null,
        val countdownTimeColor: String? = null,
        val buttons: List<CampaignButton>,
        val background: String? = null,
        val contentBackgroundColor: String? = null
    ): CampaignMaterial

    data class PointBar(
        val title: String,
        val action: CampaignAction? = null
    ): CampaignMaterial

    data class PaywallButton(
        val items: List<CampaignPaywallButtonItem>
    ): CampaignMaterial {
        // Prefers the item matching the SKU, else falls back to the item without a SKU.
        fun resolve(skuId: String?): CampaignPaywallButtonItem? {
            // A null skuId skips straight to the SKU-less item; among duplicate matches the
            // earliest in the list wins, and null means neither exists.
            return items.firstOrNull { skuId != null && it.skuId == skuId }
                ?: items.firstOrNull { it.skuId == null }
        }
    }

    data class PaywallPlanCard(
        val items: List<CampaignPaywallPlanCardItem>
    ): CampaignMaterial

    data class FeatureUpdate(
        val items: List<CampaignFeatureUpdateItem>
    ): CampaignMaterial
}
