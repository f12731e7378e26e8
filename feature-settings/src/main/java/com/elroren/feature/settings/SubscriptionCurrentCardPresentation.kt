/*
 * Holds display-ready values for the current subscription card; images and the font are referenced
 * by key rather than held, and only the icon keys, font key, light-background flag and points
 * reminder have defaults.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color

data class SubscriptionCurrentCardPresentation(
    val title: String,
    val subtitle: String,
    val currentLevel: Int,
    val backgroundKey: SubscriptionCommerceAssetKey,
    val creditBalanceText: String,
    val pointsText: String,
    val pointsProgress: Float,
    val supportsCreditTopUp: Boolean,
    val vipIconKey: SubscriptionCommerceAssetKey = SubscriptionCommerceAssetKey.VipIcon,
    val creditIconKey: SubscriptionCommerceAssetKey =
        SubscriptionCommerceAssetKey.CreditStarIcon,
    val fontFamilyKey: String = "source-han-serif",
    val fallbackBrushColors: List<Color>,
    val lightBackground: Boolean = false,
    val pointsReminder: SettingsPointsReminder? = null,
)
